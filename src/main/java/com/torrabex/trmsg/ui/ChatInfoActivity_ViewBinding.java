/*
 * Attaches click listeners to three views of the chat info screen, all forwarding to the
 * activity's onViewClicked(View), and removes them again in unbind. No views are stored on the
 * activity; the three references live only in this binding.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class ChatInfoActivity_ViewBinding implements Unbinder {
  private ChatInfoActivity target;

  private View infoTvView;

  private View chatRecordTvView;

  private View chatRecordClearTvView;

  @UiThread
  public ChatInfoActivity_ViewBinding(ChatInfoActivity target) {
    // Searches the window's decor view, so setContentView must already have run; a missing id
    // throws IllegalStateException naming the onViewClicked method.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatInfoActivity_ViewBinding(final ChatInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.info_tv, "method 'onViewClicked'");
    infoTvView = view;
    // Each listener is debounced, so taps arriving within one frame are passed on once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_record_tv, "method 'onViewClicked'");
    chatRecordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_record_clear_tv, "method 'onViewClicked'");
    chatRecordClearTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above instead of touching the
    // already cleared view references.
    this.target = null;


    infoTvView.setOnClickListener(null);
    infoTvView = null;
    chatRecordTvView.setOnClickListener(null);
    chatRecordTvView = null;
    chatRecordClearTvView.setOnClickListener(null);
    chatRecordClearTvView = null;
  }
}
