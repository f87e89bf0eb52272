/*
 * Settings screen that shows the sound and vibrate switches from shared preferences, opens the
 * personal data and feedback screens, asks the server for update information and handles logout.
 * Each switch tap first flips the stored boolean and then redraws the switch from the stored
 * value, so the preference stays the source of truth for the view. The update receiver is
 * registered when the view is first built and unregistered in onDestroy, so it stays registered
 * across view rebuilds. Logout shows a two-button dialog: one button closes every activity, the
 * other sends the logout request and, on an OK or unknown reply, clears the login flag and push
 * alias and returns to the login screen.
 */
package com.torrabex.trmsg.fragment;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseFragment;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.listlogic.ParseSendACKXml;
import com.torrabex.trmsg.listlogic.ParseUpdateInfoXml;
import com.torrabex.trmsg.ui.FeedBackActivity;
import com.torrabex.trmsg.ui.LoginActivity;
import com.torrabex.trmsg.ui.PersonalDataActivity;
import com.torrabex.trmsg.utils.ActivityUtils;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.utils.update.UpdateReceiver;
import com.torrabex.trmsg.utils.update.UpdateService;
import com.torrabex.trmsg.widget.SwitchButton;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.List;

public class SettingsFragment extends BaseFragment {
    @BindView(R.id.switch_sound)
    SwitchButton switchSound;
    @BindView(R.id.switch_vibrate)
    SwitchButton switchVibrate;
    Unbinder unbinder;
    private SweetAlertDialog logoutDialog;// 退出系统提示框
    /**
     * Application-wide shared preferences; both switch states and the logged-in user name are read
     * from and written to it.
     */
    private SharedPreferencesHelper sp = TRMSG_Application
            .getInstance().getSP();
    /**
     * Read once when the fragment object is built, so this instance keeps that value; it is sent
     * as the contactId for personal data and as the user in the logout request.
     */
    private String userName = sp.getStringValue("username");
    /**
     * Null until registerBroadcast runs; a non-null value marks the receiver as already
     * registered.
     */
    private UpdateReceiver mUpdateReceiver;
    private IntentFilter mIntentFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container,
                false);
        // Binding must come before the switch calls below, since they use the bound SwitchButton
        // views.
        unbinder = ButterKnife.bind(this, view);
        // Registers the update receiver on the host activity; onDestroy is where it is removed.
        registerBroadcast();
        // Paints both switches from the stored preference values so the view matches what was
        // saved.
        switchSound(isOpenSound());
        switchvibrate(isOpenvibrate());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTitle(R.string.setting_title);
    }

    public void switchSound(boolean openSound) {
        if (openSound) {
            switchSound.openSwitch();
        } else {
            switchSound.closeSwitch();
        }
    }

    public void switchvibrate(boolean openvibrate) {
        if (openvibrate) {
            switchVibrate.openSwitch();
        } else {
            switchVibrate.closeSwitch();
        }
    }

    public boolean isOpenSound() {
        return sp.getBooleanValue("sound_state");
    }

    public boolean isOpenvibrate() {
        return sp.getBooleanValue("vibrate_state");
    }

    /**
     * Builds a custom push notification layout and registers it with JPush under builder id 2; the
     * sound choice is read from the stored preference, giving the default sound when on and the
     * default lights when off.
     */
    private void initNotification(Boolean soundOpen, Boolean vibrate) {
        // 初始化推送自定义通知栏样式
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                getActivity(), R.layout.customer_notitfication_layout,
                R.id.icon, R.id.title, R.id.text);
        // 指定最顶层状态栏小图标
        builder.statusBarDrawable = R.drawable.ic_stat_jpush_notification_icon;
        // 指定下拉状态栏时显示的通知图标
        builder.layoutIconDrawable = R.drawable.ic_stat_jpush_notification_icon;
        if (isOpenSound()) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        // 设置自定义通知栏样式
        JPushInterface
                .setPushNotificationBuilder(
                        2,
                        builder);
    }

    /**
     * Inverts the stored sound flag, so true becomes false and false becomes true; it does not
     * touch the view, so callers redraw with switchSound(boolean).
     */
    public void switchSound() {
        sp.putBooleanValue("sound_state", !isOpenSound());
    }

    /**
     * Inverts the stored vibrate flag without redrawing; the caller repaints with
     * switchvibrate(boolean).
     */
    public void switchvibrate() {
        sp.putBooleanValue("vibrate_state", !isOpenvibrate());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the receiver stays registered until onDestroy.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_feedback, R.id.tv_person_data, R.id.switch_sound, R.id.switch_vibrate,
            R.id.btn_logout, R.id.tv_version_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_person_data:
                toPersonalDataActivity();
                break;
            // 意见反馈
            case R.id.tv_feedback:
                toFeedBackActivity();
                break;
            // 消息声音开关
            case R.id.switch_sound:
                // Flip the stored value first, then redraw from it, so the switch shows the saved
                // state rather than its own toggled look.
                switchSound();
                switchSound(isOpenSound());
                break;
            // 消息震动开关
            case R.id.switch_vibrate:
                switchvibrate();
                switchvibrate(isOpenvibrate());
                break;
            // 版本更新
            case R.id.tv_version_update:
                // 判断升级服务是否在运行
                if (isServiceRunning(getActivity(),
                        UpdateService.class.getName())) {
                    ToastUtils.showShortToast("正在下载中...");
                } else {
                    // 发送获取升级包信息
                    HTTPHelper.getInstance(TRMSG_Application.getInstance()).getUpdateInfo("", new ResultSubscriber.OnResultListener() {
                        @Override
                        public void onStart(String requestType) {

                        }

                        @Override
                        public void onCompleted(String requestType) {

                        }

                        @Override
                        public void onError(String requestType) {

                        }

                        @Override
                        public void onNext(String t, String requestType) {
                            ParseUpdateInfoXml parseUpdateInfoXml = new ParseUpdateInfoXml(
                                    getActivity());
                            String errorCode = parseUpdateInfoXml.parseXml(t);
                            if (!EventTag.ERRORCODE_OK.equals(errorCode)) {
                                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
                            }
                        }
                    }, DeliverConsts.UPDATE_URL);
                }
                break;
            // 退出账号
            case R.id.btn_logout:
                logout();
                break;

            default:
                break;
        }
    }

    /**
     * 判断某服务是否正在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 去意见反馈页面
     */
    private void toFeedBackActivity() {
        startNewActivityRight2Left(getActivity(), FeedBackActivity.class);
    }

    /**
     * 去个人资料界面
     */
    private void toPersonalDataActivity() {
        // Opens personal data for the logged-in user, passing type noSendMessage and the stored
        // user name as contactId, then plays the right-in/left-out slide.
        Intent mIntent = new Intent(getContext(), PersonalDataActivity.class);
        mIntent.putExtra("type", "noSendMessage");
        mIntent.putExtra("contactId", userName);
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 退出账号或者关闭程序
     */
    private void logout() {
        // 退出系统提示框——点击事件
        showLogoutDialog(new SweetAlertDialog.OnSweetClickListener() {
            // 右
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                hideLogoutDialog();
                // 移除所有activity
                ActivityUtils.getInstance().popAllActivities();
            }
        }, new SweetAlertDialog.OnSweetClickListener() { // 左
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The dialog is dismissed later by sendLogout's onError or onNext callback.
                sendLogout(false);
            }
        });
    }

    /**
     * 退出用户账号
     */
    private void sendLogout(boolean iskillActivity) {

        // Sends Users.Logout for the stored user name. Both error and reply close the dialog, but
        // only an OK or unknown code clears login state; any other code leaves the user logged in
        // without a message.
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendLogout(userName, "Users.Logout", new ResultSubscriber.OnResultListener() {

            @Override
            public void onStart(String requestType) {

            }

            @Override
            public void onCompleted(String requestType) {

            }

            @Override
            public void onError(String requestType) {
                hideLogoutDialog();
            }

            @Override
            public void onNext(String t, String requestType) {
                hideLogoutDialog();
                ParseSendACKXml parseSendAckXml = new ParseSendACKXml();
                String errorCode = parseSendAckXml.parseXml(t);
                // An unknown code is treated as a successful logout, the same as OK.
                if (EventTag.ERRORCODE_OK.equals(errorCode) || EventTag.ERRORCODE_UNKNOWN.equals(errorCode)) {
                    sp.removeStringValue("key_is_login");
                    ToastUtils.showShortToast("退出账号成功");

                    // 清空推送别名
                    JPushInterface.setAlias(TRMSG_Application.getInstance(), "",
                            null);

                    // A reply that comes after the fragment has left its activity opens nothing.
                    if (getActivity() != null) {
                        // Starts the login screen, then finishes the host activity so it is not
                        // left behind the login screen.
                        startNewActivityRight2Left(getActivity(), LoginActivity.class);
                        getActivity().finish();
                    }
                }

            }
        });

    }

    /**
     * 退出系统提示框
     */
    public void showLogoutDialog(SweetAlertDialog.OnSweetClickListener confirmListener, SweetAlertDialog.OnSweetClickListener cancelListener) {
        // Each call builds a new dialog and replaces the field, so hideLogoutDialog only dismisses
        // the latest one.
        logoutDialog = new SweetAlertDialog(getActivity(),
                SweetAlertDialog.NORMAL_TYPE).setTitleText("提示")
                .setContentText("关闭程序还是退出账号？").setConfirmText("关闭程序")
                .setCancelText("退出账号").setConfirmClickListener(confirmListener)
                .setCancelClickListener(cancelListener);
        logoutDialog.show();

    }

    public void hideLogoutDialog() {
        // Does nothing when no dialog has been shown yet or it is already closed.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

    // 注册广播
    private void registerBroadcast() {
        // A view made again keeps the receiver registered for this fragment.
        if (mUpdateReceiver != null) {
            return;
        }
        // The filter matches only broadcasts whose action is this exact string.
        mUpdateReceiver = new UpdateReceiver();
        mIntentFilter = new IntentFilter(
                "com.torrabex.trmsg");
        getActivity().registerReceiver(mUpdateReceiver, mIntentFilter);
    }

    // 注消广播
    private void unRegisterBroadcast() {
        // Uses the activity attached at onDestroy time; the receiver must already have been
        // registered by onCreateView.
        getActivity().unregisterReceiver(mUpdateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed here rather than in onDestroyView, to match registration that happens once per
        // fragment instance.
        unRegisterBroadcast();
    }

}
