/*
 * A ListView that reports the full height of all its rows instead of limiting itself to the
 * parent's height.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest possible height so every item is shown
        int newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The top two bits of a spec hold the mode, so the size is shifted right by 2 to fit in
        // the remaining 30 bits.
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
