/*
 * Wires the views of the PersonalDataActivity layout into that activity's fields and routes their
 * clicks and long clicks back to its handlers. The two-argument constructor looks up each view
 * under the given root and casts it to the field's type. Every view that receives a listener is
 * also kept in a field of its own, so that unbind can detach it later. unbind clears the
 * activity's view fields and those listeners in one pass, and it works only once.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private PersonalDataActivity target;

  /**
   * Holds the number view only so unbind can remove its long-click listener; each view field below
   * does the same job for its own view.
   */
  private View view2131755278;

  private View view2131755279;

  private View view2131755282;

  private View view2131755284;

  private View view2131755286;

  private View view2131755288;

  private View view2131755289;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // The decor view as root lets the lookups reach any view in the window, so the content view
    // has to be set before this is called, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that quotes this field description when the id is
    // absent or the view has another type. Binding then stops at that view.
    target.mineTitleIv = Utils.findRequiredViewAsType(source, R.id.mine_title_iv, "field 'mineTitleIv'", ImageView.class);
    target.mineTitleNameEt = Utils.findRequiredViewAsType(source, R.id.mine_title_name_et, "field 'mineTitleNameEt'", TextView.class);
    target.mineTitleJobTv = Utils.findRequiredViewAsType(source, R.id.mine_title_job_tv, "field 'mineTitleJobTv'", TextView.class);
    target.loginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'loginRl'", LinearLayout.class);
    // The view is first found as a plain View and cast separately, because the same reference is
    // also stored for unbinding and given the listener.
    view = Utils.findRequiredView(source, R.id.mine_number_tv, "field 'mineNumberTv' and method 'onViewLongClicked'");
    target.mineNumberTv = Utils.castView(view, R.id.mine_number_tv, "field 'mineNumberTv'", TextView.class);
    view2131755278 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The handler's boolean decides whether the long click is consumed. One handler serves all
        // long-clickable views and receives the pressed view to tell them apart.
        return target.onViewLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_realname_tv, "field 'mineRealnameTv' and method 'onViewLongClicked'");
    target.mineRealnameTv = Utils.castView(view, R.id.mine_realname_tv, "field 'mineRealnameTv'", TextView.class);
    view2131755279 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userDep = Utils.findRequiredViewAsType(source, R.id.user_dep, "field 'userDep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_dep_tv, "field 'userDepTv' and method 'onViewLongClicked'");
    target.userDepTv = Utils.castView(view, R.id.user_dep_tv, "field 'userDepTv'", TextView.class);
    view2131755282 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userPhoneNo = Utils.findRequiredViewAsType(source, R.id.user_phone_no, "field 'userPhoneNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userphone_no_et, "field 'userphoneNoEt', method 'onViewClicked', and method 'onViewLongClicked'");
    target.userphoneNoEt = Utils.castView(view, R.id.userphone_no_et, "field 'userphoneNoEt'", TextView.class);
    view2131755284 = view;
    // DebouncingOnClickListener ignores clicks that arrive in a rapid burst after the first, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has both a click and a long-click listener, so unbind has to clear both.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userMobileNo = Utils.findRequiredViewAsType(source, R.id.user_mobile_no, "field 'userMobileNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_mobile_no_et, "field 'userMobileNoEt', method 'onViewClicked', and method 'onViewLongClicked'");
    target.userMobileNoEt = Utils.castView(view, R.id.user_mobile_no_et, "field 'userMobileNoEt'", TextView.class);
    view2131755286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_email_et, "field 'userEmailEt' and method 'onViewLongClicked'");
    target.userEmailEt = Utils.castView(view, R.id.user_email_et, "field 'userEmailEt'", TextView.class);
    view2131755288 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendMessage, "field 'btnSendMessage' and method 'onViewClicked'");
    target.btnSendMessage = Utils.castView(view, R.id.btn_sendMessage, "field 'btnSendMessage'", TextView.class);
    view2131755289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the phone and mobile views, the send button calls the no-argument onViewClicked,
        // so the activity has two methods of that name.
        target.onViewClicked();
      }
    });
    target.mineSexTv = Utils.findRequiredViewAsType(source, R.id.mine_sex_tv, "field 'mineSexTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    // The target is copied to a local and the field is cleared first, so a second unbind throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineTitleIv = null;
    target.mineTitleNameEt = null;
    target.mineTitleJobTv = null;
    target.loginRl = null;
    target.mineNumberTv = null;
    target.mineRealnameTv = null;
    target.userDep = null;
    target.userDepTv = null;
    target.userPhoneNo = null;
    target.userphoneNoEt = null;
    target.userMobileNo = null;
    target.userMobileNoEt = null;
    target.userEmail = null;
    target.userEmailEt = null;
    target.btnSendMessage = null;
    target.mineSexTv = null;

    // Removing the listeners matters because each anonymous listener holds the activity through
    // the captured target.
    view2131755278.setOnLongClickListener(null);
    view2131755278 = null;
    view2131755279.setOnLongClickListener(null);
    view2131755279 = null;
    view2131755282.setOnLongClickListener(null);
    view2131755282 = null;
    view2131755284.setOnClickListener(null);
    view2131755284.setOnLongClickListener(null);
    view2131755284 = null;
    view2131755286.setOnClickListener(null);
    view2131755286.setOnLongClickListener(null);
    view2131755286 = null;
    view2131755288.setOnLongClickListener(null);
    view2131755288 = null;
    view2131755289.setOnClickListener(null);
    view2131755289 = null;
  }
}
