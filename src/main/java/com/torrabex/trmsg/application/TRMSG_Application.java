/*
 * Sets up the app process when it starts. onCreate first publishes this object as a static
 * singleton, then creates the shared SharedPreferencesHelper and initializes the utility library,
 * the push service and the file downloader. It also keeps a static unread-message total behind
 * synchronized accessors.
 */
package com.torrabex.trmsg.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.squareup.leakcanary.LeakCanary;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;

public class TRMSG_Application extends Application {

    /**
     * 未读消息总数量
     */
    public static int totalUnreadNumber = 0;

    /**
     * The field itself is public, so only reads and writes made through these two accessors are
     * synchronized.
     */
    public synchronized static int getTotalUnreadNumber() {
        return totalUnreadNumber;
    }

    public synchronized static void setTotalUnreadNumber(int totalUnreadNumber) {
        TRMSG_Application.totalUnreadNumber = totalUnreadNumber;
    }


    private static TRMSG_Application instance = null;

    public static TRMSG_Application getInstance() {
        return instance;
    }

    private SharedPreferencesHelper sp;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before anything else in onCreate, so later callers of getInstance().getSP()
        // get a live object; before onCreate runs, getInstance returns null.
        instance = this;
        sp = SharedPreferencesHelper.getInstance(this);
        initLogUtil();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        FileDownloader.setup(this.getApplicationContext());
    }

    private void initLogUtil() {
        Utils.init(this);
    }

    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }

    public SharedPreferencesHelper getSP() {
        return sp;
    }
}
