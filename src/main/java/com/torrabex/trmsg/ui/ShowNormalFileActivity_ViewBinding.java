/*
 * Binds the file-viewing screen: a file name label, the download button, a progress bar, a layout
 * and a progress label are stored in the activity, and the download button calls the activity's
 * parameterless onViewClicked(). unbind nulls the five fields and detaches the button's listener.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class ShowNormalFileActivity_ViewBinding implements Unbinder {
  private ShowNormalFileActivity target;

  private View btnDownloadView;

  @UiThread
  public ShowNormalFileActivity_ViewBinding(ShowNormalFileActivity target) {
    // Searches the window's decor view, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowNormalFileActivity_ViewBinding(final ShowNormalFileActivity target, View source) {
    this.target = target;

    View view;
    target.filenameTv = Utils.findRequiredViewAsType(source, R.id.filename_tv, "field 'filenameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    // The button is held both in the activity's btnDownload field and in btnDownloadView; the
    // second lets unbind remove the listener after the activity field is nulled.
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debounced, so repeated taps within one frame reach onViewClicked only once.
        target.onViewClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.downloadProgressLl = Utils.findRequiredViewAsType(source, R.id.download_progress_ll, "field 'downloadProgressLl'", LinearLayout.class);
    target.filedownloadProgressTv = Utils.findRequiredViewAsType(source, R.id.filedownload_progress_tv, "field 'filedownloadProgressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowNormalFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filenameTv = null;
    target.btnDownload = null;
    target.progressBar = null;
    target.downloadProgressLl = null;
    target.filedownloadProgressTv = null;

    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
  }
}
