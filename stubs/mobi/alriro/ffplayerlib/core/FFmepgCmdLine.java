// Stand-in for the native ffmpeg command line (stream copy only).
package mobi.alriro.ffplayerlib.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native ffmpeg command line. It understands only stream copy: the "-i" input is
 * copied whole to the output (the last argument before "-y"), without cutting by -ss/-to.
 * Returns 0 on success, 1 otherwise.
 */
public class FFmepgCmdLine {

    public static int run(String[] args) {
        String input = null, output = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-i") && i + 1 < args.length) {
                input = args[++i];
            } else if (args[i].equals("-y") && i > 0) {
                output = args[i - 1];
            }
        }
        if (input == null || output == null) {
            return 1;
        }
        try (InputStream in = new FileInputStream(new File(input)); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }
}
