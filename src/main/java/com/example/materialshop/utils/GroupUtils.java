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
        return System.currentTimeMillis() >= startTime + useDays * DAY;
    }

    public static boolean isExpired(long startTime, int useDays) {
        return isTimeOut(startTime, useDays);
    }

    public static boolean isNotExpired(long startTime, int useDays) {
        return !isTimeOut(startTime, useDays);
    }

    public static boolean isInUsePeriod(long startTime, int useDays) {
        return !isTimeOut(startTime, useDays);
    }

    /**
     * 需要重新校验：使用期已过，要向服务器重新取组信息。
     */
    public static boolean isValid(long startTime, int useDays) {
        return isTimeOut(startTime, useDays);
    }

    public static boolean isOverdue(long currentTime, long deadline) {
        return currentTime > deadline;
    }
}
