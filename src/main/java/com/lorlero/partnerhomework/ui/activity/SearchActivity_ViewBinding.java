/*
 * Binds the views of SearchActivity: the constructor looks up the search field, the clean-input
 * icon and three RecyclerViews inside source and stores them in the target's fields. It also
 * routes clicks on the clean-input icon, the cancel text and the clean-history text to
 * target.onViewClicked through debouncing listeners. unbind clears those fields and detaches the
 * listeners.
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

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and checked there, so a second unbind throws instead of clearing twice.
   */
  private SearchActivity target;

  private View cancelView;

  private View backView;

  private View cleanInputView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // One lookup serves both the field and the click handler, so the view is fetched once and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_clean_input, "field 'ivCleanInput' and method 'onViewClicked'");
    target.ivCleanInput = Utils.castView(view, R.id.iv_clean_input, "field 'ivCleanInput'", ImageView.class);
    cleanInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSuggestSearch = Utils.findRequiredViewAsType(source, R.id.rv_suggest_search, "field 'rvSuggestSearch'", RecyclerView.class);
    target.rvHotSearch = Utils.findRequiredViewAsType(source, R.id.rv_hot_search, "field 'rvHotSearch'", RecyclerView.class);
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_history, "method 'onViewClicked'");
    // The clean-history view is kept in this field only so that unbind can detach its listener.
    backView = view;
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
    SearchActivity target = this.target;
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivCleanInput = null;
    target.rvSuggestSearch = null;
    target.rvHotSearch = null;
    target.rvSearchHistory = null;

    cleanInputView.setOnClickListener(null);
    cleanInputView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
