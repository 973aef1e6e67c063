/*
 * Static, mutable settings shared by player and project code, with no logic of their own. context
 * has no default and stays null until it is assigned. The other fields start as the fixed names
 * and flags shown. Nothing synchronizes these fields, so values set on one thread are not ordered
 * against reads on another.
 */
package mobi.alriro.ffplayerlib.player;

import android.content.Context;

/**
 * 播放器和工程的全局设置, 应用启动时填好
 */
public class PlayerConfig {
    public static Context context;
    public static String appName = "VideoEditor";
    /**
     * 外部存储上保存视频的文件夹名
     */
    public static String folderName = "VideoEditor";
    /**
     * 外部存储上应用自己的文件夹 (缓存, 自制贴纸)
     */
    public static String appDir = ".VideoEditor";
    public static String appDirName = ".VideoEditor";
    /**
     * 用户选择的保存文件夹, 为空时用 folderName
     */
    public static String savePath = "";
    public static String saveRootPath = "";
    /**
     * 缩略图加载器的缓存键
     */
    public static String SOURCE_PATH = "source_path";
    public static String PATH_KEY = "path_key";
    public static String thumbConfig = "thumb_config";
    public static boolean lowMemoryMode = false;
    public static boolean extraThreadsEnabled = false;
    public static boolean extraThreadsRequested = false;
}
