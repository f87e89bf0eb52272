/*
 * Binds the list, title text and right title-bar button of a GroupOrRoomActivity to its fields and
 * routes the button's clicks to onViewClicked(View). The button is also kept in a view field, so
 * unbind can detach its listener after nulling the activity fields. unbind may run once; a second
 * call throws.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class GroupOrRoomActivity_ViewBinding implements Unbinder {
  private GroupOrRoomActivity target;

  /**
   * The title-bar button, kept so unbind can remove its listener.
   */
  private View view2131755392;

  @UiThread
  public GroupOrRoomActivity_ViewBinding(GroupOrRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupOrRoomActivity_ViewBinding(final GroupOrRoomActivity target, View source) {
    this.target = target;

    View view;
    target.lvGroupRoom = Utils.findRequiredViewAsType(source, R.id.lv_group_room, "field 'lvGroupRoom'", ListView.class);
    target.tvTitleBarMiddle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_middle, "field 'tvTitleBarMiddle'", TextView.class);
    // The view is looked up untyped first, so the same view can be cast into rightButton and also
    // given the listener.
    view = Utils.findRequiredView(source, R.id.btn_title_bar_right, "field 'rightButton' and method 'onViewClicked'");
    target.rightButton = Utils.castView(view, R.id.btn_title_bar_right, "field 'rightButton'", Button.class);
    view2131755392 = view;
    // Clicks pass through the debouncing listener to onViewClicked with the clicked view, and the
    // handler switches on that view's id.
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
    GroupOrRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvGroupRoom = null;
    target.tvTitleBarMiddle = null;
    target.rightButton = null;

    // Removing the listener drops its captured reference to the activity.
    view2131755392.setOnClickListener(null);
    view2131755392 = null;
  }
}
