/*
 * Binds ComSearchActivity's input field, clear icon and suggestion list, and sends clicks on the
 * clear icon, cancel text and delete-all row to onViewClicked. That method tells the three apart
 * by view id. The clicked views are kept so unbind can remove their listeners; unbind fails if it
 * is called twice.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevex.comment.R;

public class ComSearchActivity_ViewBinding implements Unbinder {
  private ComSearchActivity target;

  /**
   * These references exist only so unbind can detach the listeners it set.
   */
  private View cleanInputView;

  private View cancelView;

  private View deleteAllView;

  @UiThread
public ComSearchActivity_ViewBinding(final ComSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clean_input, "field 'ivCleanInput' and method 'onViewClicked'");
    target.ivCleanInput = Utils.castView(view, R.id.iv_clean_input, "field 'ivCleanInput'", ImageView.class);
    cleanInputView = view;
    // Passes the clicked view itself through, because onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    // The cancel and delete-all views have no field in the activity; they are looked up only to
    // receive clicks.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_all, "method 'onViewClicked'");
    deleteAllView = view;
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
    ComSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivCleanInput = null;
    target.rvSearchHistory = null;

    // Listeners are removed before the references are dropped, so a later click cannot reach the
    // released activity.
    cleanInputView.setOnClickListener(null);
    cleanInputView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
