/*
 * Binds six views of a GroupMemberActivity into its fields: a list, title texts, and the title-bar
 * containers and button. unbind clears them again. No listeners are attached, so unbind only nulls
 * fields. Each lookup requires the id to exist under the root view with the stated type.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;

  @UiThread
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // Searches from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the string names the field in that
    // message.
    target.groupMemberLv = Utils.findRequiredViewAsType(source, R.id.group_member_lv, "field 'groupMemberLv'", ListView.class);
    target.tvTitleBarMiddle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_middle, "field 'tvTitleBarMiddle'", TextView.class);
    target.btnTitleBarRight = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right, "field 'btnTitleBarRight'", Button.class);
    target.llTitleBarRight = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_right, "field 'llTitleBarRight'", LinearLayout.class);
    target.llTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_left, "field 'llTitleBarLeft'", LinearLayout.class);
    target.tvTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_left, "field 'tvTitleBarLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberActivity target = this.target;
    // Prevents unbinding twice; target is nulled right after, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupMemberLv = null;
    target.tvTitleBarMiddle = null;
    target.btnTitleBarRight = null;
    target.llTitleBarRight = null;
    target.llTitleBarLeft = null;
    target.tvTitleBarLeft = null;
  }
}
