/*
 * Connects AlterUserNameActivity to its layout: it assigns the four annotated fields by id and
 * forwards clicks on the save text and the clear icon to onViewClicked. It keeps those two
 * clickable views so unbind can remove their listeners; unbind also clears the activity's fields
 * and may run only once.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class AlterUserNameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private AlterUserNameActivity target;

  private View rightButtonView;

  private View clearButtonView;

  @UiThread
  public AlterUserNameActivity_ViewBinding(final AlterUserNameActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    // The save text is both a field and a click target, so one lookup and a cast serve both.
    view = Utils.findRequiredView(source, R.id.tv_navigation_right, "field 'tvNavigationRight' and method 'onViewClicked'");
    target.tvNavigationRight = Utils.castView(view, R.id.tv_navigation_right, "field 'tvNavigationRight'", TextView.class);
    rightButtonView = view;
    // Debounced, so repeated taps arriving together are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clean_name, "field 'ivCleanName' and method 'onViewClicked'");
    target.ivCleanName = Utils.castView(view, R.id.iv_clean_name, "field 'ivCleanName'", ImageView.class);
    clearButtonView = view;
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
    AlterUserNameActivity target = this.target;
    // Throws on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.tvNavigationRight = null;
    target.etName = null;
    target.ivCleanName = null;

    // Listeners capture the activity, so they are removed before the references are dropped.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
