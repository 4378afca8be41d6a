/*
 * Binds CompositionActivity's title, list, refresh layout and drop-down menu, and sends clicks on
 * the action icon to onViewClicked. That handler takes no view, because only this one view is
 * routed to it. unbind nulls the fields, detaches the listener, and fails if called a second time.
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

import com.baiiu.filter.DropDownMenu;
import com.lorlero.partnerhomework.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CompositionActivity_ViewBinding implements Unbinder {
  private CompositionActivity target;

  private View actionView;

  @UiThread
public CompositionActivity_ViewBinding(final CompositionActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.rvComList = Utils.findRequiredViewAsType(source, R.id.rv_com_list, "field 'rvComList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    // The action icon has no field in the activity and is looked up only for its click handler.
    view = Utils.findRequiredView(source, R.id.iv_action, "method 'onViewClicked'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.rvComList = null;
    target.refreshLayout = null;
    target.dropDownMenu = null;

    // The listener is detached before the reference is dropped, so a late click cannot reach the
    // unbound activity.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
