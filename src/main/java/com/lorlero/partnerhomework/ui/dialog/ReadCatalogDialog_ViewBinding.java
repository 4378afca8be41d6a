/*
 * Butter Knife view binding for ReadCatalogDialog. The constructor looks up four views in the
 * inflated source view by id and writes them into the dialog's package-visible fields, and unbind
 * sets those fields back to null. The constructor runs on the UI thread once the layout exists,
 * and unbind may run only once because a second call throws IllegalStateException.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormevex.comment.R;

public class ReadCatalogDialog_ViewBinding implements Unbinder {
  private ReadCatalogDialog target;

  @UiThread
  public ReadCatalogDialog_ViewBinding(ReadCatalogDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given class. The quoted string names the field in that error message.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.listViewBtn = Utils.findRequiredViewAsType(source, R.id.noListViewBtn, "field 'listViewBtn'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadCatalogDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind stops at the check above instead
    // of touching the dialog again.
    this.target = null;

    target.desc = null;
    target.listViewBtn = null;
    target.mListView = null;
    target.mSwipeLayout = null;
  }
}
