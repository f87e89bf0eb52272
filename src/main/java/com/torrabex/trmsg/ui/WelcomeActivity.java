/*
 * Splash screen that shows the welcome image and asks for storage, audio and phone-state
 * permissions. If all are granted, it waits three seconds off the main thread, then on the main
 * thread opens the guide, main or login screen based on shared preferences and closes itself. If
 * any is refused, a dialog explains this, and its confirm button closes the screen. The delay's
 * subscriber and the dialog are kept in fields so that onDestroy can release them.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.ui.guide.GuideActivity;
import com.torrabex.trmsg.utils.ActivityUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity {

	private ImageView startIv;
	/**
	 * Set inside the delay observable's call(), so that onDestroy can unsubscribe from the pending
	 * delay.
	 */
	private Subscriber<? super Boolean> mSubscriber;
	private SweetAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
		requestPermission();
	}

	private void initView() {
		startIv = (ImageView) findViewById(R.id.start_iv);
		Glide.with(this).load(R.drawable.ic_welcome).into(startIv);
	}

    public void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.RECORD_AUDIO","android.permission.READ_PHONE_STATE")
				.subscribe(new Subscriber<Boolean>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}
					@Override
					public void onNext(Boolean aBoolean) {
						// RxPermissions merges the three requests into one boolean, which is true
						// only when every permission was granted.
						if(aBoolean){
							timedelay(3);
						}else{
							showAlertDialog(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									hideDialog();
									finish(WelcomeActivity.this);
								}
							});
						}
					}
				});
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void hideDialog() {
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public void showAlertDialog(SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
		dialog = new SweetAlertDialog(this ,SweetAlertDialog.NORMAL_TYPE)
				.setContentText("请到设置里，打开相应权限")
				.setTitleText("")
				.setConfirmClickListener(onSweetClickListener);
			dialog.show();
	}

	public void timedelay(final int time){
		Observable observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				mSubscriber = subscriber;
				try {
					// The delay is given in seconds, so 3 becomes 3000 ms.
					// subscribeOn(Schedulers.io()) keeps this sleep off the main thread.
					Thread.sleep(time * 1000);
					subscriber.onNext(true);
				} catch (InterruptedException e) {
					LogUtils.e("exception", e.getMessage());
					e.printStackTrace();
				}
			}
		});
		observable.subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<Boolean>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Boolean aBoolean) {
						String is_need_guide = TRMSG_Application.getInstance().getSP().getStringValue("key_is_need_guide");  //检测是否需要导航
						// A missing key (null) or "true" opens the guide, and "false" goes through
						// guided(). Any other value starts no screen, but the splash is still
						// finished below.
						if (is_need_guide == null || "true".equals(is_need_guide)) {
							startNewActivityRight2Left(WelcomeActivity.this.mContext, GuideActivity.class);
						} else if ("false".equals(is_need_guide)) {
							guided(); //否则根据是否登录跳转不同的界面
						}
						finish(WelcomeActivity.this);
					}
				});
	}


	private void guided() {
		// Once the guide has been seen, a stored login flag sends the user straight to the main
		// screen, otherwise to login.
		if (TRMSG_Application.getInstance().getSP().getBooleanValue("key_is_login")) { //login success before
			startNewActivityRight2Left(this, MainActivity.class);
		} else {
			startNewActivityRight2Left(this, LoginActivity.class);
		}
	}
	@Override
	protected void back(Activity activity) {
		// Hides the keyboard and removes this activity from ActivityUtils' stack, using a
		// bottom-out exit animation.
		KeyboardUtils.hideSoftInput(this);
		finish();
		ActivityUtils.getInstance().popActivity(activity);
		overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
	}

	@Override
	protected void onDestroy() {
		if(mSubscriber!=null){
			mSubscriber.unsubscribe();
		}
		// Dismissing the dialog here keeps its window from outliving the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
