package image.lib.util.storage;

import java.io.File;

import mobi.alriro.ffplayerlib.player.PlayerConfig;

/**
 * Bitmap files kept by name in the app's cache folder.
 */
public class BitmapFileStore {

    public static boolean delete(String name) {
        return new File(PlayerConfig.context.getCacheDir(), name).delete();
    }
}
