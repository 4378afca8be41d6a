/*
 * Connects AnswerAlbumActivity's @BindView fields and its @OnClick method to the inflated layout:
 * the constructor looks up each id in the source view and assigns the field, and unbind reverses
 * this. Every lookup is a required one, so a missing or wrongly typed view fails at bind time with
 * a message naming the field. The navigation-right view is kept so unbind can detach its click
 * listener after clearing the fields.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.view.ExactTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class AnswerAlbumActivity_ViewBinding implements Unbinder {
  private AnswerAlbumActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View navigationRightView;

  @UiThread
  public AnswerAlbumActivity_ViewBinding(final AnswerAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    // One lookup serves both the field and the click method, so its error message names both.
    view = Utils.findRequiredView(source, R.id.tv_navigation_right, "field 'tvNavigationRight' and method 'onViewClicked'");
    target.tvNavigationRight = Utils.castView(view, R.id.tv_navigation_right, "field 'tvNavigationRight'", TextView.class);
    navigationRightView = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rivBookCover = Utils.findRequiredViewAsType(source, R.id.riv_book_cover, "field 'rivBookCover'", RoundedImageView.class);
    target.etvBookTitle = Utils.findRequiredViewAsType(source, R.id.etv_book_title, "field 'etvBookTitle'", ExactTextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvVersions = Utils.findRequiredViewAsType(source, R.id.tv_versions, "field 'tvVersions'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvUploader = Utils.findRequiredViewAsType(source, R.id.tv_uploader, "field 'tvUploader'", TextView.class);
    target.rvAnswerAlbum = Utils.findRequiredViewAsType(source, R.id.rv_answer_album, "field 'rvAnswerAlbum'", RecyclerView.class);
    target.rvSuggestAnswer = Utils.findRequiredViewAsType(source, R.id.rv_suggest_answer, "field 'rvSuggestAnswer'", RecyclerView.class);
    target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", WebView.class);
    target.nsvAnswer = Utils.findRequiredViewAsType(source, R.id.nsv_answer, "field 'nsvAnswer'", NestedScrollView.class);
    target.tvAnswerAlbumCount = Utils.findRequiredViewAsType(source, R.id.tv_answer_album_count, "field 'tvAnswerAlbumCount'", TextView.class);
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerAlbumActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity holds no views after unbind.
    target.tvNavigationTitle = null;
    target.tvNavigationRight = null;
    target.rivBookCover = null;
    target.etvBookTitle = null;
    target.tvSubject = null;
    target.tvVersions = null;
    target.tvGrade = null;
    target.tvUploader = null;
    target.rvAnswerAlbum = null;
    target.rvSuggestAnswer = null;
    target.wvAnswer = null;
    target.nsvAnswer = null;
    target.tvAnswerAlbumCount = null;
    target.flAdContainer = null;

    navigationRightView.setOnClickListener(null);
    navigationRightView = null;
  }
}
