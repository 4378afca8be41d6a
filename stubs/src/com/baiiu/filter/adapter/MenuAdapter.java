// Stand-in for DropDownMenu's (com.baiiu.filter, not served) column adapter.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** The panel of column position; parentContainer holds the panels. */
    View getView(int position, FrameLayout parentContainer);

    int getBottomMargin(int position);
}
