/*
 * Wires a SearchResultActivity to its layout. The constructor looks up each required view under
 * the given source view, stores the typed views in the activity's fields, and routes clicks on the
 * clean-input icon and on the cancel text to the activity's single onViewClicked handler. The two
 * clickable views are also kept in this object's own fields, so unbind can detach their listeners.
 * unbind must come after the constructor and may run only once.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiiu.filter.DropDownMenu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormevex.comment.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SearchResultActivity target;

  private View ivCleanInputView;

  private View tvCancelView;

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted text goes into the error message. The layout must therefore contain every one of
    // these ids.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // This view is both assigned to an activity field and given a listener, so it is found untyped
    // first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.iv_search_clean_input, "field 'ivCleanInput' and method 'onViewClicked'");
    target.ivCleanInput = Utils.castView(view, R.id.iv_search_clean_input, "field 'ivCleanInput'", ImageView.class);
    ivCleanInputView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a burst of taps does
    // not call onViewClicked many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'rvBookList'", RecyclerView.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.drop_down_menu, "field 'dropDownMenu'", DropDownMenu.class);
    target.rvSearchSuggestWords = Utils.findRequiredViewAsType(source, R.id.rv_search_suggest_words, "field 'rvSearchSuggestWords'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvSuggestAnswer = Utils.findRequiredViewAsType(source, R.id.rv_suggest_answer, "field 'rvSuggestAnswer'", RecyclerView.class);
    // The cancel view is only listened to and never stored in the activity, so only the local
    // field keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivCleanInput = null;
    target.rvBookList = null;
    target.dropDownMenu = null;
    target.rvSearchSuggestWords = null;
    target.refreshLayout = null;
    target.rvSuggestAnswer = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that capture the activity.
    ivCleanInputView.setOnClickListener(null);
    ivCleanInputView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
