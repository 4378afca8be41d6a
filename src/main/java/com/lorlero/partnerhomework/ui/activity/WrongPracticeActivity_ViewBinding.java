/*
 * Looks up the title text, list, refresh layout and filter menu by id and stores them in the
 * activity's fields; each lookup must match the named type. unbind clears the same four fields and
 * detaches the activity, and it throws if the bindings were already cleared.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiiu.filter.DropDownMenu;
import com.lorlero.partnerhomework.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WrongPracticeActivity_ViewBinding implements Unbinder {
  private WrongPracticeActivity target;

  @UiThread
  public WrongPracticeActivity_ViewBinding(WrongPracticeActivity target, View source) {
    this.target = target;

    // Each view is required, so a layout missing one of these ids or holding a view of another
    // type fails here, when the binding is created.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.rvWrongList = Utils.findRequiredViewAsType(source, R.id.rv_wrong_list, "field 'rvWrongList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongPracticeActivity target = this.target;
    // Guards against a second unbind; after the first, target is null and the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views of a discarded
    // layout.
    target.tvNavigationTitle = null;
    target.rvWrongList = null;
    target.refreshLayout = null;
    target.dropDownMenu = null;
  }
}
