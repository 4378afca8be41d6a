/*
 * TextView whose height is a whole number of lines: it measures normally, takes measured height
 * divided by line count as the line height, and sets the height to that times lineCountFactor,
 * with a normal or bold style from its attributes.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlero.partnerhomework.R;

/**
 * 精确设置行数的 TextView
 *
 */

public class ExactTextView extends TextView {
    // 大于此部分的Line会被忽略掉
    private int lineCountFactor = 1;
    private int styleIndex = 0;
    private int lineHeight = 0;

    public ExactTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExactTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExactTextView);
        // Read by index: 0 is the line count factor, 1 the style.
        lineCountFactor = array.getInteger(0, lineCountFactor);
        styleIndex = array.getInteger(1, styleIndex);
        array.recycle();

        if (styleIndex == 0) {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (styleIndex == 1) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int lineCount = getLineCount();
        if (lineCount > 0) {
            // Example: 90 px over 3 lines gives 30, so a factor of 2 makes the view 60 px tall.
            // With no lines the last value stays, 0 at first.
            lineHeight = measuredHeight / lineCount;
        }
        setMeasuredDimension(getMeasuredWidth(), lineHeight * lineCountFactor);
    }
}
