/*
 * Binds the join-group screen: the text field goes into the activity's joinGroupEt field and the
 * join_group_tv view calls the activity's parameterless onViewClicked(). unbind clears both and
 * throws on a second call.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  private View joinGroupTvView;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // Searches the window decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    target.joinGroupEt = Utils.findRequiredViewAsType(source, R.id.join_group_et, "field 'joinGroupEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.join_group_tv, "method 'onViewClicked'");
    // Kept only here because the activity has no field for this view, so that unbind can detach
    // its listener.
    joinGroupTvView = view;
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
    JoinGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a further unbind call fails at the null check above.
    this.target = null;

    target.joinGroupEt = null;

    joinGroupTvView.setOnClickListener(null);
    joinGroupTvView = null;
  }
}
