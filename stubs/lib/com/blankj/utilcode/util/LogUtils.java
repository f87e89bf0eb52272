/*
 * Stand-in for the 1.x API of com.blankj:utilcode (not served here): logs through android.util.Log.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    /**
     * A fixed tag, where utilcode's LogUtils names the calling class instead.
     */
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
