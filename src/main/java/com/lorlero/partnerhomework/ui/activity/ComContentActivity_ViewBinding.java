/*
 * Connects the five text fields of a ComContentActivity to the views in a source layout, and later
 * disconnects them. Utils.findRequiredViewAsType fails at once if an id is missing or the view has
 * the wrong type. unbind may run only once per binding.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class ComContentActivity_ViewBinding implements Unbinder {
  private ComContentActivity target;

  @UiThread
public ComContentActivity_ViewBinding(ComContentActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'tvWordNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind fail at the null check
    // above.
    this.target = null;

    target.tvTitle = null;
    target.tvGrade = null;
    target.tvTheme = null;
    target.tvWordNum = null;
    target.tvContent = null;
  }
}
