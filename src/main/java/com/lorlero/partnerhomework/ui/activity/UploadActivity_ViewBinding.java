/*
 * Connects UploadActivity's annotated fields and its onViewClicked handler to the views under a
 * given root. The constructor looks up each required view by id, casts it where a specific type is
 * needed, and stores it on the target. It attaches a debouncing click listener that forwards to
 * onViewClicked for the eight clickable ids. Those eight views are also kept here so unbind can
 * detach their listeners. unbind nulls the target's fields and works only once.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UploadActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private UploadActivity target;

  /**
   * Each view that received a click listener is held in its own field so unbind can remove exactly
   * those listeners.
   */
  private View gradeView;

  private View subjectView;

  private View versionView;

  private View volumnView;

  private View yearsView;

  private View submitView;

  private View addCoverView;

  private View deleteCoverView;

  @UiThread
  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field in its message, if the id is missing from the
    // layout or the view has a different type.
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tvNavigationTitle, "field 'tvNavigationTitle'", TextView.class);
    // ivAddCover is both a field and a click target, so one lookup serves both: the view is cast
    // for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.ivAddCover, "field 'ivAddCover' and method 'onViewClicked'");
    target.ivAddCover = Utils.castView(view, R.id.ivAddCover, "field 'ivAddCover'", RoundedImageView.class);
    addCoverView = view;
    // The debouncing listener ignores a click that arrives before the main thread has run its
    // pending reset, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvAddImg = Utils.findRequiredViewAsType(source, R.id.rvAddImg, "field 'rvAddImg'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteCover, "field 'ivDeleteCover' and method 'onViewClicked'");
    target.ivDeleteCover = Utils.castView(view, R.id.ivDeleteCover, "field 'ivDeleteCover'", ImageView.class);
    deleteCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvVolumn = Utils.findRequiredViewAsType(source, R.id.tvVolumn, "field 'tvVolumn'", TextView.class);
    target.tvYears = Utils.findRequiredViewAsType(source, R.id.tvYears, "field 'tvYears'", TextView.class);
    // The dot views are stored as plain View with no cast, since only their visibility is changed.
    target.viewGradeDot = Utils.findRequiredView(source, R.id.viewGradeDot, "field 'viewGradeDot'");
    target.viewSubjectDot = Utils.findRequiredView(source, R.id.viewSubjectDot, "field 'viewSubjectDot'");
    target.viewVersionDot = Utils.findRequiredView(source, R.id.viewVersionDot, "field 'viewVersionDot'");
    target.viewVolumnDot = Utils.findRequiredView(source, R.id.viewVolumnDot, "field 'viewVolumnDot'");
    target.viewYearsDot = Utils.findRequiredView(source, R.id.viewYearsDot, "field 'viewYearsDot'");
    target.tvAddImgCount = Utils.findRequiredViewAsType(source, R.id.tvAddImgCount, "field 'tvAddImgCount'", TextView.class);
    target.tvIsbn = Utils.findRequiredViewAsType(source, R.id.tvIsbn, "field 'tvIsbn'", TextView.class);
    // The five attribute rows and the submit button get only a listener; the activity holds no
    // field for them.
    view = Utils.findRequiredView(source, R.id.viewGrade, "method 'onViewClicked'");
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSubject, "method 'onViewClicked'");
    subjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewVersion, "method 'onViewClicked'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewVolumn, "method 'onViewClicked'");
    volumnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewYears, "method 'onViewClicked'");
    yearsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
    submitView = view;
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
    UploadActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tvNavigationTitle = null;
    target.ivAddCover = null;
    target.rvAddImg = null;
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
    target.tvAddImgCount = null;
    target.tvIsbn = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    addCoverView.setOnClickListener(null);
    addCoverView = null;
    deleteCoverView.setOnClickListener(null);
    deleteCoverView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    subjectView.setOnClickListener(null);
    subjectView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    volumnView.setOnClickListener(null);
    volumnView = null;
    yearsView.setOnClickListener(null);
    yearsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
