/*
 * Connects ChatRecordSearchActivity's three bound fields to their views by id and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, so
 * setContentView must already have run. A view that is missing or of the wrong type makes the
 * lookup fail, and the error carries the quoted field name.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class ChatRecordSearchActivity_ViewBinding implements Unbinder {
  private ChatRecordSearchActivity target;

  @UiThread
  public ChatRecordSearchActivity_ViewBinding(ChatRecordSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRecordSearchActivity_ViewBinding(ChatRecordSearchActivity target, View source) {
    this.target = target;

    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    target.chatInfoLv = Utils.findRequiredViewAsType(source, R.id.chat_info_lv, "field 'chatInfoLv'", ListView.class);
    target.emptyViewTv = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyViewTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordSearchActivity target = this.target;
    // Unbinding works once. The target is nulled before the fields are cleared, so a second call
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryDataEt = null;
    target.chatInfoLv = null;
    target.emptyViewTv = null;
  }
}
