// Stand-in for MagicIndicator's line indicator (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> colors = Arrays.asList(0xFF000000);
    private List<Rect[]> titles = new ArrayList<>();
    private int mode, position;
    private float offset, lineHeight, lineWidth;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect[]> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty() || colors.isEmpty()) return;
        int from = Math.min(Math.max(position, 0), titles.size() - 1), to = Math.min(from + 1, titles.size() - 1);
        float left = left(titles.get(from)) + (left(titles.get(to)) - left(titles.get(from))) * offset;
        float right = right(titles.get(from)) + (right(titles.get(to)) - right(titles.get(from))) * offset;
        // The library blends the colours of from and the next title by offset; this stub keeps
        // from's colour through the whole drag.
        paint.setColor(colors.get(from % colors.size()));
        // A square bar flush with the bottom edge; the library's x and y offsets and round radius
        // have no counterpart in this stub.
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float left(Rect[] title) {
        if (mode == MODE_EXACTLY) return title[0].exactCenterX() - lineWidth / 2;
        return (mode == MODE_WRAP_CONTENT ? title[1] : title[0]).left;
    }

    private float right(Rect[] title) {
        if (mode == MODE_EXACTLY) return title[0].exactCenterX() + lineWidth / 2;
        return (mode == MODE_WRAP_CONTENT ? title[1] : title[0]).right;
    }
}
