/*
 * Connects AccountSetActivity to its inflated layout: it looks up each required view by id,
 * assigns the annotated fields and sends clicks on the five clickable views to onViewClicked.
 * References to the clickable views are kept here so unbind can remove their listeners and release
 * everything. unbind may run only once per instance.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class AccountSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private AccountSetActivity target;

  private View pwdSetView;

  private View phoneView;

  /**
   * The service, logout and cancel views have no field on the activity, so this binding holds
   * their only reference.
   */
  private View qqServiceView;

  private View logoutView;

  private View cancelAccountView;

  @UiThread
  public AccountSetActivity_ViewBinding(final AccountSetActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired methods throw with the given description when the id is missing from the
    // layout.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    // One lookup serves both the rlPwdSet field and its click handler.
    view = Utils.findRequiredView(source, R.id.rl_pwdSet, "field 'rlPwdSet' and method 'onViewClicked'");
    target.rlPwdSet = Utils.castView(view, R.id.rl_pwdSet, "field 'rlPwdSet'", RelativeLayout.class);
    pwdSetView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onViewClicked'");
    target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qqService, "method 'onViewClicked'");
    qqServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancelAccount, "method 'onViewClicked'");
    cancelAccountView = view;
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
    AccountSetActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from holding the view tree after unbind.
    target.tvNavigationTitle = null;
    target.rlPwdSet = null;
    target.tvPhone = null;
    target.rlPhone = null;

    // Listeners are removed first, since each one captures the target activity.
    pwdSetView.setOnClickListener(null);
    pwdSetView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    qqServiceView.setOnClickListener(null);
    qqServiceView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    cancelAccountView.setOnClickListener(null);
    cancelAccountView = null;
  }
}
