/*
 * Looks up the platform's status bar dimension by name and returns it in pixels.
 */
package com.example.materialshop.utils;

import android.content.Context;

public class StatusBarHeightUtil {

    /**
     * 系统状态栏高度，取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which maps to 0 here.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
