// Stand-in for the native ffmpeg command line: runs the ffmpeg program that JavaCV's FFmpeg ships.
package mobi.alriro.ffplayerlib.core;

import org.bytedeco.javacpp.Loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native ffmpeg command line: the arguments, "ffmpeg" first as the program's
 * name, go to the ffmpeg program of the FFmpeg build that JavaCV ships (unpacked by JavaCPP's
 * Loader), its messages dropped. Returns its exit code, 1 when it can't be started.
 */
public class FFmepgCmdLine {

    public static int run(String[] args) {
        List<String> command = new ArrayList<>(Arrays.asList(args));
        try {
            command.set(0, Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
            return new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
