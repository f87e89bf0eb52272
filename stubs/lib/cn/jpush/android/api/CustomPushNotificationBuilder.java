/*
 * Plain stand-in for the JPush Android SDK (not served here): the custom notification style that
 * the app hands to JPushInterface.setPushNotificationBuilder, which connects to nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int statusBarDrawable;
    public int layoutIconDrawable;
    public int notificationDefaults;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId,
                                         int titleViewId, int textViewId) {
    }
}
