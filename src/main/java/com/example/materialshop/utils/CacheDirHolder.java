/*
 * Holds app-wide static values; getCacheDir computes its value from the encoded version name on
 * first use and returns the stored string on later calls, recomputing only while it is empty.
 */
package com.example.materialshop.utils;

import android.content.Context;
import android.text.TextUtils;

import lib.util.text.codec.StringCodec;

/**
 * 初始化 文件缓存地址
 */
public class CacheDirHolder {

    public static int retryCount = 3;
    public static String version = "";
    public static long timestamp = -1;
    public static int versionCode = -1;
    public static int sizeCode = -1;
    private static String cacheDir = "";

    public static String getCacheDir(Context context) {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = StringCodec.encode(PackageUtils.getVersionName(context));
        }
        return cacheDir;
    }
}
