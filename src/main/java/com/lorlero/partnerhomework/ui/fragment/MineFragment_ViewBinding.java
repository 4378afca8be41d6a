/*
 * Binds MineFragment's annotated fields to views in the inflated layout and sends clicks on eleven
 * views to MineFragment.onViewClicked. The constructor looks up every view, fails if a required
 * one is absent, and keeps each clicked view so unbind can detach its listener. unbind clears the
 * fragment's fields and those listeners and may run only once.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import com.lorlero.partnerhomework.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private MineFragment target;

  /**
   * Each view kept below received a click listener, held so unbind can remove it.
   */
  private View viewCivHead;

  private View viewRlAccount;

  private View viewRlRedact;

  private View viewRlUnLogin;

  private View viewIvMyBooks;

  private View viewIvMyReads;

  private View viewIvMyAnswersLong;

  /**
   * rl_feedback has no field in the fragment; it is kept only to clear its listener.
   */
  private View viewFeedback0;

  private View viewMarket;

  private View viewMore;

  /**
   * rl_missing_book, also listener-only, routed to the same onViewClicked.
   */
  private View viewFeedback1;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A missing view throws at bind time, with the quoted text naming the field in the error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewTopNav = Utils.findRequiredView(source, R.id.view_top_nav, "field 'viewTopNav'");
    // One lookup serves both the field and the click method, so the text names both.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    viewCivHead = view;
    // The debouncing listener drops extra taps until the current one is handled, so a double tap
    // cannot open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_redact, "field 'rlRedact' and method 'onViewClicked'");
    target.rlRedact = Utils.castView(view, R.id.rl_redact, "field 'rlRedact'", RelativeLayout.class);
    viewRlRedact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_un_login, "field 'rlUnLogin' and method 'onViewClicked'");
    target.rlUnLogin = Utils.castView(view, R.id.rl_un_login, "field 'rlUnLogin'", RelativeLayout.class);
    viewRlUnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserGrade = Utils.findRequiredViewAsType(source, R.id.tv_user_grade, "field 'tvUserGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_my_books, "field 'ivMyBooks' and method 'onViewClicked'");
    target.ivMyBooks = Utils.castView(view, R.id.iv_my_books, "field 'ivMyBooks'", ImageView.class);
    viewIvMyBooks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_reads, "field 'ivMyReads' and method 'onViewClicked'");
    target.ivMyReads = Utils.castView(view, R.id.iv_my_reads, "field 'ivMyReads'", ImageView.class);
    viewIvMyReads = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_answers_long, "field 'ivMyAnswersLong' and method 'onViewClicked'");
    target.ivMyAnswersLong = Utils.castView(view, R.id.iv_my_answers_long, "field 'ivMyAnswersLong'", ImageView.class);
    viewIvMyAnswersLong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIdentity = Utils.findRequiredViewAsType(source, R.id.iv_identity, "field 'ivIdentity'", ImageView.class);
    target.clMyCollect = Utils.findRequiredViewAsType(source, R.id.cl_my_collect, "field 'clMyCollect'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_account, "field 'rlAccount' and method 'onViewClicked'");
    target.rlAccount = Utils.castView(view, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    viewRlAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up only for its click; no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    viewFeedback0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rate, "method 'onViewClicked'");
    viewMarket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onViewClicked'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_missing_book, "method 'onViewClicked'");
    viewFeedback1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Tears down in two steps: null the fragment's view fields, then remove each kept listener and
   * drop the reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure later in this method still blocks a repeat call.
    this.target = null;

    target.appBarLayout = null;
    target.viewTopNav = null;
    target.civHead = null;
    target.rlRedact = null;
    target.rlUnLogin = null;
    target.tvUserName = null;
    target.tvUserGrade = null;
    target.ivMyBooks = null;
    target.ivMyReads = null;
    target.ivMyAnswersLong = null;
    target.ivIdentity = null;
    target.clMyCollect = null;
    target.rlAccount = null;

    // Removing listeners stops a detached view from calling into the fragment after unbind.
    viewCivHead.setOnClickListener(null);
    viewCivHead = null;
    viewRlRedact.setOnClickListener(null);
    viewRlRedact = null;
    viewRlUnLogin.setOnClickListener(null);
    viewRlUnLogin = null;
    viewIvMyBooks.setOnClickListener(null);
    viewIvMyBooks = null;
    viewIvMyReads.setOnClickListener(null);
    viewIvMyReads = null;
    viewIvMyAnswersLong.setOnClickListener(null);
    viewIvMyAnswersLong = null;
    viewRlAccount.setOnClickListener(null);
    viewRlAccount = null;
    viewFeedback0.setOnClickListener(null);
    viewFeedback0 = null;
    viewMarket.setOnClickListener(null);
    viewMarket = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewFeedback1.setOnClickListener(null);
    viewFeedback1 = null;
  }
}
