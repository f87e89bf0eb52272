/*
 * Sets up each screen with no title and in portrait, and registers it in the ActivityUtils stack,
 * popping it again on destroy. The back button and back() hide the keyboard, finish the screen and
 * play the reverse slide. startNewActivityRight2Left plays the forward slide.
 */
package com.torrabex.trmsg.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.KeyboardUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.utils.ActivityUtils;

/**
 * Base for screens that host support fragments, the counterpart of BaseActivity: no title,
 * portrait, tracked in ActivityUtils, back through back().
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityUtils.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back(this);
    }

    /**
     * findViewById without a cast at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected void finish(Activity activity) {
        finish();
        // The screen is popped here and popped again in onDestroy.
        ActivityUtils.getInstance().popActivity(activity);
    }

    protected void back(Activity activity) {
        KeyboardUtils.hideSoftInput(this);
        finish();
        ActivityUtils.getInstance().popActivity(activity);
        // The left-in/right-out animation runs after finish and is the reverse of the
        // right-in/left-out used when opening a screen.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public void startNewActivityRight2Left(Context pContext, Class<?> pClass) {
        startActivity(new Intent(pContext, pClass));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
