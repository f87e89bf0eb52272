/*
 * Posts the app's single new-message notification through a lazily created singleton. The
 * notification object is built once, opens MainActivity when tapped, and is then reused. Each
 * showNotification call only resets its sound, vibration and timestamp before posting it under id
 * 0, so every post replaces the previous one. getInstance replaces the static context on each
 * call, and clearNotification removes posted notifications only after one has been built.
 */
package com.torrabex.trmsg.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.ui.MainActivity;

public class NotificationUtil {

    private static NotificationUtil mInstance = null;

    private NotificationManager notificationManager;

    private Notification notification;

    private static Context mContext;

    public static NotificationUtil getInstance(Context context){
        // The application context is kept, so no caller's Activity is held.
        mContext = context.getApplicationContext();
        if (mInstance == null) {
            synchronized (NotificationUtil.class) {
                if(mInstance==null){
                    mInstance  = new NotificationUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建基础通知，设置基础属性
     */
    public Notification createBaseNotification(){
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent starts from an application context.
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 before creating
        // this one.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        return new NotificationCompat.Builder(mContext)
                .setContentTitle("trmsg")
                .setContentText("您有新的消息")
                .setSmallIcon(R.drawable.launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.launcher))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }

    /**
     * 加同步锁
     * @param vibrateType 是否振动
     * @param voiceType 是否响铃
     */
    public synchronized void showNotification(boolean vibrateType, boolean voiceType){
        // The method lock keeps the lazy setup and the field writes from interleaving when called
        // from several threads.
        if(notificationManager == null)
            notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification == null)
            notification = createBaseNotification();

        if (voiceType) {
            notification.sound = Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/" + R.raw.voice_message_sound);
        } else {
            notification.sound = null;
        }
        if (vibrateType) {
            // The pattern waits 500 ms, then vibrates for 500 ms.
            notification.vibrate = new long[] { 500, 500 };
        } else {
            notification.vibrate = null;
        }

        notification.when = System.currentTimeMillis();
        notificationManager.notify(0, notification);
    }

    public void clearNotification(){
        if(notificationManager==null){
            notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(notification!=null){
            // cancelAll removes every notification this app has posted, not only id 0.
            notificationManager.cancelAll();
        }
    }
}
