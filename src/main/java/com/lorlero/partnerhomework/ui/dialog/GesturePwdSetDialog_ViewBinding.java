/*
 * Wires three views of a GesturePwdSetDialog layout to the dialog's onViewClicked handler and
 * later detaches them. The constructor looks up each view, keeps it in a private field and gives
 * it a debouncing click listener that passes the clicked view on. unbind clears the target and
 * each listener so the dialog and its views can be released. Each binding can be unbound only
 * once.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevex.comment.R;

public class GesturePwdSetDialog_ViewBinding implements Unbinder {
  private GesturePwdSetDialog target;

  private View gesturePwdAgainView;

  private View setGesturePwdView;

  private View cancelView;

  @UiThread
  public GesturePwdSetDialog_ViewBinding(final GesturePwdSetDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a layout without this
    // view fails when the dialog is bound, not when it is clicked.
    view = Utils.findRequiredView(source, R.id.tv_gesture_pwd_again, "method 'onViewClicked'");
    gesturePwdAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_gesture_pwd, "method 'onViewClicked'");
    setGesturePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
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
    // Nulling target marks the binding as spent, so a second unbind throws here instead of
    // clearing listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gesturePwdAgainView.setOnClickListener(null);
    gesturePwdAgainView = null;
    setGesturePwdView.setOnClickListener(null);
    setGesturePwdView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
