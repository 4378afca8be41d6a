/*
 * Binds InputGradeActivity's title text, right navigation text and grade list to views found by id
 * in the source view. It also sends debounced clicks on the right navigation text to
 * onViewClicked. unbind can run only once; it nulls the three fields and removes the listener.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class InputGradeActivity_ViewBinding implements Unbinder {
  private InputGradeActivity target;

  /**
   * Held so unbind can detach the click listener, which otherwise keeps a reference to the
   * activity.
   */
  private View tvNavigationRightView;

  @UiThread
  public InputGradeActivity_ViewBinding(final InputGradeActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_navigation_right, "field 'tvNavigationRight' and method 'onViewClicked'");
    target.tvNavigationRight = Utils.castView(view, R.id.tv_navigation_right, "field 'tvNavigationRight'", TextView.class);
    tvNavigationRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'rvGrade'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputGradeActivity target = this.target;
    // target doubles as the bound flag, so a repeated unbind fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.tvNavigationRight = null;
    target.rvGrade = null;

    tvNavigationRightView.setOnClickListener(null);
    tvNavigationRightView = null;
  }
}
