/*
 * Stand-in for com.zhy:autolayout (not served here). autoSize rescales px sizes of a row to the
 * screen; the app's layouts are written in dp and sp, which Android already scales, so a row
 * keeps its sizes.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}
