/*
 * Binds InsertBarCodeActivity's title text and code input by id, and attaches a debounced click
 * listener to the submit button that calls onViewClicked; the button itself gets no field. unbind,
 * allowed once, nulls both fields and detaches the listener.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class InsertBarCodeActivity_ViewBinding implements Unbinder {
  private InsertBarCodeActivity target;

  /**
   * The only reference to the submit button, kept so unbind can clear its listener and release the
   * activity.
   */
  private View submitButtonView;

  @UiThread
  public InsertBarCodeActivity_ViewBinding(final InsertBarCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    // Only the click method needs this view, so an absent button fails the lookup with a message
    // naming onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsertBarCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.etInputCode = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
