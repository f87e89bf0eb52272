/*
 * Binds RefuseRequestActivity's text box and right title button, and forwards debounced clicks on
 * the right title bar area to onViewClicked. That area gets no activity field. Its view is kept
 * here only so unbind can remove the listener, and unbind throws if it is called a second time.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class RefuseRequestActivity_ViewBinding implements Unbinder {
  private RefuseRequestActivity target;

  private View view2131755391;

  @UiThread
  public RefuseRequestActivity_ViewBinding(RefuseRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefuseRequestActivity_ViewBinding(final RefuseRequestActivity target, View source) {
    this.target = target;

    View view;
    target.refuseContentEt = Utils.findRequiredViewAsType(source, R.id.refuse_content_et, "field 'refuseContentEt'", EditText.class);
    target.btnTitleBarRight = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right, "field 'btnTitleBarRight'", Button.class);
    // The description names only the method, because this view is bound for its click alone.
    view = Utils.findRequiredView(source, R.id.ll_title_bar_right, "method 'onViewClicked'");
    view2131755391 = view;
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
    RefuseRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refuseContentEt = null;
    target.btnTitleBarRight = null;

    // Dropping the listener releases the activity it captured.
    view2131755391.setOnClickListener(null);
    view2131755391 = null;
  }
}
