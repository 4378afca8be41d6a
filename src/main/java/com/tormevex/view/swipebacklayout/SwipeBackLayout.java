/*
 * Wraps an activity's content in a frame whose ViewDragHelper lets the user drag that content
 * right from the left edge. attachToActivity must run first, because it sets the activity and
 * content that the drag callback, layout and drawing all read. Touches go to the helper. Its
 * callback records the offset and the fraction dragged, drawing dims the uncovered strip, and on
 * release the content either settles back to zero or slides past the right edge, where the
 * activity finishes.
 */
package com.tormevex.view.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content; dragging it from the left edge past a third of the width (or
 * flinging it right) slides it away and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * A release with no horizontal speed slides the content out only past this fraction: with
     * content 1080 pixels wide, any offset over 324 pixels.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    private final ViewDragHelper drag;
    private Activity activity;
    private View content;
    private boolean enable = true;
    private int contentLeft;
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        drag = ViewDragHelper.create(this, new DragCallback());
        drag.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // The minimum fling speed is 400 dp per second, converted to pixels; at density 2 that is
        // 800.
        drag.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /** Takes the decor's content into this layout, which then stands in the decor in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the whole content, and it gets the theme's window
        // background so that the background slides along with it.
        View child = decor.getChildAt(0);
        if (background != 0) {
            child.setBackgroundResource(background);
        }
        decor.removeView(child);
        addView(child);
        content = child;
        decor.addView(this);
    }

    /** Slides the content out to the right; the activity finishes when it is gone. */
    public void scrollToFinishActivity() {
        // Before attachToActivity there is no content to slide, so the activity just finishes.
        if (content == null) {
            activity.finish();
            return;
        }
        // Ten pixels past the width, like a released swipe, so that the position callback sees
        // more than the full width and finishes the activity.
        drag.smoothSlideViewTo(content, content.getWidth() + 10, 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off, touches reach the children as usual.
        return enable && drag.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        drag.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the drag offset after each layout, which would otherwise put the content back
        // at the left edge in the middle of a drag.
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == content && contentLeft > 0) {
            // dims the strip the content has left, less as it slides further
            int alpha = (int) (0x99 * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, contentLeft, getHeight());
            // Shifting alpha by 24 bits gives black at that alpha; at half slid, 153 * 0.5 gives
            // 76, about 30% black.
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animations that smoothSlideViewTo and settleCapturedViewAt start,
        // one frame each, until the helper reports it is done.
        if (drag.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content can be captured, and only by a pointer that went down on the left
            // edge.
            return enable && child == content && drag.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            if (enable && activity != null) {
                // The window turns translucent as soon as an edge touch begins, so the screen
                // below can show during the drag.
                SwipeBackUtils.makeTransparent(activity);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range is what lets the helper take horizontal drags on the content.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the offset between 0 and the content width, so the content only moves right;
            // for example, -20 becomes 0.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            contentLeft = left;
            // The fraction of the width slid: 540 of 1080 gives 0.5, and 1 or more means the
            // content is fully off-screen.
            scrollPercent = Math.abs((float) left / child.getWidth());
            invalidate();
            // The isFinishing check stops repeat finishes as further positions arrive, and the
            // zero transition skips an exit animation for content that is already gone.
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // A rightward fling always slides out and a leftward one always returns; a release at
            // rest slides out only past the threshold.
            boolean out = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD);
            drag.settleCapturedViewAt(out ? child.getWidth() + 10 : 0, 0);
            invalidate();
        }
    }
}
