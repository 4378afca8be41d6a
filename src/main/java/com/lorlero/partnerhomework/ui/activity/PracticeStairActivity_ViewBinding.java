package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

/**
 * Binds PracticeStairActivity's title, pager and chapter views to its fields and sends practice
 * button clicks to onViewClicked(); unbind reverses this.
 */
public class PracticeStairActivity_ViewBinding implements Unbinder {
  private PracticeStairActivity target;

  /**
   * Kept so unbind can remove the practice button's click listener.
   */
  private View practiceView;

  @UiThread
  public PracticeStairActivity_ViewBinding(final PracticeStairActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.vpDifficulty = Utils.findRequiredViewAsType(source, R.id.vp_difficulty, "field 'vpDifficulty'", ViewPager.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    // A required lookup, so a layout without tv_to_practice fails while binding rather than on the
    // first click.
    view = Utils.findRequiredView(source, R.id.tv_to_practice, "method 'onViewClicked'");
    practiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeStairActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.vpDifficulty = null;
    target.tvChapter = null;

    practiceView.setOnClickListener(null);
    practiceView = null;
  }
}
