/*
 * Binds the settings fragment's views inside a given root view and sends clicks on six views to
 * the fragment's single onViewClicked(View), which must tell them apart by view id. Only the two
 * switch views are also stored in the fragment's fields; the other four are kept here so unbind
 * can detach their listeners. The constructor needs the fragment's layout to exist, and unbind may
 * run only once, after which the bound fields are null.
 */
package com.torrabex.trmsg.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torrabex.trmsg.widget.SwitchButton;

import com.torrabex.trmsg.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private SettingsFragment target;

  private View tvFeedbackView;

  private View tvPersonDataView;

  private View switchSoundView;

  private View switchVibrateView;

  private View btnLogoutView;

  private View tvVersionUpdateView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switch_sound, "field 'switchSound' and method 'onViewClicked'");
    target.switchSound = Utils.castView(view, R.id.switch_sound, "field 'switchSound'", SwitchButton.class);
    switchSoundView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_vibrate, "field 'switchVibrate' and method 'onViewClicked'");
    target.switchVibrate = Utils.castView(view, R.id.switch_vibrate, "field 'switchVibrate'", SwitchButton.class);
    switchVibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_data, "method 'onViewClicked'");
    tvPersonDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version_update, "method 'onViewClicked'");
    tvVersionUpdateView = view;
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
    SettingsFragment target = this.target;
    // A second unbind fails here instead of dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchSound = null;
    target.switchVibrate = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture the fragment.
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    tvPersonDataView.setOnClickListener(null);
    tvPersonDataView = null;
    switchSoundView.setOnClickListener(null);
    switchSoundView = null;
    switchVibrateView.setOnClickListener(null);
    switchVibrateView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    tvVersionUpdateView.setOnClickListener(null);
    tvVersionUpdateView = null;
  }
}
