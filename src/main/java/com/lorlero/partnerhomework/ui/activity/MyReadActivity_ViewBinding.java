/*
 * Connects MyReadActivity to its layout. The constructor finds each required view in source,
 * stores it in the activity's fields, and routes clicks on the four action ids to onViewClicked
 * through debounced listeners. The clickable views are also kept here, so unbind can detach their
 * listeners after it clears the activity's fields.
 */
package com.lorlero.partnerhomework.ui.activity;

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

public class MyReadActivity_ViewBinding implements Unbinder {
  private MyReadActivity target;

  private View ivDeleteView;

  private View tvSelectAllView;

  private View deleteAllView;

  private View editView;

  @UiThread
  public MyReadActivity_ViewBinding(MyReadActivity target, View source) {
    this.target = target;

    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing. The message names the field and method so the
    // failure points at the binding.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMyRead = Utils.findRequiredViewAsType(source, R.id.rv_my_read, "field 'rvMyRead'", RecyclerView.class);
    // bottomBg is bound as a plain View with no cast, since only its visibility is used.
    target.bottomBg = Utils.findRequiredView(source, R.id.bottom_bg, "field 'bottomBg'");
    // tv_delete_all and tv_edit have no field in the activity; the reference is kept here only so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "method 'onViewClicked'");
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    editView = view;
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
    MyReadActivity target = this.target;
    // target is nulled on the next line, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.ivDelete = null;
    target.tvSelectAll = null;
    target.rvMyRead = null;
    target.bottomBg = null;

    // Removing the listeners drops their captured reference to the activity.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
