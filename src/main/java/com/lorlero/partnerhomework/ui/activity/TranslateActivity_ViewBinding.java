/*
 * Binds TranslateActivity's search field, result views and speaker icons to its fields, and routes
 * clicks on the clear icon, both speaker icons and the search button to its onViewClicked. Each
 * lookup fails if its view is missing from the layout. unbind may run once; it nulls the target
 * reference, every bound field and each click listener kept in the four view fields.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lorlero.partnerhomework.R;

public class TranslateActivity_ViewBinding implements Unbinder {
  private TranslateActivity target;

  /**
   * These four keep the clickable views so unbind can detach their listeners; the search button
   * has no activity field, so searchView is its only reference here.
   */
  private View ivCleanInputView;

  private View ivWordUkView;

  private View ivWordUsView;

  private View searchView;

  @UiThread
  public TranslateActivity_ViewBinding(final TranslateActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // Views that are both fields and click sources are found once as plain views, cast for the
    // field, and given the listener on the same instance.
    view = Utils.findRequiredView(source, R.id.iv_clean_input, "field 'ivCleanInput' and method 'onViewClicked'");
    target.ivCleanInput = Utils.castView(view, R.id.iv_clean_input, "field 'ivCleanInput'", ImageView.class);
    ivCleanInputView = view;
    // Each click source gets its own debouncing wrapper, but all call the single onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    target.tvWordUk = Utils.findRequiredViewAsType(source, R.id.tv_word_uk, "field 'tvWordUk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_word_uk, "field 'ivWordUk' and method 'onViewClicked'");
    target.ivWordUk = Utils.castView(view, R.id.iv_word_uk, "field 'ivWordUk'", ImageView.class);
    ivWordUkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWordUs = Utils.findRequiredViewAsType(source, R.id.tv_word_us, "field 'tvWordUs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_word_us, "field 'ivWordUs' and method 'onViewClicked'");
    target.ivWordUs = Utils.castView(view, R.id.iv_word_us, "field 'ivWordUs'", ImageView.class);
    ivWordUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvWordMeaning = Utils.findRequiredViewAsType(source, R.id.rv_word_meaning, "field 'rvWordMeaning'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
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
    TranslateActivity target = this.target;
    // A second unbind throws because the target reference was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivCleanInput = null;
    target.tvWord = null;
    target.tvWordUk = null;
    target.ivWordUk = null;
    target.tvWordUs = null;
    target.ivWordUs = null;
    target.rvWordMeaning = null;

    // Removing the listeners drops the anonymous handlers that still hold the activity.
    ivCleanInputView.setOnClickListener(null);
    ivCleanInputView = null;
    ivWordUkView.setOnClickListener(null);
    ivWordUkView = null;
    ivWordUsView.setOnClickListener(null);
    ivWordUsView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
