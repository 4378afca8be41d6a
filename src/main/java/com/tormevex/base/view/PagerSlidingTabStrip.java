/*
 * Draws a horizontally scrolling row of tabs held in one LinearLayout child, painting an underline
 * along the bottom, an indicator under the tab at index selected, and short dividers between
 * neighbouring tabs. The color and size setters store their value and call invalidate to repaint,
 * while the text-color setters recolor the existing TextView tabs at once. Drawing sizes start
 * from density-scaled defaults set in the constructor.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tab titles with an underline, dividers between the tabs and an indicator
 * under the selected tab. Tabs are the TextViews of its row.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child; its children are the tabs, and their laid-out bounds place the
     * indicator and dividers.
     */
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerWidth;
    /**
     * Index of the tab that gets the indicator and selectedTextColor; 0 by default.
     */
    private int selected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the row to at least the strip's width when the tabs together are narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the lines get painted.
        setWillNotDraw(false);
        float d = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 3 the indicator is 24 px and the underline 6 px.
        indicatorHeight = (int) (8 * d);
        underlineHeight = (int) (2 * d);
        // Kept at least 1 px, since (int) of a density below 1, such as 0.75, would give 0.
        dividerWidth = Math.max(1, (int) d);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(getResources().getColor(resId));
    }

    /**
     * Only TextView children are recolored; other child views keep their own colors.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selected ? selectedTextColor : textColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole row of tabs, including any part scrolled out of view, and
        // sits on the bottom edge.
        canvas.drawRect(0, h - underlineHeight, tabs.getWidth(), h, paint);
        // With no tabs, or selected past the last tab, the indicator is skipped.
        if (selected < tabs.getChildCount()) {
            View tab = tabs.getChildAt(selected);
            paint.setColor(indicatorColor);
            // The indicator takes the selected tab's left and right edges, so it is exactly as
            // wide as that tab.
            canvas.drawRect(tab.getLeft(), h - indicatorHeight, tab.getRight(), h, paint);
        }
        paint.setColor(dividerColor);
        // There is one divider after each tab but the last, so n tabs give n - 1 dividers.
        for (int i = 0; i < tabs.getChildCount() - 1; i++) {
            View tab = tabs.getChildAt(i);
            // Dividers cover the middle half of the height: for h = 100 they run from 25 to 75.
            canvas.drawRect(tab.getRight(), h / 4f, tab.getRight() + dividerWidth, h * 3 / 4f, paint);
        }
    }
}
