/*
 * ButterKnife binding for PracticeGradeGridView: sets its recyclerView from rv_list on
 * construction and clears it on unbind.
 */
package com.lorlero.partnerhomework.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class PracticeGradeGridView_ViewBinding implements Unbinder {
  private PracticeGradeGridView target;

  @UiThread
  public PracticeGradeGridView_ViewBinding(PracticeGradeGridView target, View source) {
    this.target = target;

    // Throws if rv_list is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeGradeGridView target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
