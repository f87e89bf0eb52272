/*
 * Binds RoomMemberActivity's member list and title-bar views from its layout and clears them
 * again. The one-argument constructor searches the activity's decor view, and unbind nulls each
 * field and throws if called a second time. No click listeners are registered here.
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

public class RoomMemberActivity_ViewBinding implements Unbinder {
  private RoomMemberActivity target;

  /**
   * Uses the decor view as the search root, so the activity's layout must already be set.
   */
  @UiThread
  public RoomMemberActivity_ViewBinding(RoomMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomMemberActivity_ViewBinding(RoomMemberActivity target, View source) {
    this.target = target;

    // Fields are assigned directly on the activity, so they must not be private there; each lookup
    // throws when its id is missing.
    target.groupMemberLv = Utils.findRequiredViewAsType(source, R.id.group_member_lv, "field 'groupMemberLv'", ListView.class);
    // tv_title_bar_middle is bound to tvTitleBarMiddle as a TextView. The lookup throws if that view is
    // of another type.
    target.tvTitleBarMiddle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_middle, "field 'tvTitleBarMiddle'", TextView.class);
    target.btnTitleBarRight = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right, "field 'btnTitleBarRight'", Button.class);
    target.llTitleBarRight = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_right, "field 'llTitleBarRight'", LinearLayout.class);
    target.tvTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_left, "field 'tvTitleBarLeft'", TextView.class);
    target.llTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_left, "field 'llTitleBarLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields are, so a repeated unbind fails at once.
    RoomMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupMemberLv = null;
    target.tvTitleBarMiddle = null;
    target.btnTitleBarRight = null;
    target.llTitleBarRight = null;
    target.tvTitleBarLeft = null;
    target.llTitleBarLeft = null;
  }
}
