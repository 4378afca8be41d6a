/*
 * Caps a RecyclerView's height at a maxHeight layout attribute and leaves all other measuring to
 * RecyclerView.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;

/**
 * 限制最大高度的 {@link RecyclerView}
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Height in pixels from the first styleable entry; 0 when the attribute is absent.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension can also return match_parent or wrap_content as negative values;
        // those, like 0, leave measuring unchanged.
        maxHeight = array.getLayoutDimension(0, maxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the list be shorter than maxHeight. The parent's own height spec is
        // replaced here, not combined.
        heightMeasureSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
