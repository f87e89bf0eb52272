/*
 * Stand-in for the 1.x API of com.blankj:utilcode, which no registry here serves (only 1.30.7,
 * with another API). Called members only; it keeps the application context for the other utils.
 */
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
