/*
 * Binds the group-member chooser by storing the list, the search view, the right title-bar
 * container and the right title-bar button in the activity, and makes the button call the
 * activity's parameterless onViewClicked(). unbind clears those four fields and the button's
 * listener.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class ChooseGroupMemeberActivity_ViewBinding implements Unbinder {
  private ChooseGroupMemeberActivity target;

  /**
   * The right title-bar button, also exposed to the activity as tv_checked; kept here so unbind
   * can remove its listener.
   */
  private View view2131755392;

  @UiThread
  public ChooseGroupMemeberActivity_ViewBinding(ChooseGroupMemeberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseGroupMemeberActivity_ViewBinding(final ChooseGroupMemeberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_title_bar_right, "field 'tv_checked' and method 'onViewClicked'");
    // Despite the field name tv_checked, castView requires this view to be a Button and throws
    // IllegalStateException otherwise.
    target.tv_checked = Utils.castView(view, R.id.btn_title_bar_right, "field 'tv_checked'", Button.class);
    view2131755392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded, since this is the only click binding on the screen.
        target.onViewClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.llTitleBarRight = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_right, "field 'llTitleBarRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGroupMemeberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_checked = null;
    target.listView = null;
    target.searchView = null;
    target.llTitleBarRight = null;

    view2131755392.setOnClickListener(null);
    view2131755392 = null;
  }
}
