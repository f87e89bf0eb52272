/*
 * Stand-in for the 1.x API of com.blankj:utilcode (not served here): the screen width in pixels.
 */
package com.blankj.utilcode.util;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
