/*
 * Binds AddGroupRequestActivity's fields and button clicks in the ButterKnife style. The
 * constructor looks up six views by id, stores them in the activity's fields, and routes both
 * buttons to onViewClicked through DebouncingOnClickListener. unbind reverses this by clearing
 * those fields and removing the listeners. A binding can be unbound only once.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class AddGroupRequestActivity_ViewBinding implements Unbinder {
  private AddGroupRequestActivity target;

  private View view2131755188;

  private View view2131755189;

  @UiThread
  public AddGroupRequestActivity_ViewBinding(AddGroupRequestActivity target) {
    // This constructor uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupRequestActivity_ViewBinding(final AddGroupRequestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field in that error.
    target.memberNameTv = Utils.findRequiredViewAsType(source, R.id.member_name_tv, "field 'memberNameTv'", TextView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.starttimeTv = Utils.findRequiredViewAsType(source, R.id.starttime_tv, "field 'starttimeTv'", TextView.class);
    target.requestContentTv = Utils.findRequiredViewAsType(source, R.id.request_content_tv, "field 'requestContentTv'", TextView.class);
    target.handlerResultLl = Utils.findRequiredViewAsType(source, R.id.handler_result_ll, "field 'handlerResultLl'", LinearLayout.class);
    target.handlerResultTv = Utils.findRequiredViewAsType(source, R.id.handler_result_tv, "field 'handlerResultTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'onViewClicked'");
    // The button views are kept so that unbind can remove their listeners later.
    view2131755188 = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not send two join
    // responses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_btn, "method 'onViewClicked'");
    view2131755189 = view;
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
    AddGroupRequestActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberNameTv = null;
    target.groupNameTv = null;
    target.starttimeTv = null;
    target.requestContentTv = null;
    target.handlerResultLl = null;
    target.handlerResultTv = null;

    view2131755188.setOnClickListener(null);
    view2131755188 = null;
    view2131755189.setOnClickListener(null);
    view2131755189 = null;
  }
}
