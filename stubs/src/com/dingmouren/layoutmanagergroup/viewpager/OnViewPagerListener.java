// Stand-in for LayoutManagerGroup's page listener (com.dingmouren.layoutmanagergroup, not served).
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
