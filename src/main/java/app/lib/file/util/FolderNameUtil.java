package app.lib.file.util;

import mobi.alriro.ffplayerlib.player.PlayerConfig;

public class FolderNameUtil {

    /**
     * Name of the app's folder on external storage.
     */
    public static String getFolderName(String packageName) {
        return PlayerConfig.folderName;
    }
}
