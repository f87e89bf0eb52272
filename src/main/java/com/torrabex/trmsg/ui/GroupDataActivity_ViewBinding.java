/*
 * Binds the views of a GroupDataActivity to its fields and wires four clickable views to its
 * onViewClicked(View) handler, then undoes all of this in unbind. The constructor looks up each
 * view by id under a root view and stores it in the activity's field. It also keeps each clickable
 * view in its own field so unbind can detach that view's listener later. unbind may run only once
 * after construction; it nulls the activity fields, removes the listeners and clears the stored
 * views. Both steps touch Android views and are marked for the UI thread.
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

public class GroupDataActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private GroupDataActivity target;

  /**
   * Each of the four view fields keeps a view that gets a click listener in the constructor, so
   * unbind can detach it; this one holds btn_group.
   */
  private View view2131755237;

  /**
   * Holds group_info_rl for listener removal in unbind.
   */
  private View view2131755228;

  /**
   * Holds group_manager_rl for listener removal in unbind.
   */
  private View view2131755229;

  /**
   * Holds group_member_rl, which has no field in the activity and is kept only for its listener.
   */
  private View view2131755230;

  @UiThread
  public GroupDataActivity_ViewBinding(GroupDataActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDataActivity_ViewBinding(final GroupDataActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class; the string names the field in that error message.
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.groupIntroductionTv = Utils.findRequiredViewAsType(source, R.id.group_introduction_tv, "field 'groupIntroductionTv'", TextView.class);
    target.groupCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.group_create_time_tv, "field 'groupCreateTimeTv'", TextView.class);
    // The view is found untyped first, so the same reference can be cast into the field and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_group, "field 'btnGroup' and method 'onViewClicked'");
    target.btnGroup = Utils.castView(view, R.id.btn_group, "field 'btnGroup'", Button.class);
    view2131755237 = view;
    // The debouncing listener passes clicks to doClick while filtering rapid repeats; all four
    // listeners call the same onViewClicked, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_info_rl, "field 'groupInfoRl' and method 'onViewClicked'");
    target.groupInfoRl = Utils.castView(view, R.id.group_info_rl, "field 'groupInfoRl'", RelativeLayout.class);
    view2131755228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_manager_rl, "field 'groupManagerRl' and method 'onViewClicked'");
    target.groupManagerRl = Utils.castView(view, R.id.group_manager_rl, "field 'groupManagerRl'", RelativeLayout.class);
    view2131755229 = view;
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
    // group_member_rl is bound only for its click handler, so unbind clears its listener but has
    // no activity field to null.
    view = Utils.findRequiredView(source, R.id.group_member_rl, "method 'onViewClicked'");
    view2131755230 = view;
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
    GroupDataActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later call stop at the check above.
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

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable after unbind.
    view2131755237.setOnClickListener(null);
    view2131755237 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
    view2131755229.setOnClickListener(null);
    view2131755229 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
  }
}
