/*
 * Binds MainActivity's image, skip button, ad container and logo by ID, and sends clicks on the
 * image and the skip button to onViewClick. unbind clears those fields and listeners and may run
 * only once.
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

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mainimageView;

  private View jumpBtnView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this ID, so the layout must contain all four
    // views.
    view = Utils.findRequiredView(source, R.id.main_imageview, "field 'mainimage' and method 'onViewClick'");
    target.mainimage = Utils.castView(view, R.id.main_imageview, "field 'mainimage'", ImageView.class);
    mainimageView = view;
    // The debouncing listener drops rapid repeat clicks, so finishActivity or handleClick is not
    // triggered twice from one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_bt, "field 'jumpBtn' and method 'onViewClick'");
    target.jumpBtn = Utils.castView(view, R.id.skip_bt, "field 'jumpBtn'", TextView.class);
    jumpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.splash_ad_view_container, "field 'adContainer'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainimage = null;
    target.jumpBtn = null;
    target.adContainer = null;
    target.ivLogo = null;

    mainimageView.setOnClickListener(null);
    mainimageView = null;
    jumpBtnView.setOnClickListener(null);
    jumpBtnView = null;
  }
}
