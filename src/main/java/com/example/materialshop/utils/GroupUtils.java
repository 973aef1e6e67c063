/*
 * Checks expiry against the device clock, in milliseconds.
 */
package com.example.materialshop.utils;

/**
 * 素材组、字体的使用期：从 startTime 起 useDays 天。
 */
public class GroupUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * 使用期已过
     */
    public static boolean isTimeOut(long startTime, int useDays) {
        // Because DAY is a long, the product does not overflow int. The exact end moment already
        // counts as expired.
        return System.currentTimeMillis() >= startTime + useDays * DAY;
    }
}
