package com.lorlero.partnerhomework.widget;

import android.content.Context;

/**
 * The app's name for the paging layout manager: one page at a time, snapping, with page
 * callbacks through setOnViewPagerListener.
 */
public class ViewPagerLayoutManager extends com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager {

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }
}
