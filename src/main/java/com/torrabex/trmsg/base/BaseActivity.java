/*
 * Base activity for the app's screens. Each activity adds itself to the ActivityUtils stack on
 * create and removes itself on destroy, finish or back. It receives EventBus events only between
 * onResume and onPause, and clears notifications each time it resumes. Two event tags are handled:
 * one relaunches MainActivity with a force-quit flag, and the other shows a dialog about logging
 * in or out on a computer. It also provides helpers that start activities with slide animations,
 * set up the shared title bar, and show a single offline dialog.
 */
package com.torrabex.trmsg.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.ui.LoginActivity;
import com.torrabex.trmsg.ui.MainActivity;
import com.torrabex.trmsg.utils.ActivityUtils;
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.NotificationUtil;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;

import de.greenrobot.event.EventBus;

public class BaseActivity extends AutoLayoutActivity {
    private static final String TAG = "lifecycle";

    public String RETURNBACK = "returnback";
    public Context mContext;
    /**
     * Field initializers run when the activity object is constructed, before onCreate, so they
     * depend on TRMSG_Application.onCreate having already set the singleton. userId is read once
     * per instance, so later changes to the stored "username" are not seen.
     */
    public SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
    public String userId = sp.getStringValue("username");
    /**
     * Device-scaled minimum distance, in pixels, that a touch must move before it counts as a
     * scroll; it is set in onCreate.
     */
    public int touchSlop;
    public int xDown, yDown, xMove, yMove;
    public boolean isSliding ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onCreate");
        // requestWindowFeature must run before any content view is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Popped again in onDestroy. An activity closed through finish(Activity) or back is
        // therefore popped twice: once there and once in onDestroy.
        ActivityUtils.getInstance().pushActivity(this);
        this.mContext = this;
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    @Override
    public void onStart() {
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onResume");
        super.onResume();
        // Paired with unregister in onPause, so onEventMainThread fires only while this activity
        // is in the foreground.
        EventBus.getDefault().register(this);
        NotificationUtil.getInstance(TRMSG_Application.getInstance()).clearNotification();
    }

    @Override
    protected void onRestart() {
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onRestart");
        super.onRestart();
    }

    @Override
    public void onStop() {
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onDestroy");
        ActivityUtils.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onBackPressed");
        // super.onBackPressed is not called; back() hides the keyboard, finishes, pops the stack
        // entry and plays the left-in/right-out animation.
        back(this);
    }

