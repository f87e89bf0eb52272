/*
 * Connects an EditRoomInfoActivity to its layout. The constructor looks up the four form views by
 * id, stores them in the activity's fields, and routes clicks on the submit button and the
 * join-option row to onViewClicked. unbind undoes all of this and may be called only once.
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

public class EditRoomInfoActivity_ViewBinding implements Unbinder {
  private EditRoomInfoActivity target;

  /**
   * Kept only so unbind can detach the submit button's click listener.
   */
  private View view2131755181;

  /**
   * Kept only so unbind can detach the join-option row's click listener.
   */
  private View view2131755214;

  @UiThread
  public EditRoomInfoActivity_ViewBinding(EditRoomInfoActivity target) {
    // With no root given, the window's decor view is searched, so the content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditRoomInfoActivity_ViewBinding(final EditRoomInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.groupNameEt = Utils.findRequiredViewAsType(source, R.id.group_name_et, "field 'groupNameEt'", EditText.class);
    target.groupCheckTv = Utils.findRequiredViewAsType(source, R.id.group_check_tv, "field 'groupCheckTv'", TextView.class);
    target.groupIntroductionEt = Utils.findRequiredViewAsType(source, R.id.group_introduction_et, "field 'groupIntroductionEt'", EditText.class);
    target.groupNoticeEt = Utils.findRequiredViewAsType(source, R.id.group_notice_et, "field 'groupNoticeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_query_friend, "method 'onViewClicked'");
    view2131755181 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    EditRoomInfoActivity target = this.target;
    // A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameEt = null;
    target.groupCheckTv = null;
    target.groupIntroductionEt = null;
    target.groupNoticeEt = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view2131755181.setOnClickListener(null);
    view2131755181 = null;
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
  }
}
