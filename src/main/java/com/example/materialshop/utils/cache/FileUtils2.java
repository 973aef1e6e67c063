/*
 * Opens and writes files for the cache package, logging failures through LogHelper instead of
 * throwing them. The path-string overloads get a File through FileUtils3.getFile and pass it to
 * the File overloads. Reading returns a stream that the caller must close. Writing copies an input
 * stream into a file in BUFFER_SIZE chunks, then hands both streams to CloseUtils.closeQuietly
 * whether or not the copy succeeded.
 */
package com.example.materialshop.utils.cache;

import com.example.materialshop.utils.LogHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils2 {

    private static final String TAG = "b";

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Upper bound on the bytes copied in each read of writeStream.
     */
    private static int BUFFER_SIZE = 8192;

    /**
     * 获取指定文件的文件输入流
     *
     * @param pFilePath 文件路径+名称
     *                  e.g. "/sdcard/temp.txt"
     * @return FileInputStream
     */
    public static FileInputStream openInputStream(String pFilePath) {
        return openInputStream(FileUtils3.getFile(pFilePath));
    }

    /**
     * 获取指定文件的文件输入流
     *
     * @param pFile 指定文件路径
     * @return FileInputStream
     */
    public static FileInputStream openInputStream(File pFile) {
        if (pFile == null) {
            // A null File gives null rather than an exception, as does a failed open below.
            return null;
        }
        FileInputStream vFileInputStream = null;
        try {
            vFileInputStream = new FileInputStream(pFile);
        } catch (Exception e) {
            // A missing or unreadable file is logged and null is returned, so callers must check
            // the result.
            LogHelper.logError(TAG, e, "getFileInputStream");
        }
        return vFileInputStream;
    }

    /**
     * 将输入流写入指定文件
     *
     * @param pFilePath    写入文件地址+名称
     *                     e.g. "/sdcard/temp.txt"
     * @param pInputStream 输入流对象
     * @return 写入是否成功
     */
    public static boolean writeStream(String pFilePath, InputStream pInputStream) {
        // Always overwrites the file rather than appending to it.
        return writeStream(FileUtils3.getFile(pFilePath), pInputStream, false);
    }

    /**
     * 将输入流写入指定文件
     *
     * @param pFile        写入文件地址
     * @param pInputStream 输入流对象
     * @param pIsAppend    是否追加
     * @return 写入是否成功
     */
    public static boolean writeStream(File pFile, InputStream pInputStream, boolean pIsAppend) {
        // Returns false before any stream is opened when the input is null or
        // FileUtils3.prepareFile reports failure.
        if (pInputStream == null || !FileUtils3.prepareFile(pFile)) {
            return false;
        }
        boolean ret = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(pFile, pIsAppend));
            byte data[] = new byte[BUFFER_SIZE];
            int len;
            // read returns -1 at end of stream; a 20000-byte stream is copied as 8192, 8192 and
            // 3616 bytes.
            while ((len = pInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                bos.write(data, 0, len);
            }
            // Set only once the whole stream is copied; an IOException mid-copy leaves false and a
            // partly written file.
            ret = true;
        } catch (IOException e) {
            LogHelper.logError(TAG, e, "writeFileFromIS");
        } finally {
            // Runs on success and on failure, so this call consumes the caller's input stream.
            CloseUtils.closeQuietly(pInputStream, bos);
        }
        return ret;
    }

}
