/*
 * Binds the three view fields of MemberAtActivity to views found by id and clears them again on
 * unbind.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class MemberAtActivity_ViewBinding implements Unbinder {
  private MemberAtActivity target;

  @UiThread
  public MemberAtActivity_ViewBinding(MemberAtActivity target) {
    // With no explicit root, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberAtActivity_ViewBinding(MemberAtActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout and the field must agree.
    target.memberLv = Utils.findRequiredViewAsType(source, R.id.member_lv, "field 'memberLv'", ListView.class);
    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    target.emptyViewTv = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyViewTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAtActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberLv = null;
    target.queryDataEt = null;
    target.emptyViewTv = null;
  }
}
