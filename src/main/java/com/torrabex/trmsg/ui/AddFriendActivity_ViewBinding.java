/*
 * Binds the add-friend screen by storing eight views in the activity's fields and wiring three
 * views (the friend row, the group row and the query commit button) to the activity's
 * onViewClicked(View). The one-argument constructor searches the whole window decor, so it has to
 * be called after setContentView. unbind clears the activity's fields and detaches the three
 * listeners, and throws if called twice.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View llFriendView;

  private View llGroupView;

  /**
   * Holds the view found by R.id.btn_commit_query_friend; the activity has no field for it, so it
   * is kept only so unbind can clear its listener.
   */
  private View view2131755181;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'ivFriend'", ImageView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    // The friend row serves both as the llFriend field, after castView checks it is a
    // LinearLayout, and as a click source; if this id is not a LinearLayout, binding fails here
    // with IllegalStateException.
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'llFriend' and method 'onViewClicked'");
    target.llFriend = Utils.castView(view, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'onViewClicked'");
    target.llGroup = Utils.castView(view, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    llGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvAddfriend = Utils.findRequiredViewAsType(source, R.id.lv_addfriend, "field 'lvAddfriend'", ListView.class);
    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_query_friend, "method 'onViewClicked'");
    view2131755181 = view;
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
    AddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFriend = null;
    target.tvFriend = null;
    target.llFriend = null;
    target.ivGroup = null;
    target.tvGroup = null;
    target.llGroup = null;
    target.lvAddfriend = null;
    target.queryDataEt = null;

    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llGroupView.setOnClickListener(null);
    llGroupView = null;
    view2131755181.setOnClickListener(null);
    view2131755181 = null;
  }
}
