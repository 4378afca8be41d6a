// Stand-in for com.wangnan.library.GestureLockView (not served): a 3x3 pattern lock painted through the app's painter.
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.a.a_2;
import com.wangnan.library.c.b_2;

import java.util.ArrayList;
import java.util.List;

public class GestureLockView extends View {
    private static final int NORMAL = 0xFFD8D8D8, LINE = 0xFFFFBF00, ERROR_LINE = 0xFFFF3C3C;
    private final com.wangnan.library.b.a_2[] points = new com.wangnan.library.b.a_2[9];
    private final List<Integer> chosen = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clear = this::f;
    private b_2 painter;
    private a_2 listener;
    private boolean error;
    private float fingerX = -1, fingerY;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) points[i] = new com.wangnan.library.b.a_2();
    }

    public void setPainter(b_2 painter) {
        this.painter = painter;
        invalidate();
    }

    public void setGestureLockListener(a_2 listener) {
        this.listener = listener;
    }

    /** Clears the pattern. */
    public void f() {
        removeCallbacks(clear);
        chosen.clear();
        error = false;
        fingerX = -1;
        invalidate();
    }

    /** Shows the pattern as wrong, then clears it after millis. */
    public void p(long millis) {
        error = true;
        invalidate();
        removeCallbacks(clear);
        postDelayed(clear, millis);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int fallback = (int) (300 * getResources().getDisplayMetrics().density);
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(heightSpec);
        int side = Math.min(w, h);
        setMeasuredDimension(MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? w : side,
                MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? h : side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cell = Math.min(w, h) / 3f, left = (w - cell * 3) / 2, top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            points[i].a = left + cell * (i % 3 + 0.5f);
            points[i].b = top + cell * (i / 3 + 0.5f);
            points[i].c = cell / 6;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                f();
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                fingerX = -1;
                if (!chosen.isEmpty() && listener != null) listener.onComplete(pattern());
                break;
            default:
                return super.onTouchEvent(event);
        }
        fingerX = event.getActionMasked() == MotionEvent.ACTION_UP ? -1 : event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    /** Adds the point under (x, y), with the point it jumps over, and reports progress. */
    private void hit(float x, float y) {
        for (int i = 0; i < 9; i++) {
            com.wangnan.library.b.a_2 p = points[i];
            if (chosen.contains(i) || Math.hypot(x - p.a, y - p.b) > p.c * 2) continue;
            if (chosen.isEmpty()) {
                if (listener != null) listener.a();
            } else {
                int last = chosen.get(chosen.size() - 1);
                int mid = (last + i) / 2;
                if ((last % 3 + i % 3) % 2 == 0 && (last / 3 + i / 3) % 2 == 0 && !chosen.contains(mid)) chosen.add(mid);
            }
            chosen.add(i);
            if (listener != null) listener.b(pattern());
            return;
        }
    }

    private String pattern() {
        StringBuilder sb = new StringBuilder();
        for (int i : chosen) sb.append(i);
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(points[0].c / 3);
        paint.setColor(error ? ERROR_LINE : LINE);
        for (int k = 1; k < chosen.size(); k++) {
            com.wangnan.library.b.a_2 a = points[chosen.get(k - 1)], b = points[chosen.get(k)];
            canvas.drawLine(a.a, a.b, b.a, b.b, paint);
        }
        if (fingerX >= 0 && !chosen.isEmpty()) {
            com.wangnan.library.b.a_2 a = points[chosen.get(chosen.size() - 1)];
            canvas.drawLine(a.a, a.b, fingerX, fingerY, paint);
        }
        if (painter == null) return;
        for (int i = 0; i < 9; i++) {
            paint.setColor(NORMAL);
            if (!chosen.contains(i)) painter.f(points[i], canvas, paint);
            else if (error) painter.c(points[i], canvas, paint);
            else painter.h(points[i], canvas, paint);
        }
    }
}
