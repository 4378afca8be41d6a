/*
 * Wires the four option-row views of PracticeOptionsAdapter.ViewHolder to their layout ids through
 * ButterKnife, and releases them on unbind. The constructor fills the holder's fields from the row
 * view, and unbind nulls them again.
 */
package com.lorlero.partnerhomework.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.view.HtmlTextView;

public class PracticeOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PracticeOptionsAdapter.ViewHolder target;

  @UiThread
  public PracticeOptionsAdapter$ViewHolder_ViewBinding(PracticeOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView variants throw if the id is absent from the row layout, and the quoted
    // field name appears in that error.
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.optionsBg = Utils.findRequiredViewAsType(source, R.id.options_bg, "field 'optionsBg'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", HtmlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeOptionsAdapter.ViewHolder target = this.target;
    // The target is cleared at the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSign = null;
    target.viewLine = null;
    target.optionsBg = null;
    target.tvContent = null;
  }
}
