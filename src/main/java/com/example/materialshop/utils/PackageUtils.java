/*
 * Reads package facts and the screen size class from the given context.
 */
package com.example.materialshop.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string rather than null.
            return "";
        }
    }

    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout, so large and xlarge screens count as a pad and
        // normal and small screens do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
