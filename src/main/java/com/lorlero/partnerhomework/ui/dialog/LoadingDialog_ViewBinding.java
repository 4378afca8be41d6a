/*
 * Fills LoadingDialog's animation view and caption fields from the inflated layout and nulls them
 * again on unbind. findRequiredViewAsType fails at bind time if an id is missing or the view has
 * the wrong type.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.opensource.svgaplayer.SVGAImageView;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.svgaLoading = Utils.findRequiredViewAsType(source, R.id.svga_loading, "field 'svgaLoading'", SVGAImageView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so its fields can still be cleared after this.target is
    // nulled. A second call throws.
    LoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svgaLoading = null;
    target.tvLoading = null;
  }
}
