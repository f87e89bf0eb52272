/*
 * Connects RoomDataActivity's annotated fields to views in its layout and routes clicks on the
 * info, manager and member rows to onViewClicked through debouncing listeners. The constructor
 * looks up each id under the source view and fails if one is absent or has the wrong type. It
 * keeps the three clickable views so unbind can detach their listeners. unbind nulls the
 * activity's fields and listeners and can run only once; a second call throws.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class RoomDataActivity_ViewBinding implements Unbinder {
  private RoomDataActivity target;

  /**
   * Kept only so unbind can clear their click listeners; the member row has no field in the
   * activity, so it is held only here.
   */
  private View groupInfoRlView;
  private View groupManagerRlView;
  private View groupMemberRlView;

  /**
   * Searches the window's decor view, so the activity's content must be set before binding.
   */
  @UiThread
  public RoomDataActivity_ViewBinding(RoomDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomDataActivity_ViewBinding(final RoomDataActivity target, View source) {
    this.target = target;

    View view;
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.groupIntroductionTv = Utils.findRequiredViewAsType(source, R.id.group_introduction_tv, "field 'groupIntroductionTv'", TextView.class);
    target.groupCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.group_create_time_tv, "field 'groupCreateTimeTv'", TextView.class);
    target.btnGroup = Utils.findRequiredViewAsType(source, R.id.btn_group, "field 'btnGroup'", Button.class);
    // One lookup serves both the field and the click listener, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.group_info_rl, "field 'groupInfoRl' and method 'onViewClicked'");
    target.groupInfoRl = Utils.castView(view, R.id.group_info_rl, "field 'groupInfoRl'", RelativeLayout.class);
    groupInfoRlView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_manager_rl, "field 'groupManagerRl' and method 'onViewClicked'");
    target.groupManagerRl = Utils.castView(view, R.id.group_manager_rl, "field 'groupManagerRl'", RelativeLayout.class);
    groupManagerRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnTitleBarRight = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right, "field 'btnTitleBarRight'", Button.class);
    target.llTitleBarRight = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_right, "field 'llTitleBarRight'", LinearLayout.class);
    target.groupContentGv = Utils.findRequiredViewAsType(source, R.id.group_content_gv, "field 'groupContentGv'", GridView.class);
    target.chatRecordContainerLl = Utils.findRequiredViewAsType(source, R.id.chat_record_container_ll, "field 'chatRecordContainerLl'", LinearLayout.class);
    target.findChatRecordRl = Utils.findRequiredViewAsType(source, R.id.find_chat_record_rl, "field 'findChatRecordRl'", RelativeLayout.class);
    target.clearChatRecordRl = Utils.findRequiredViewAsType(source, R.id.clear_chat_record_rl, "field 'clearChatRecordRl'", RelativeLayout.class);
    // group_member_rl is looked up only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.group_member_rl, "method 'onViewClicked'");
    groupMemberRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw instead of clearing the views twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    RoomDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameTv = null;
    target.groupIntroductionTv = null;
    target.groupCreateTimeTv = null;
    target.btnGroup = null;
    target.groupInfoRl = null;
    target.groupManagerRl = null;
    target.btnTitleBarRight = null;
    target.llTitleBarRight = null;
    target.groupContentGv = null;
    target.chatRecordContainerLl = null;
    target.findChatRecordRl = null;
    target.clearChatRecordRl = null;

    // Removing the listeners stops these views from holding references to the activity.
    groupInfoRlView.setOnClickListener(null);
    groupInfoRlView = null;
    groupManagerRlView.setOnClickListener(null);
    groupManagerRlView = null;
    groupMemberRlView.setOnClickListener(null);
    groupMemberRlView = null;
  }
}
