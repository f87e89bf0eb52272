/*
 * Shows the name of a chat file and downloads it only when the user taps the button, then lets
 * another app open it. The launching intent supplies the local path, the message, an optional
 * offline uuid and a group or room id. A tap builds the download URL from the message's kind
 * (contact, group or room) and whether a uuid came with it, and saves the file to the local path.
 * The button's label works as the screen's state: the download labels start a transfer and the
 * "open with other app" label launches an external viewer. The listener swaps the button for a
 * progress row while the file loads and restores it with a new label when the transfer ends.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

/**
 * 功能：显示一般文件的界面（先进入界面，若有需求再点击按钮下载）
 */

public class ShowNormalFileActivity extends BaseActivity{

	
	
	
	@BindView(R.id.filename_tv)
	TextView filenameTv;
	@BindView(R.id.btn_download)
	Button btnDownload;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.download_progress_ll)
	LinearLayout downloadProgressLl;
	@BindView(R.id.filedownload_progress_tv)
	TextView filedownloadProgressTv;
	
	/**
	 * Serves both as the source of the displayed name and as the local path the download is
	 * written to.
	 */
	private String filePath;
	private ContactMessage contactMessage;
	private String uuid;
	private String groupOrRoomId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_normal_file, R.string.title_empty , RETURNBACK);
		// Binding has to come before getIntentData, because that method writes into filenameTv.
		ButterKnife.bind(this);
		getIntentData();
	}
	private void getIntentData() {
		Intent intent = getIntent();
		if(intent!=null){
			filePath = intent.getStringExtra("filePath");
			contactMessage = (ContactMessage) intent.getSerializableExtra("contactMessage");//后面要根据这个拼url
			uuid = intent.getStringExtra("uuid");//离线发送的文件用的，非离线的此处没有还是null
			groupOrRoomId = intent.getStringExtra("groupOrRoomId");
		}
		showTitle(getFileName(filePath));
		filenameTv.setText(getFileName(filePath));
	}

	/**
	 * 利用其他app打开文件
	 * @param filePath
	 */

	private void toFileActivity(String filePath) {
		Intent intent = OpenFileUtil.openFile(filePath);
		// 打开文件
		mContext.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}


	FileDownloadListener listener = new FileDownloadListener() {

		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		}

		@Override
		protected void started(BaseDownloadTask task) {
			super.started(task);
			// Hides the button so it can't be tapped again mid-transfer, and shows the progress
			// row in its place.
			if(btnDownload.getVisibility()==View.VISIBLE) {
				btnDownload.setVisibility(View.GONE);
			}
			if(downloadProgressLl.getVisibility()==View.GONE) {
				downloadProgressLl.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			// Multiplying by 1.0 first keeps the division from being integer division. For
			// example, 512000 of 1024000 bytes gives 0.5 * 100 = 50, and the label reads
			// (500KB/1000KB).
			int progress = (int) (1.0 * soFarBytes / totalBytes * 100);
			progressBar.setProgress(progress);
			filedownloadProgressTv.setText("(" + soFarBytes/1024 + "KB" + "/" +totalBytes/1024 + "KB" + ")");
		}

		@Override
		protected void completed(BaseDownloadTask task) {
			downloadProgressLl.setVisibility(View.GONE);
			if(btnDownload.getVisibility()==View.GONE) {
				btnDownload.setVisibility(View.VISIBLE);
			}
			// After this label change, the next tap takes the open branch of onViewClicked instead
			// of downloading again.
			btnDownload.setText(R.string.use_other_app_open);
			//发送消息刷新界面
			EventBus.getDefault().post(new EventModel("tag_download", EventTag.ERRORCODE_OK, null));
		}

		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		}

		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			ToastUtils.showShortToast(R.string.network_error);
			downloadProgressLl.setVisibility(View.GONE);
			if(btnDownload.getVisibility()==View.GONE) {
				btnDownload.setVisibility(View.VISIBLE);
			}
			// The down_load_again label keeps the next tap in the download branch, so tapping
			// retries the whole request.
			btnDownload.setText(R.string.down_load_again);
		}

		@Override
		protected void warn(BaseDownloadTask task) {
		}
	};
	
	//获取该文件名
	public String getFileName(String pathandname){
		// Splitting "/sdcard/a/b.pdf" yields "b.pdf". A path made only of slashes splits to an
		// empty array, so the else branch returns an empty string.
		String[] array =  pathandname.split("/");
		if(array.length>0){
			return array[array.length -1];
		}else{
			return "";
		}
	}

	@OnClick(R.id.btn_download)
	public void onViewClicked() {
		// The action is chosen by comparing the button text with the localized labels, so changing
		// those strings changes which branch runs.
		if (getString(R.string.down_load).equals(btnDownload.getText()) || getString(R.string.down_load_again).equals(btnDownload.getText())) {
			// For a group message with a uuid, the URL becomes base + "groupsharefiles/" + groupId
			// + "/" + uuid + "/" + encoded name. A message that is none of contact, group or room
			// keeps the bare base URL.
			String basePath = DeliverConsts.BASE_PICTURE_URL;
			if (contactMessage.isContact()) {
				if (uuid != null) {//属于离线发送的文件
					basePath = basePath + "offlinefiles/" + contactMessage.getSender_userid() + "/" + uuid + "/";
				} else {//非离线
					basePath = basePath + "chatfiles/";
				}
			} else if (contactMessage.isGroup()) {
				if (uuid != null) {//属于离线发送的文件
					basePath = basePath + "groupsharefiles/" + contactMessage.getGroupId() + "/" + uuid + "/";
				} else {//非离线
					basePath = basePath + "groupchatfiles/" + contactMessage.getGroupId() + "/";
				}
			} else if (contactMessage.isRoom()) {
				if (uuid != null) {//属于离线发送的文件
					basePath = basePath + "roomsharefiles/" + contactMessage.getRoomId() + "/" + uuid + "/";
				} else {//非离线
					basePath = basePath + "roomchatfiles/" + contactMessage.getRoomId() + "/";
				}
			}
			String fileName = getFileName(filePath);
			// The name is percent-encoded, so characters such as '#', '%' or a space stay part of it.
			fileName = Uri.encode(fileName);
			// The file is saved at the same filePath it was named from. The task retries once
			// automatically before the listener's error callback shows the retry label.
			FileDownloader.getImpl().create(basePath + fileName)
					.setPath(filePath)
					.setAutoRetryTimes(1)
					.setListener(listener).start();
		} else if (getString(R.string.use_other_app_open).equals(btnDownload.getText())) {//文件下载过了,利用其他app打开
			toFileActivity(filePath);
		}
	}

}
