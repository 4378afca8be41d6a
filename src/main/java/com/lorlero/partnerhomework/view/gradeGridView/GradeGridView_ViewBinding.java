/*
 * Wires GradeGridView's recyclerView field to the required rv_list view under the source view when
 * constructed, and clears it on unbind; a second unbind throws IllegalStateException because the
 * first one nulls the target reference.
 */
package com.lorlero.partnerhomework.view.gradeGridView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class GradeGridView_ViewBinding implements Unbinder {
  private GradeGridView target;

  @UiThread
  public GradeGridView_ViewBinding(GradeGridView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeGridView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
