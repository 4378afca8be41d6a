/*
 * Looks up PracticeSelectSubjectActivity's title, the two school RecyclerViews and their two label
 * TextViews by id and assigns them to its bound fields. unbind nulls those fields and the target.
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

public class PracticeSelectSubjectActivity_ViewBinding implements Unbinder {
  private PracticeSelectSubjectActivity target;

  @UiThread
  public PracticeSelectSubjectActivity_ViewBinding(PracticeSelectSubjectActivity target,
      View source) {
    this.target = target;

    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.rvPrimarySchool = Utils.findRequiredViewAsType(source, R.id.rv_primary_school, "field 'rvPrimarySchool'", RecyclerView.class);
    target.rvMiddleSchool = Utils.findRequiredViewAsType(source, R.id.rv_middle_school, "field 'rvMiddleSchool'", RecyclerView.class);
    target.tvPrimarySchoolTag = Utils.findRequiredViewAsType(source, R.id.tv_primary_school_tag, "field 'tvPrimarySchoolTag'", TextView.class);
    target.tvMiddleSchoolTag = Utils.findRequiredViewAsType(source, R.id.tv_middle_school_tag, "field 'tvMiddleSchoolTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means the bindings were already cleared. The check runs before any field is
    // touched, so a second unbind fails fast.
    PracticeSelectSubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.rvPrimarySchool = null;
    target.rvMiddleSchool = null;
    target.tvPrimarySchoolTag = null;
    target.tvMiddleSchoolTag = null;
  }
}