    @Override
    protected void onPause() {
        LogUtils.i(TAG,this.getClass().getSimpleName() + "------->>onPause");
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * finish Activity
     */
    protected void finish(Activity activity) {
        // finish() always closes this activity; the argument only chooses which entry is popped
        // from the stack.
        finish();
        ActivityUtils.getInstance().popActivity(activity);
    }

    /**
     * backActivity
     */
    protected void back(Activity activity) {
        KeyboardUtils.hideSoftInput(this);
        finish();
        ActivityUtils.getInstance().popActivity(activity);
        // Called after finish, so it sets the exit animation, which mirrors the right_in/left_out
        // transition used by startNewActivityRight2Left.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(TAG,this.getClass().getSimpleName() + "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }



    private SweetAlertDialog offlineDialog;

    public void hideOfflineDialog() {
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
        }
    }

    public void toLoginActivity() {
        startNewActivityRight2Left(this, LoginActivity.class);
        finish(this);
    }

    public void showOfflineDialog(SweetAlertDialog.OnSweetClickListener onConfirmClickListener, SweetAlertDialog.OnSweetClickListener onCancelClickListener) {
        // Built once per activity. The listeners from the first call are kept, and later calls
        // with other listeners only show the same dialog again. With the key listener cleared and
        // cancelable set to false, the back key and outside touches cannot close it, so the user
        // must press one of its buttons.
        if (offlineDialog == null) {
            offlineDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setContentText(getString(R.string.offline))
                    .setTitleText(getString(R.string.logout_notify))
                    .setConfirmText(getString(R.string.relogin))
                    .setConfirmClickListener(onConfirmClickListener)
                    .setCancelText(getString(R.string.logout))
                    .setCancelClickListener(onCancelClickListener);
            offlineDialog.setOnKeyListener(null);
            offlineDialog.setCancelable(false);

        }
        // The isShowing check stops a second show() when the offline event arrives repeatedly.
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    public void startNewActivityRight2Left(Context pContext, Class<?> pClass) {
        startNewActivityNormal(pContext, pClass);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startNewActivityRight2LeftWithString(Context pContext,
                                                     Class<?> pClass, String tag, String value) {
        // The value travels as a String extra under the key tag.
        Intent mIntent = new Intent(pContext, pClass);
        mIntent.putExtra(tag, value);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startNewActivityBottom2Top(Context pContext, Class<?> pClass) {
        startNewActivityNormal(pContext, pClass);
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * No transition override here; callers choose the animation right after this call.
     */
    private void startNewActivityNormal(Context pContext, Class<?> pClass) {
        Intent mIntent = new Intent(pContext, pClass);
        startActivity(mIntent);

    }




    public void finishActivity() {
        finish(this);
    }

    /**
     * 显示标题
     */
    public void setContentView(int layoutResID, int titleId) {
        // The empty string leaves the back button as the layout defines it, unwired.
        setContentView(layoutResID, titleId, "");

    }

    /**
     * str only decides whether the left back button is shown and wired; its text is never
     * displayed. An empty str, as from the two-argument overload, leaves the button as the layout
     * defines it. The layout must contain the left and middle title-bar ids.
     */
    public void setContentView(int layoutResID, int titleId, String str) {
        super.setContentView(layoutResID);
        LinearLayout ll_title_bar_left = (LinearLayout) this
                .findViewById(R.id.ll_title_bar_left);
        TextView tv_title_bar_middle = (TextView) this
                .findViewById(R.id.tv_title_bar_middle);

        // Only the emptiness of str matters; for example "x" and "back" both show the button and
        // make it call back.
        if(!TextUtils.isEmpty(str)){
            ll_title_bar_left.setVisibility(View.VISIBLE);
            ll_title_bar_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back((Activity)mContext);
                }
            });
        }
        tv_title_bar_middle.setText(titleId);
    }
    /**
     * The current layout must contain tv_title_bar_middle, or the lookup returns null and setText
     * throws.
     */
    public void showTitle(String str){

        TextView tv_title_bar_middle = (TextView) this
                .findViewById(R.id.tv_title_bar_middle);
        tv_title_bar_middle.setText(str);
    }


    public void showTitle(int resId){
        showTitle(getResources().getText(resId).toString());

    }
    private AlertDialog mDialog;


    public void showPcLoginHint(String title,String content){

        // A new dialog is created on every call. mDialog keeps only the latest one, and earlier
        // dialogs stay open. The positive button has no listener, so it just closes the dialog.
        mDialog =
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton("知道了", null)
                        .setCancelable(true).create();
        mDialog.show();
    }


    /**
     * EventBus calls this on the main thread for each posted EventModel while the activity is
     * registered. "tag_changeloginstatus" starts MainActivity with key_force_quit set to true.
     * "tag_login_hint" expects a String payload; another type makes the cast throw. All other tags
     * are ignored.
     */
    public void onEventMainThread(EventModel eventModel) {
        String eventTag = eventModel.getTag();
        if ("tag_changeloginstatus".equals(eventTag)) {
            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("key_force_quit",true);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }else if("tag_login_hint".equals(eventTag)){
            String type  = (String)eventModel.getObject();
            if(type!=null){
                showPcLoginHint(type);
            }
        }
    }


    public void showPcLoginHint(String type) {
        String currentTime = DelphiTimeUtils.getCurrentDate();
        String title;
        String content;
        // Only "6" gives the login notice (online notice: the account logged in on a computer,
        // plus the current time). Any other value, such as "7" or "", gives the logout notice.
        if("6".equals(type)){
            title = "上线通知";
            content = "您的账号已在电脑端登录 "+currentTime;
        }else{
            title = "下线通知";
            content = "您的账号已在电脑端退出 "+currentTime;
        }
        showPcLoginHint(title,content);
    }




}
