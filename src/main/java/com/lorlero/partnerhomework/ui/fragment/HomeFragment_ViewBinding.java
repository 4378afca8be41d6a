/*
 * Binds HomeFragment's annotated fields and click handlers to views in its layout and clears them
 * again later. The constructor looks up each required view and assigns it to the fragment field.
 * For the scan, search and take-photo views it also installs debouncing listeners that forward to
 * onViewClicked, and it keeps those three views so that unbind can detach their listeners. unbind
 * nulls every bound field and listener and may be called only once.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds the iv_scan view, kept only so unbind can clear its listener.
   */
  private View scanView;

  /**
   * Holds the view_search view, whatever its name says.
   */
  private View menuTopView;

  /**
   * Holds the iv_take_photo view.
   */
  private View menuBottomView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source; the string names the field
    // or method for that error message.
    target.rvHomeFlow = Utils.findRequiredViewAsType(source, R.id.rv_home_flow, "field 'rvHomeFlow'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.viewBlur = Utils.findRequiredView(source, R.id.view_blur, "field 'viewBlur'");
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = view;
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSearch = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    // view_search gets a click handler but no field, while tv_search, bound above, gets no
    // handler.
    view = Utils.findRequiredView(source, R.id.view_search, "method 'onViewClicked'");
    menuTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "method 'onViewClicked'");
    menuBottomView = view;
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
    HomeFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeFlow = null;
    target.refreshLayout = null;
    target.viewBlur = null;
    target.ivScan = null;
    target.tvSearch = null;

    scanView.setOnClickListener(null);
    scanView = null;
    menuTopView.setOnClickListener(null);
    menuTopView = null;
    menuBottomView.setOnClickListener(null);
    menuBottomView = null;
  }
}
