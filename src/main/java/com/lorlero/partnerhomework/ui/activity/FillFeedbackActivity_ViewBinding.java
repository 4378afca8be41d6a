/*
 * Butter Knife binding for FillFeedbackActivity. The constructor looks up each view in the source
 * layout, assigns the 15 activity fields, and attaches debouncing click listeners to the 8
 * clickable views, all of which forward to onViewClicked. unbind must be called once: it nulls
 * those fields and detaches the listeners, and a second call throws.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FillFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value afterwards marks the binding as cleared.
   */
  private FillFeedbackActivity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener; the rl_* rows
   * have no field in the activity.
   */
  private View viewAddCover;

  private View viewDeleteCover;

  private View viewGradeItem;

  private View viewSubjectItem;

  private View viewVersionItem;

  private View viewVolumnItem;

  private View viewYearsItem;

  private View viewSubmit;

  @UiThread
  public FillFeedbackActivity_ViewBinding(final FillFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the quoted description names the field in that error.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    // The cover view is both a field and a click source, so it is found once, then cast, and its
    // reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_add_cover, "field 'ivAddCover' and method 'onViewClicked'");
    target.ivAddCover = Utils.castView(view, R.id.iv_add_cover, "field 'ivAddCover'", RoundedImageView.class);
    viewAddCover = view;
    // DebouncingOnClickListener drops a click that follows another debounced click too closely,
    // which gives a first filter before the activity's own click guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_cover, "field 'ivDeleteCover' and method 'onViewClicked'");
    target.ivDeleteCover = Utils.castView(view, R.id.iv_delete_cover, "field 'ivDeleteCover'", ImageView.class);
    viewDeleteCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvVolumn = Utils.findRequiredViewAsType(source, R.id.tv_volumn, "field 'tvVolumn'", TextView.class);
    target.tvYears = Utils.findRequiredViewAsType(source, R.id.tv_years, "field 'tvYears'", TextView.class);
    // The dots are bound as plain View, so no cast is needed.
    target.viewGradeDot = Utils.findRequiredView(source, R.id.view_grade_dot, "field 'viewGradeDot'");
    target.viewSubjectDot = Utils.findRequiredView(source, R.id.view_subject_dot, "field 'viewSubjectDot'");
    target.viewVersionDot = Utils.findRequiredView(source, R.id.view_version_dot, "field 'viewVersionDot'");
    target.viewVolumnDot = Utils.findRequiredView(source, R.id.view_volumn_dot, "field 'viewVolumnDot'");
    target.viewYearsDot = Utils.findRequiredView(source, R.id.view_years_dot, "field 'viewYearsDot'");
    target.tvIsbn = Utils.findRequiredViewAsType(source, R.id.tv_isbn, "field 'tvIsbn'", TextView.class);
    // The rows are bound only for clicks, which is why the description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_grade, "method 'onViewClicked'");
    viewGradeItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_subject, "method 'onViewClicked'");
    viewSubjectItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onViewClicked'");
    viewVersionItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_volume, "method 'onViewClicked'");
    viewVolumnItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_years, "method 'onViewClicked'");
    viewYearsItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fill_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillFeedbackActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity after unbinding.
    target.tvNavigationTitle = null;
    target.ivAddCover = null;
    target.etTitle = null;
    target.ivDeleteCover = null;
    target.tvGrade = null;
    target.tvSubject = null;
    target.tvVersion = null;
    target.tvVolumn = null;
    target.tvYears = null;
    target.viewGradeDot = null;
    target.viewSubjectDot = null;
    target.viewVersionDot = null;
    target.viewVolumnDot = null;
    target.viewYearsDot = null;
    target.tvIsbn = null;

    // Listeners are removed so that the views stop holding the anonymous listeners, which
    // reference the activity.
    viewAddCover.setOnClickListener(null);
    viewAddCover = null;
    viewDeleteCover.setOnClickListener(null);
    viewDeleteCover = null;
    viewGradeItem.setOnClickListener(null);
    viewGradeItem = null;
    viewSubjectItem.setOnClickListener(null);
    viewSubjectItem = null;
    viewVersionItem.setOnClickListener(null);
    viewVersionItem = null;
    viewVolumnItem.setOnClickListener(null);
    viewVolumnItem = null;
    viewYearsItem.setOnClickListener(null);
    viewYearsItem = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
