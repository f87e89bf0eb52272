/*
 * Reads the phone's device identifier from the platform TelephonyManager through the application
 * context.
 */
package com.torrabex.trmsg.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.torrabex.trmsg.application.TRMSG_Application;

/**
 * Functions:
 * 设备相关操作
 */

public class DeviceUtils {


    /**
     * 获取手机唯一标示
     */
    public static String getDeviceId(){
        // Requires the phone-state permission at run time.
        TelephonyManager telephonyManager = (TelephonyManager)TRMSG_Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

}
