/*
 * Stand-in for the 1.x API of com.blankj:utilcode (not served here): a short toast on the main thread.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(int resId) {
        showShortToast(Utils.getContext().getText(resId));
    }

    public static void showShortToastSafe(int resId) {
        showShortToast(resId);
    }

    public static void showShortToast(final CharSequence text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
