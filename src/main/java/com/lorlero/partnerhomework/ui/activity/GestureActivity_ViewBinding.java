/*
 * Wires a GestureActivity to its layout: the constructor looks up the title, gesture lock view,
 * reminder text and forget-gesture text by id in the source view and stores them in the activity's
 * fields. It also routes clicks on the forget-gesture text to onViewClicked, passing the clicked
 * view along. unbind reverses this once, nulling the fields and detaching the listener.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.wangnan.library.GestureLockView;

public class GestureActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released, so a second unbind
   * throws.
   */
  private GestureActivity target;

  /**
   * Kept only so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View forgetGestureView;

  @UiThread
  public GestureActivity_ViewBinding(final GestureActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.viewGestureLock = Utils.findRequiredViewAsType(source, R.id.view_gesture_lock, "field 'viewGestureLock'", GestureLockView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_gesture, "field 'tvForgetGesture' and method 'onViewClicked'");
    target.tvForgetGesture = Utils.castView(view, R.id.tv_forget_gesture, "field 'tvForgetGesture'", TextView.class);
    forgetGestureView = view;
    // The debouncing listener ignores rapid repeat clicks before handing the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.viewGestureLock = null;
    target.tvRemind = null;
    target.tvForgetGesture = null;

    forgetGestureView.setOnClickListener(null);
    forgetGestureView = null;
  }
}
