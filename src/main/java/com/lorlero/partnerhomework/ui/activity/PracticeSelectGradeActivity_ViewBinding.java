/*
 * Looks up PracticeSelectGradeActivity's title TextView and grade RecyclerView by id and assigns
 * them to its bound fields. unbind nulls those fields and the stored target.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class PracticeSelectGradeActivity_ViewBinding implements Unbinder {
  private PracticeSelectGradeActivity target;

  @UiThread
  public PracticeSelectGradeActivity_ViewBinding(PracticeSelectGradeActivity target, View source) {
    this.target = target;

    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.rvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'rvGrade'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws instead of clearing fields
    // again.
    PracticeSelectGradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.rvGrade = null;
  }
}
