/*
 * Binds EditGroupInfoActivity's four form fields to their layout views and routes clicks on the
 * commit button and the join-setting row to onViewClicked. The two clickable views are held so
 * that unbind can remove their listeners. unbind also clears the fields and throws if it is called
 * twice.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class EditGroupInfoActivity_ViewBinding implements Unbinder {
  private EditGroupInfoActivity target;

  private View view2131755181;

  private View view2131755214;

  @UiThread
  public EditGroupInfoActivity_ViewBinding(EditGroupInfoActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupInfoActivity_ViewBinding(final EditGroupInfoActivity target, View source) {
    this.target = target;

    View view;
    target.groupNameEt = Utils.findRequiredViewAsType(source, R.id.group_name_et, "field 'groupNameEt'", EditText.class);
    target.groupCheckTv = Utils.findRequiredViewAsType(source, R.id.group_check_tv, "field 'groupCheckTv'", TextView.class);
    target.groupIntroductionEt = Utils.findRequiredViewAsType(source, R.id.group_introduction_et, "field 'groupIntroductionEt'", EditText.class);
    target.groupNoticeEt = Utils.findRequiredViewAsType(source, R.id.group_notice_et, "field 'groupNoticeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_query_friend, "method 'onViewClicked'");
    view2131755181 = view;
    // Clicks are debounced, then passed on as the tapped view, which onViewClicked tells apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The check row here is only a click source, not a bound field, so it is not cast or stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.group_check_rl, "method 'onViewClicked'");
    view2131755214 = view;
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
    EditGroupInfoActivity target = this.target;
    // Clearing target first makes a repeat call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameEt = null;
    target.groupCheckTv = null;
    target.groupIntroductionEt = null;
    target.groupNoticeEt = null;

    // Listeners are detached before the view references are dropped, so the views stop calling
    // into the activity.
    view2131755181.setOnClickListener(null);
    view2131755181 = null;
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
  }
}
