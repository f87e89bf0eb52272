/*
 * Handles an update broadcast that carries an UpdateInformation under the "UPDATE" extra. It
 * replaces that object's local version with the installed version code and compares it with the
 * server version. When the server is newer, it shows a confirm dialog that starts UpdateService
 * with the app name and download URL. The server flag decides whether that dialog can be dismissed
 * or only offers exiting the app. When no update is due, it deletes a leftover APK from the
 * download location.
 */
package com.torrabex.trmsg.utils.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.entity.UpdateInformation;
import com.torrabex.trmsg.utils.ActivityUtils;

import java.io.File;

public class UpdateReceiver extends BroadcastReceiver {
	/**
	 * onReceive never checks the intent's action, so every broadcast delivered to this receiver
	 * runs the version check.
	 */
	public static final String UPDATE_ACTION = "com.torrabex.trmsg";
	/**
	 * Holds the last dialog built by forceUpdate or normalUpdate; each call replaces it.
	 */
	private AlertDialog mDialog;
	private boolean isUpdate = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.e("update", "收到软件更新信息广播!");
		UpdateInformation updateInformation =
				(UpdateInformation) intent.getExtras().getSerializable("UPDATE");
		// A missing or null "UPDATE" extra ends handling with no dialog and no cleanup.
		if (updateInformation != null) {
			// Any local version carried in the broadcast is overwritten, so the comparison always
			// uses the installed versionCode.
			updateInformation.setLocalVersion(AppUtils.getAppVersionCode(context));
			checkVersion(context, updateInformation);
		}
	}

	/**
	 * 比较版本号
	 */
	public void checkVersion(Context pContext, UpdateInformation updateInformation) {
		// 执行升级
		if (updateInformation.getLocalVersion() < updateInformation.getServerVersion()) {
			// The comparison is strict. For example, local 12 against server 13 updates, while 13
			// against 13 falls to the cleanup branch.
			update(pContext, updateInformation);
		} else {// 不升级

			LogUtils.e("update", "不要升级,清理升级目录!");
			ToastUtils.showShortToast("已是最新版本，不需升级");

			//清理升级文件
			clearUpateFile(pContext);

		}
	}

	private void update(Context pContext, UpdateInformation updateInformation) {
		// The flag must be exactly "false" or "true". Any other value, including null, which
		// "false".equals handles, shows no dialog at all.
		if ("false".equals(updateInformation.getServerFlag())) {
			normalUpdate(pContext, updateInformation);
		} else if ("true".equals(updateInformation.getServerFlag())) {
			forceUpdate(pContext, updateInformation);
		}
	}

	/**
	 * 强行更新
	 */
	private void forceUpdate(Context pContext, UpdateInformation updateInformation) {
		mDialog = new AlertDialog.Builder(pContext).setTitle("版本更新").setMessage(updateInformation.getUpgradeinfo())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//下载新版本
						Intent mIntent = new Intent(pContext, UpdateService.class);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIntent.putExtra("appname", updateInformation.getAppname());
						mIntent.putExtra("appurl", updateInformation.getUpdateurl());
						// The download is delegated to UpdateService, which receives the name and
						// URL as the "appname" and "appurl" extras.
						pContext.startService(mIntent);
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//退出
						ActivityUtils.getInstance().popAllActivities();
						System.exit(0);
					}
				}).create();// 创建
		// 显示对话框
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 一般正常更新(点击取消无退出APK动作): 普通更新
	 */
	private void normalUpdate(Context pContext, UpdateInformation updateInformation) {
		mDialog = new AlertDialog.Builder(pContext).setTitle("版本更新").setMessage(updateInformation.getUpgradeinfo())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//下载新版本
						Intent mIntent = new Intent(pContext, UpdateService.class);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIntent.putExtra("appname", updateInformation.getAppname());
						mIntent.putExtra("appurl", updateInformation.getUpdateurl());
						pContext.startService(mIntent);
					}
				}).setNegativeButton("取消", null).create();
		// 显示对话框
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	/**
	 * 清理升级包
	 */
	private void clearUpateFile(Context pContext) {
		File updateDir = null;
		// Looks in the external download directory when storage is mounted, otherwise in the app's
		// internal files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 优先使用SD卡
			updateDir = new File(Environment.getExternalStorageDirectory(), UpdateInformation.downloadDir);// SD卡下载目录
		} else {
			updateDir = pContext.getFilesDir();// 应用文件目录
		}
		// Only the single file named after app_name plus ".apk" is removed, and the directory is
		// left in place.
		File updateFile = new File(updateDir.getPath(), pContext.getResources().getString(R.string.app_name) + ".apk");
		if (updateFile.exists()) {
			LogUtils.e("update", "升级包存在，删除升级包");
			updateFile.delete();
		} else {
			LogUtils.e("update", "升级包不存在，不用删除升级包");
		}
	}

}
