package video.editor.daily.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files the app ships in its assets out to storage.
 */
public class FileUtils {
    private static FileUtils fileUtils;
    private Context context;

    public static FileUtils getInstance(Context context) {
        if (fileUtils == null) {
            fileUtils = new FileUtils(context);
        }
        return fileUtils;
    }

    private FileUtils(Context context) {
        this.context = context;
    }

    /**
     * Copies the asset folder's tree into destDir. Files already there are kept as they are.
     */
    public void copyAssetsToSD(String assetDir, String destDir) {
        try {
            for (String name : context.getAssets().list(assetDir)) {
                String assetPath = assetDir + "/" + name;
                File dest = new File(destDir, name);
                if (context.getAssets().list(assetPath).length > 0) {
                    copyAssetsToSD(assetPath, dest.getPath());
                } else if (!dest.exists()) {
                    dest.getParentFile().mkdirs();
                    try (InputStream in = context.getAssets().open(assetPath);
                         OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
