package com.torrabex.trmsg.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torrabex.trmsg.widget.CustomExpandableListView;

import com.torrabex.trmsg.R;

public class ContactListFragment_ViewBinding implements Unbinder {
  private ContactListFragment target;

  private View view2131755391;

  private View rlChatRoomView;

  private View rlGroupView;

  @UiThread
  public ContactListFragment_ViewBinding(final ContactListFragment target, View source) {
    this.target = target;

    View view;
    target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    target.contactGroupElv = Utils.findRequiredViewAsType(source, R.id.contact_group_elv, "field 'contactGroupElv'", CustomExpandableListView.class);
    target.containerSv = Utils.findRequiredViewAsType(source, R.id.container_sv, "field 'containerSv'", ScrollView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right, "field 'rightButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_title_bar_right, "method 'onViewClicked'");
    view2131755391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chat_room, "method 'onViewClicked'");
    rlChatRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group, "method 'onViewClicked'");
    rlGroupView = view;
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
    ContactListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultLv = null;
    target.queryDataEt = null;
    target.contactGroupElv = null;
    target.containerSv = null;
    target.rightButton = null;

    view2131755391.setOnClickListener(null);
    view2131755391 = null;
    rlChatRoomView.setOnClickListener(null);
    rlChatRoomView = null;
    rlGroupView.setOnClickListener(null);
    rlGroupView = null;
  }
}
