/*
 * Connects MyAnswersActivity to its layout. It writes the title and list into activity fields. The
 * delete, share, select-all and lock views get both an activity field and a debouncing click
 * listener. bot_bg gets a field only, and tv_delete and btn_cancel get listeners only. Every
 * listener forwards to onViewClicked. unbind runs once: it clears the target, nulls the seven view
 * fields and detaches all six listeners, and a second call throws.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class MyAnswersActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null in unbind, which is how a repeated unbind is detected.
   */
  private MyAnswersActivity target;

  /**
   * Kept only so unbind can detach the listener; the same holds for the other view fields below.
   */
  private View viewIvDelete;

  private View viewIvShare;

  private View viewTvSelectAll;

  private View viewIvLock;

  private View viewBtnCancel;

  private View viewTvDelete;

  @UiThread
  public MyAnswersActivity_ViewBinding(MyAnswersActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.rvMyAnswer = Utils.findRequiredViewAsType(source, R.id.rv_my_answer, "field 'rvMyAnswer'", RecyclerView.class);
    // This view is both a field and a click target, so it is found once and cast separately; the
    // description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    // castView fails if the found view is not an ImageView.
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    // Debouncing ignores a click that follows another too quickly, so a double tap cannot switch
    // edit mode on and straight back off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'onViewClicked'");
    target.ivLock = Utils.castView(view, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    viewIvLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // bot_bg is only shown or hidden by setEditMode, so it gets a field but no listener.
    target.bottomBg = Utils.findRequiredView(source, R.id.bot_bg, "field 'bottomBg'");
    // tv_delete and btn_cancel have no activity fields; the references kept here are what let
    // unbind detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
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
    // Copied to a local before the field is cleared, so the activity's fields can still be nulled
    // below.
    MyAnswersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null; setEditMode's null checks make it skip each
    // of them.
    target.tvNavigationTitle = null;
    target.rvMyAnswer = null;
    target.ivDelete = null;
    target.ivShare = null;
    target.tvSelectAll = null;
    target.ivLock = null;
    target.bottomBg = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewIvLock.setOnClickListener(null);
    viewIvLock = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
