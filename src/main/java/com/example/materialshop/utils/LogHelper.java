/*
 * Writes an error with its stack trace to the Android log, using where as the message.
 */
package com.example.materialshop.utils;

import android.util.Log;

public class LogHelper {

    public static void logError(String tag, Throwable e, String where) {
        Log.e(tag, where, e);
    }
}
