/*
 * Builds filesystem locations for the app's cached data and hands them out through static
 * singleton helpers. The app-cache helper wraps Context.getCacheDir, logs a failure and returns
 * null in that case. The external helper roots each path at external storage, then the package
 * name, then a hidden .image or .db folder. It creates the folder when it is missing and returns
 * the path. Most directory methods return a StringBuffer so the file-path helpers can append
 * "/name.0" to it. The methods keep no state between calls, so they can be called in any order.
 */
package com.example.materialshop.utils.cache;

import android.content.Context;
import android.os.Environment;

import com.example.materialshop.utils.LogHelper;
import com.example.materialshop.utils.PackageUtils;
import com.example.materialshop.utils.common.StringUtils;

import java.io.File;

public final class CacheManager {

    private static final String TAG = "f";

    // 应用cache实例
    private static final AppCacheDir appCache = new AppCacheDir();

    /**
     * 获取应用cache实例
     *
     * @return AppCacheDir
     */
    public static AppCacheDir getAppCache() {
        return appCache;
    }

    // Reserved实例
    private static final CacheReserved reserved = new CacheReserved();



    /**
     * 应用Cache操作类
     */
    public static final class AppCacheDir {

        /**
         * Private, so the instance held in appCache is the only one.
         */
        private AppCacheDir() {
        }

        /**
         * 获取应用CacheFile类
         *
         * @param pContext 上下文
         * @return File
         */
        public File getCacheDir(Context pContext) {
            // Stays null if getCacheDir throws, so callers of this method and of getCacheDirPath
            // must cope with a failed lookup.
            File vCacheFile = null;
            try {
                vCacheFile = pContext.getCacheDir();
            } catch (Exception e) {
                LogHelper.logError(TAG, e, "getAppCacheDir");
            }
            return vCacheFile;
        }

        /**
         * 获取应用Cache文件夹
         *
         * @param pContext 上下文
         * @return CacheDir的绝对路径
         */
        public String getCacheDirPath(Context pContext) {
            // The File may be null when the lookup above failed; converting it is left to
            // FileUtils3.getAbsolutePath.
            return FileUtils3.getAbsolutePath(getCacheDir(pContext));
        }

    }


    // External Cache实例
    private static final ExternalCacheDir externalCache = new ExternalCacheDir();

    /**
     * 获取External Cache实例
     *
     * @return ExternalCacheDir
     */
    public static ExternalCacheDir getExternalCache() {
        return externalCache;
    }


    /**
     * 外部存储Cache操作类
     */
    public static final class ExternalCacheDir {

        private ExternalCacheDir() {
        }

        /**
         * 获取外部存储路径
         *
         * @return 外部存储路径
         */
        public File getExternalStorageDir() {
            // This is the shared external storage root, not an app-specific external directory.
            return Environment.getExternalStorageDirectory();
        }

        /**
         * 获取外部存储路径
         *
         * @return 外部存储路径
         */
        public String getExternalStoragePath() {
            return FileUtils3.getAbsolutePath(getExternalStorageDir());
        }



        /**
         * 获取图像文件夹路径，不存在时创建
         *
         * @return 图像文件夹路径
         */
        public StringBuffer getImageDir(Context pContext, String id) {
            String packageName = PackageUtils.getPackageName(pContext);
            // For root /storage/emulated/0, package com.x and id 42 this builds
            // /storage/emulated/0/com.x/.image/42; with an id that StringUtils.isEmpty treats as
            // empty it stops at .image.
            StringBuffer imageFolder = new StringBuffer();
            imageFolder.append(getExternalStoragePath());
            imageFolder.append("/");
            imageFolder.append(packageName);
            imageFolder.append("/.image");

            if (!StringUtils.isEmpty(id)) {
                imageFolder.append("/");
                imageFolder.append(id);
            }
            String imageFolderPath = imageFolder.toString();
            // Creates the folder chain before returning, so callers can write into it at once; the
            // existence check skips makeDirs when the folder is already there.
            if (!FileUtils3.exists(imageFolderPath)) FileUtils3.makeDirs(imageFolderPath);
            // Each call builds a new buffer, so appending to the returned one does not affect
            // later calls.
            return imageFolder;
        }

