package video.editor.daily.utils;

import android.content.Context;

import com.example.materialshop.utils.cache.FileUtils2;

import java.io.File;
import java.io.IOException;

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
     * Copies the files of the asset folder into destDir. Files already there are kept as they are.
     */
    public void copyAssetsToSD(String assetDir, String destDir) {
        try {
            for (String name : context.getAssets().list(assetDir)) {
                File dest = new File(destDir, name);
                if (!dest.exists()) {
                    FileUtils2.writeStream(dest, context.getAssets().open(assetDir + "/" + name), false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
