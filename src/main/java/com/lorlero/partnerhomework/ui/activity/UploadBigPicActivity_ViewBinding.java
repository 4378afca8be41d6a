/*
 * Binds UploadBigPicActivity's rvBigPic field and forwards clicks on ivDelete and ivFinish,
 * through debouncing listeners, to onViewClicked. The two clickable views are kept so unbind can
 * remove their listeners, after clearing the field; a second unbind throws.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class UploadBigPicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as released.
   */
  private UploadBigPicActivity target;

  private View deleteView;

  private View finishView;

  @UiThread
  public UploadBigPicActivity_ViewBinding(final UploadBigPicActivity target, View source) {
    this.target = target;

    View view;
    target.rvBigPic = Utils.findRequiredViewAsType(source, R.id.rvBigPic, "field 'rvBigPic'", RecyclerView.class);
    // The delete and finish buttons have no fields on the activity; they are looked up only to
    // attach listeners.
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFinish, "method 'onViewClicked'");
    finishView = view;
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
    UploadBigPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBigPic = null;

    // The listeners are detached so the buttons no longer call the released activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
