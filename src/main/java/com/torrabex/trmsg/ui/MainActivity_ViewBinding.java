/*
 * Binds the main screen's three buttons and its unread-count label to the activity, and routes
 * clicks on the three buttons to the activity's onViewClicked(View), which distinguishes them by
 * id. The one-argument constructor uses the window decor as the search root, so setContentView
 * must run first. unbind nulls the four fields and detaches the three listeners; a second call
 * throws IllegalStateException.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnConversationView;

  private View btnAddressListView;

  private View btnSettingView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_conversation, "field 'btnConversation' and method 'onViewClicked'");
    // castView throws IllegalStateException, naming the field, if the view with this id is not a
    // Button.
    target.btnConversation = Utils.castView(view, R.id.btn_conversation, "field 'btnConversation'", Button.class);
    btnConversationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address_list, "field 'btnAddressList' and method 'onViewClicked'");
    target.btnAddressList = Utils.castView(view, R.id.btn_address_list, "field 'btnAddressList'", Button.class);
    btnAddressListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onViewClicked'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unread label is only stored, not made clickable, so unbind has no listener to remove for
    // it.
    target.unreadMsgNumber = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadMsgNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConversation = null;
    target.btnAddressList = null;
    target.btnSetting = null;
    target.unreadMsgNumber = null;

    // The listeners are cleared through the binding's own references, because the anonymous
    // listeners hold the activity.
    btnConversationView.setOnClickListener(null);
    btnConversationView = null;
    btnAddressListView.setOnClickListener(null);
    btnAddressListView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
