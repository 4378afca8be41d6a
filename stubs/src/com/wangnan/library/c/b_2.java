// Stand-in for GestureLockView's painter (com.wangnan.library, not served): draws one point in each state.
package com.wangnan.library.c;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wangnan.library.b.a_2;

public abstract class b_2 {
    /** A point not touched. */
    public abstract void f(a_2 point, Canvas canvas, Paint paint);

    /** A point in the pattern being drawn. */
    public abstract void h(a_2 point, Canvas canvas, Paint paint);

    /** A point of a pattern shown as wrong. */
    public abstract void c(a_2 point, Canvas canvas, Paint paint);
}
