/*
 * Path and file helpers, most of which answer null or false for a null input instead of throwing.
 */
package com.example.materialshop.utils.cache;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public final class FileUtils3 {

    public static String getAbsolutePath(File file) {
        return file == null ? null : file.getAbsolutePath();
    }

    public static File getFile(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean makeDirs(String path) {
        // mkdirs returns false when the directory already exists, and a null path throws here.
        return new File(path).mkdirs();
    }

    /**
     * 父目录不存在时创建，文件不存在时新建。
     */
    public static boolean prepareFile(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // An existing file counts as success, and an IOException from createNewFile also gives
            // false.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除文件，或连同内容删除目录。
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, so only directories recurse. Children go first
        // because a non-empty directory cannot be removed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // If any child failed to delete, this delete fails too.
        return file.delete();
    }
}
