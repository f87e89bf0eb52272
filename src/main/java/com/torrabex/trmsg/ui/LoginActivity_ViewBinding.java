/*
 * Binds the login screen by storing eight views in the activity's fields and sending clicks from
 * four views (the accounts icon, the login button, the password-visibility frame and the right
 * title-bar container) to the activity's onViewClicked(View), which tells them apart by id. The
 * one-argument constructor searches the window decor, so it runs after setContentView. unbind
 * nulls the eight fields and removes the four listeners, and a second call throws.
 */
package com.torrabex.trmsg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.trmsg.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View accountsIvView;

  private View passwordShowFlView;

  private View loginBtnView;

  /**
   * The right title-bar container; the activity holds only rightButton, so this reference exists
   * only for unbind.
   */
  private View view2131755391;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'usernameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.accounts_iv, "field 'accountsIv' and method 'onViewClicked'");
    target.accountsIv = Utils.castView(view, R.id.accounts_iv, "field 'accountsIv'", ImageView.class);
    accountsIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    // passwordShowIv itself gets no listener; of the password views, only password_show_fl reports
    // clicks through this binding.
    target.passwordShowIv = Utils.findRequiredViewAsType(source, R.id.password_show_iv, "field 'passwordShowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // Debouncing keeps a fast double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed only as View, so any widget class passes the cast.
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
    view = Utils.findRequiredView(source, R.id.password_show_fl, "field 'passwordShowFl' and method 'onViewClicked'");
    target.passwordShowFl = Utils.castView(view, R.id.password_show_fl, "field 'passwordShowFl'", FrameLayout.class);
    passwordShowFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rightButton is bound as a field only; the click binding is on ll_title_bar_right, so
    // onViewClicked receives that container's view, not btn_title_bar_right.
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right, "field 'rightButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_title_bar_right, "method 'onViewClicked'");
    view2131755391 = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEt = null;
    target.accountsIv = null;
    target.passwordEt = null;
    target.passwordShowIv = null;
    target.loginBtn = null;
    target.viewLine = null;
    target.passwordShowFl = null;
    target.rightButton = null;

    accountsIvView.setOnClickListener(null);
    accountsIvView = null;
    passwordShowFlView.setOnClickListener(null);
    passwordShowFlView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    view2131755391.setOnClickListener(null);
    view2131755391 = null;
  }
}
