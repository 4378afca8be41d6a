/*
 * One callback that hands the view a list of suggestion strings to show.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import java.util.List;

/** Composition search suggestions. */
public interface ItemListView extends BaseContract.BaseView {
    void showSuggestions(List<String> suggestions);
}
