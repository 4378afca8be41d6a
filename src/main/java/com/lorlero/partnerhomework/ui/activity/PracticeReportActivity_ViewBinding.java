/*
 * Connects PracticeReportActivity's bound fields and click handler to views found in the inflated
 * layout, and undoes this in unbind. The constructor looks up each required view by id, stores it
 * in the matching field, and attaches debouncing listeners to the print-report and generate views.
 * Both listeners forward to onViewClicked, which tells the views apart by id. The two clickable
 * views are kept so unbind can detach their listeners. unbind clears the target first, so a second
 * call throws IllegalStateException.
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

import com.lorlero.partnerhomework.R;

public class PracticeReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private PracticeReportActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewPrintReport;

  private View viewGenerate;

  @UiThread
  public PracticeReportActivity_ViewBinding(final PracticeReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    target.tvDifficulty = Utils.findRequiredViewAsType(source, R.id.tv_difficulty, "field 'tvDifficulty'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPracticeCount = Utils.findRequiredViewAsType(source, R.id.tv_practice_count, "field 'tvPracticeCount'", TextView.class);
    target.rvSheet = Utils.findRequiredViewAsType(source, R.id.rv_sheet, "field 'rvSheet'", RecyclerView.class);
    target.tvRightPracticeCount = Utils.findRequiredViewAsType(source, R.id.tv_right_practice_count, "field 'tvRightPracticeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_print_report, "method 'onViewClicked'");
    viewPrintReport = view;
    // DebouncingOnClickListener drops a click that follows an already handled one too closely.
    // This keeps a double tap on generate from raising pageNo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_generate, "method 'onViewClicked'");
    viewGenerate = view;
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
    PracticeReportActivity target = this.target;
    // Read into a local and checked first, so a repeated unbind stops here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.tvChapter = null;
    target.tvDifficulty = null;
    target.tvTime = null;
    target.tvPracticeCount = null;
    target.rvSheet = null;
    target.tvRightPracticeCount = null;

    // Detaching the listeners drops their references to the activity.
    viewPrintReport.setOnClickListener(null);
    viewPrintReport = null;
    viewGenerate.setOnClickListener(null);
    viewGenerate = null;
  }
}
