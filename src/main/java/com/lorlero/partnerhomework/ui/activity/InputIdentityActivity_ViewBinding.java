/*
 * Binds InputIdentityActivity's title text and identity list to views found by id in the source
 * view, failing if either is absent, and nulls both fields on unbind.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class InputIdentityActivity_ViewBinding implements Unbinder {
  private InputIdentityActivity target;

  @UiThread
  public InputIdentityActivity_ViewBinding(InputIdentityActivity target, View source) {
    this.target = target;

    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.rvIputIdentity = Utils.findRequiredViewAsType(source, R.id.rv_iput_identity, "field 'rvIputIdentity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputIdentityActivity target = this.target;
    // A null target means unbind already ran. Calling it again throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.rvIputIdentity = null;
  }
}
