/*
 * Connects TabHomeActivity's bottom tab views to its fields and routes clicks on the read, home,
 * mine and practice containers to its onViewClicked. The constructor looks up every view in the
 * source view, failing if any is missing, and keeps the four clickable containers so unbind can
 * detach their listeners. unbind may run only once: it clears the target reference first, then
 * nulls every bound field and removes each click listener.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lorlero.partnerhomework.R;

public class TabHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared, so a second unbind throws.
   */
  private TabHomeActivity target;

  /**
   * Kept so unbind can detach the read container's listener; clickView2 to clickView4 do the same
   * for the home, mine and practice containers.
   */
  private View rlReadView;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  @UiThread
  public TabHomeActivity_ViewBinding(final TabHomeActivity target, View source) {
    this.target = target;

    View view;
    target.btnHome = Utils.findRequiredView(source, R.id.btn_home, "field 'btnHome'");
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.btnRead = Utils.findRequiredView(source, R.id.btn_read, "field 'btnRead'");
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.btnMine = Utils.findRequiredView(source, R.id.btn_mine, "field 'btnMine'");
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.btnPractice = Utils.findRequiredView(source, R.id.btn_practice, "field 'btnPractice'");
    target.tvPractice = Utils.findRequiredViewAsType(source, R.id.tv_practice, "field 'tvPractice'", TextView.class);
    target.ivBgHome = Utils.findRequiredViewAsType(source, R.id.iv_bg_home, "field 'ivBgHome'", ImageView.class);
    target.ivBgRead = Utils.findRequiredViewAsType(source, R.id.iv_bg_read, "field 'ivBgRead'", ImageView.class);
    target.ivBgPractice = Utils.findRequiredViewAsType(source, R.id.iv_bg_practice, "field 'ivBgPractice'", ImageView.class);
    target.ivBgMine = Utils.findRequiredViewAsType(source, R.id.iv_bg_mine, "field 'ivBgMine'", ImageView.class);
    // The read container is both a field and a click source, so it is found once as a plain view,
    // cast to RelativeLayout for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_read, "field 'rlRead' and method 'onViewClicked'");
    target.rlRead = Utils.castView(view, R.id.rl_read, "field 'rlRead'", RelativeLayout.class);
    rlReadView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once; all four containers share that single handler, which must tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Home, mine and practice have no activity fields, so these containers are referenced only
    // here for their listeners.
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'onViewClicked'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onViewClicked'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_practice, "method 'onViewClicked'");
    clickView4 = view;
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
    TabHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHome = null;
    target.tvHome = null;
    target.btnRead = null;
    target.tvRead = null;
    target.btnMine = null;
    target.tvMine = null;
    target.btnPractice = null;
    target.tvPractice = null;
    target.ivBgHome = null;
    target.ivBgRead = null;
    target.ivBgPractice = null;
    target.ivBgMine = null;
    target.rlRead = null;

    // Removing the listeners drops the anonymous handlers that still hold the activity.
    rlReadView.setOnClickListener(null);
    rlReadView = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
  }
}
