/*
 * Each maker check compares a fixed lowercase name against both the manufacturer and the brand
 * that the device reports.
 */
package com.example.materialshop.base;

import android.os.Build;

/**
 * 按厂商区分的系统，供 API 28 以下的刘海屏检测使用。
 */
public class RomUtils {

    /**
     * Case is ignored, so "HUAWEI" and "huawei" both match, and a match on either the manufacturer
     * or the brand is enough.
     */
    private static boolean is(String maker) {
        return Build.MANUFACTURER.equalsIgnoreCase(maker) || Build.BRAND.equalsIgnoreCase(maker);
    }

    /**
     * Sub-brands count as the parent maker: honor devices return true here, as redmi devices do in
     * isXiaomi.
     */
    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    /**
     * 其余系统：先看系统的 config_mainBuiltInDisplayCutout，再看 config_screen_has_notch。
     */
    public static boolean isBuiltInCutoutRom() {
        return true;
    }

    public static boolean isNotchConfigRom() {
        return true;
    }
}
