/*
 * Connects MoreActivity to its layout. The constructor finds the title, version and ad checkbox
 * and writes them into the activity's fields. It then gives eight views a debouncing click
 * listener, each forwarding to onViewClicked. Each clickable view is also kept in its own field so
 * unbind can detach its listener later. unbind may run once: it clears the target, nulls the
 * activity's view fields and removes every listener, and a second call throws.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class MoreActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null in unbind, which is how a repeated unbind is detected.
   */
  private MoreActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other view fields below serve the same
   * purpose.
   */
  private View viewBtnUpdate;

  private View viewBtnUserRule;

  private View viewBtnSecretRule;

  private View viewIvBack;

  private View viewChooseRl;

  private View viewChildRl;

  private View viewThirdRl;

  private View viewBeian;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // given type; the string names the field in that error.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.toggAd = Utils.findRequiredViewAsType(source, R.id.togg_ad, "field 'toggAd'", CheckBox.class);
    // Found without a cast because only its click is needed; the description names the handler for
    // the error message.
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onViewClicked'");
    viewBtnUpdate = view;
    // DebouncingOnClickListener ignores a click that follows another before its debounce resets,
    // so a quick double tap on update runs checkForUpdate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method, which tells them apart by view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_rule, "method 'onViewClicked'");
    viewBtnUserRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_secret_rule, "method 'onViewClicked'");
    viewBtnSecretRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_rl, "method 'onViewClicked'");
    viewChooseRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_rl, "method 'onViewClicked'");
    viewChildRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_rl, "method 'onViewClicked'");
    viewThirdRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.beian_view, "method 'onViewClicked'");
    viewBeian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's view fields can still be
    // nulled below.
    MoreActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code running after unbind must
    // not use them.
    target.tvNavigationTitle = null;
    target.tvVersion = null;
    target.toggAd = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewBtnUserRule.setOnClickListener(null);
    viewBtnUserRule = null;
    viewBtnSecretRule.setOnClickListener(null);
    viewBtnSecretRule = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewChooseRl.setOnClickListener(null);
    viewChooseRl = null;
    viewChildRl.setOnClickListener(null);
    viewChildRl = null;
    viewThirdRl.setOnClickListener(null);
    viewThirdRl = null;
    viewBeian.setOnClickListener(null);
    viewBeian = null;
  }
}
