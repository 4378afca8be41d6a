// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the mark under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Bounds of each title: its view and its content, two rects a title. */
    void onPositionDataProvide(List<Rect[]> titles);
}