        /**
         * 获取Source文件夹路径，不存在时创建
         *
         * @return Source文件夹路径
         */
        public StringBuffer getSourceDir(Context pContext, String id) {
            String packageName = PackageUtils.getPackageName(pContext);
            StringBuffer sourceFolder = new StringBuffer();
            sourceFolder.append(getExternalStoragePath());
            sourceFolder.append("/");
            sourceFolder.append(packageName);
            sourceFolder.append("/.image");

            if (!StringUtils.isEmpty(id)) {
                sourceFolder.append("/");
                sourceFolder.append(id);
            }
            // Unlike getImageDir, a /source level follows the optional id, e.g.
            // .../com.x/.image/42/source.
            sourceFolder.append("/source");
            String sourceFolderPath = sourceFolder.toString();
            if (!FileUtils3.exists(sourceFolderPath)) FileUtils3.makeDirs(sourceFolderPath);
            return sourceFolder;
        }

        public String getSourceFilePath(Context pContext, String pFileName, String id) {
            // Builds on getImageDir, so for name abc and id 42 the path is .../.image/42/abc.0,
            // with no /source level; calling it also creates that folder.
            return getImageDir(pContext, id).append("/").append(pFileName).append(".0").toString();
        }
        public StringBuffer getBgImageDir(Context pContext, String id) {
            String packageName = PackageUtils.getPackageName(pContext);
            StringBuffer imagesBgFolder = new StringBuffer();
            imagesBgFolder.append(getExternalStoragePath());
            imagesBgFolder.append("/");
            imagesBgFolder.append(packageName);
            imagesBgFolder.append("/.image");
            imagesBgFolder.append("/");
            // This segment already ends in a slash, so with id 42 the path becomes
            // .../.image/bg//42/source.
            imagesBgFolder.append("bg/");
            if (!StringUtils.isEmpty(id)) {
                imagesBgFolder.append("/");
                imagesBgFolder.append(id);
            }
            imagesBgFolder.append("/source");
            String imagesBgFolderPath = imagesBgFolder.toString();
            if (!FileUtils3.exists(imagesBgFolderPath))
                FileUtils3.makeDirs(imagesBgFolderPath);
            return imagesBgFolder;
        }

        public StringBuffer getFontDir(Context pContext) {
            String packageName = PackageUtils.getPackageName(pContext);
            StringBuffer imagesFontFolder = new StringBuffer();
            imagesFontFolder.append(getExternalStoragePath());
            imagesFontFolder.append("/");
            imagesFontFolder.append(packageName);
            imagesFontFolder.append("/.image");
            imagesFontFolder.append("/");
            imagesFontFolder.append("font");
            // Takes no id, and unlike the other directory paths the result ends in a slash.
            imagesFontFolder.append("/source/");

            String imagesFontFolderPath = imagesFontFolder.toString();
            if (!FileUtils3.exists(imagesFontFolderPath))
                FileUtils3.makeDirs(imagesFontFolderPath);
            return imagesFontFolder;
        }



        public StringBuffer getBgFilePath(Context pContext, String id, String pFileName) {
            // Appends to a new buffer that holds the directory, e.g.
            // .../.image/bg//42/source/abc.0 for id 42 and name abc.
            return new StringBuffer().append(getBgImageDir(pContext, id)).append("/").append(pFileName).append(".0");
        }



        /**
         * 获取图像文件路径
         *
         * @return 图像文件路径
         */
        public String getImageFilePath(Context pContext, String pFileName, String id, String pSuffix) {
            // Puts the file under the source folder with a .0 suffix, e.g.
            // .../.image/42/source/abc.0.
            return getSourceDir(pContext, id).append("/").append(pFileName).append(".0").toString();
        }

        public String getDbPath(Context pContext) {
            String packageName = PackageUtils.getPackageName(pContext);
            StringBuffer dbFolder = new StringBuffer();
            dbFolder.append(getExternalStoragePath());
            dbFolder.append("/");
            dbFolder.append(packageName);
            // No id is used, so there is one .db folder per package.
            dbFolder.append("/.db");

            String dbFolderPath = dbFolder.toString();
            if (!FileUtils3.exists(dbFolderPath)) FileUtils3.makeDirs(dbFolderPath);
            // Returns a String rather than a buffer, after the folder has been created if it was
            // missing.
            return dbFolder.toString();
        }


    }



    /**
     * Reserved
     */
    public static final class CacheReserved {

        private CacheReserved() {
        }

    }

}
