// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): titles and indicator of a navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    /** The number of titles. */
    public abstract int a();

    public abstract IPagerIndicator getIndicator(Context context);

    /** The title view of index. */
    public abstract IPagerTitleView c(Context context, int index);
}
