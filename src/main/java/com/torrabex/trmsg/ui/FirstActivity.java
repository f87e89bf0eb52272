/*
 * Launch screen that reads the "key_is_login" flag from the application's preferences. It opens
 * MainActivity when the flag is true and WelcomeActivity otherwise, both with a bottom-to-top
 * transition, then finishes itself in onCreate.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.KeyboardUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.utils.ActivityUtils;

/**
 * 启动页，根据登录状态跳转
 */

public class FirstActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        boolean isLogin = TRMSG_Application.getInstance().getSP().getBooleanValue("key_is_login");
        if(isLogin){
            startNewActivityBottom2Top(this, MainActivity.class);
        }else{
            startNewActivityBottom2Top(this, WelcomeActivity.class);
        }
        finish(this);
    }

    /**
     * 返回事件
     *
     * @param activity
     */
    @Override
    protected void back(Activity activity) {
        //隐藏输入法
        KeyboardUtils.hideSoftInput(this);
        finish();
        ActivityUtils.getInstance().popActivity(activity);
        overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
    }
}
