/*
 * Binds a ShareAnswersActivity to its layout. The title text and QR image go into the activity's
 * fields, and each of the four share buttons gets a debouncing click listener that forwards the
 * clicked view to onViewClicked. The button views are kept only in this object, so unbind can
 * detach them. unbind clears the activity fields, removes the listeners and throws if called a
 * second time.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class ShareAnswersActivity_ViewBinding implements Unbinder {
  /**
   * Set to null first thing in unbind. A null here means the bindings were already cleared.
   */
  private ShareAnswersActivity target;

  private View wxShareView;

  private View wxShareTimelineView;

  private View qqShareView;

  private View qzoneShareView;

  @UiThread
  public ShareAnswersActivity_ViewBinding(final ShareAnswersActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigationTitle, "field 'tvNavigationTitle'", TextView.class);
    target.qrImg = Utils.findRequiredViewAsType(source, R.id.qrImg, "field 'qrImg'", ImageView.class);
    // Buttons are found untyped because only their clicks are needed, not a typed field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_wxShare, "method 'onViewClicked'");
    wxShareView = view;
    // All four buttons share one handler. Debouncing keeps rapid repeated taps from starting
    // several shares at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wxShareTimeline, "method 'onViewClicked'");
    wxShareTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq_share, "method 'onViewClicked'");
    qqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qzoneShare, "method 'onViewClicked'");
    qzoneShareView = view;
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
    ShareAnswersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.qrImg = null;

    // Each listener is removed before its reference is dropped, so the buttons stop forwarding
    // clicks to an activity whose fields are now null.
    wxShareView.setOnClickListener(null);
    wxShareView = null;
    wxShareTimelineView.setOnClickListener(null);
    wxShareTimelineView = null;
    qqShareView.setOnClickListener(null);
    qqShareView = null;
    qzoneShareView.setOnClickListener(null);
    qzoneShareView = null;
  }
}
