/*
 * Connects CreateGroupActivity's annotated view fields and its click handler to the layout, and
 * undoes that on unbind. The constructor looks up each required view under the source view and
 * assigns it to the activity field. It also wires the check row and the commit button to
 * onViewClicked. Those two clickable views are kept so that unbind can detach their listeners, and
 * unbind may run only once.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  private View view2131755214;

  private View view2131755181;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    target.groupCheckTv = Utils.findRequiredViewAsType(source, R.id.group_check_tv, "field 'groupCheckTv'", TextView.class);
    target.groupNameEt = Utils.findRequiredViewAsType(source, R.id.group_name_et, "field 'groupNameEt'", EditText.class);
    target.groupIntroductionEt = Utils.findRequiredViewAsType(source, R.id.group_introduction_et, "field 'groupIntroductionEt'", EditText.class);
    target.groupNameHintTv = Utils.findRequiredViewAsType(source, R.id.group_name_hint_tv, "field 'groupNameHintTv'", TextView.class);
    target.groupCheckHintTv = Utils.findRequiredViewAsType(source, R.id.group_check_hint_tv, "field 'groupCheckHintTv'", TextView.class);
    target.groupIntroductionHintTv = Utils.findRequiredViewAsType(source, R.id.group_introduction_hint_tv, "field 'groupIntroductionHintTv'", TextView.class);
    // The check row is both a bound field and a click source, so it is found once and then cast to
    // RelativeLayout for the field.
    view = Utils.findRequiredView(source, R.id.group_check_rl, "field 'groupCheckRl' and method 'onViewClicked'");
    target.groupCheckRl = Utils.castView(view, R.id.group_check_rl, "field 'groupCheckRl'", RelativeLayout.class);
    view2131755214 = view;
    // ButterKnife's DebouncingOnClickListener suppresses clicks that arrive in quick succession,
    // then passes the tapped view to onViewClicked, which tells the two sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    CreateGroupActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCheckTv = null;
    target.groupNameEt = null;
    target.groupIntroductionEt = null;
    target.groupNameHintTv = null;
    target.groupCheckHintTv = null;
    target.groupIntroductionHintTv = null;
    target.groupCheckRl = null;

    // Listeners are removed before the view references are dropped, so these views stop calling
    // into the activity.
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
    view2131755181.setOnClickListener(null);
    view2131755181 = null;
  }
}
