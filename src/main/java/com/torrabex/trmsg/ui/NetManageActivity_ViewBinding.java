/*
 * Wires NetManageActivity to its layout. The constructor finds the three display TextViews and the
 * edit row in the given view tree and assigns them into the activity. It also routes clicks on the
 * row, through a DebouncingOnClickListener, to onViewClicked. unbind releases all of these. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class NetManageActivity_ViewBinding implements Unbinder {
  private NetManageActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131755266;

  @UiThread
  public NetManageActivity_ViewBinding(NetManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetManageActivity_ViewBinding(final NetManageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, during binding, rather than at first
    // use.
    target.netNameContentTv = Utils.findRequiredViewAsType(source, R.id.net_name_content_tv, "field 'netNameContentTv'", TextView.class);
    target.netAddressContentTv = Utils.findRequiredViewAsType(source, R.id.net_address_content_tv, "field 'netAddressContentTv'", TextView.class);
    target.netPortContentTv = Utils.findRequiredViewAsType(source, R.id.net_port_content_tv, "field 'netPortContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.net_edit_ll, "method 'onViewClicked'");
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetManageActivity target = this.target;
    // A second unbind throws here, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netNameContentTv = null;
    target.netAddressContentTv = null;
    target.netPortContentTv = null;

    view2131755266.setOnClickListener(null);
    view2131755266 = null;
  }
}
