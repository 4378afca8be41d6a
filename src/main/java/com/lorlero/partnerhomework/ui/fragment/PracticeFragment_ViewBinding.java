/*
 * Connects PracticeFragment's view fields and click handlers to a given view tree and later
 * releases them. The constructor looks up each view by id, stores it in the fragment and attaches
 * debouncing click listeners. unbind reverses all of this and may run only once for each binding
 * instance.
 */
package com.lorlero.partnerhomework.ui.fragment;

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

public class PracticeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private PracticeFragment target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View viewNavigationRight;

  private View viewInfo;

  private View viewPracticeSubject;

  @UiThread
  public PracticeFragment_ViewBinding(final PracticeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if source lacks the id or the view has the wrong type,
    // so the layout must contain every one of these views.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_navigation_right, "field 'tvNavigationRight' and method 'onClickView'");
    target.tvNavigationRight = Utils.castView(view, R.id.tv_navigation_right, "field 'tvNavigationRight'", TextView.class);
    viewNavigationRight = view;
    // DebouncingOnClickListener drops a click that arrives right after one was handled, so a quick
    // double tap runs onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView();
      }
    });
    target.rvCategoryList = Utils.findRequiredViewAsType(source, R.id.rv_category_list, "field 'rvCategoryList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_info, "field 'tvInfo' and method 'onViewClick'");
    target.tvInfo = Utils.castView(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
    // This view gets no field, only a listener, and like tv_info it calls onViewClick.
    view = Utils.findRequiredView(source, R.id.cl_practice_subject, "method 'onViewClick'");
    viewPracticeSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeFragment target = this.target;
    // A second unbind throws instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvNavigationTitle = null;
    target.tvNavigationRight = null;
    target.rvCategoryList = null;
    target.tvInfo = null;

    // Listeners are removed so these views no longer hold references back to the fragment.
    viewNavigationRight.setOnClickListener(null);
    viewNavigationRight = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewPracticeSubject.setOnClickListener(null);
    viewPracticeSubject = null;
  }
}
