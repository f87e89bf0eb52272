/*
 * Downloads an APK with FileDownloader from the URL in the start intent's "appurl" extra. The file
 * goes to external storage when it is mounted and to the app's own files directory otherwise. On
 * completion it opens the package installer for that file and stops the service. On error it shows
 * a toast and stops. The service is only started, never bound.
 */
package com.torrabex.trmsg.utils.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.entity.UpdateInformation;

import java.io.File;

/**
 * Downloads the new APK (extra "appurl") to the file that UpdateReceiver clears, opens the
 * installer when it is complete, then stops.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null means that clients cannot bind, so onStartCommand is the only entry point.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), UpdateInformation.downloadDir) : getFilesDir();
        // The file is named after the localized app name plus .apk, so every download targets the
        // same path.
        final File apk = new File(dir, getString(R.string.app_name) + ".apk");
        ToastUtils.showShortToast("正在下载新版本");
        FileDownloader.getImpl().create(intent.getStringExtra("appurl")).setPath(apk.getPath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        // This flag is required because the activity is started from a Service,
                        // which has no task of its own.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(install);
                        // Stopping here and in error ends the service after one download; the
                        // other callbacks leave it running.
                        stopSelf();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtils.showShortToast("新版本下载失败");
                        stopSelf();
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
        // If the process is killed, the service is not restarted, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }
}
