/*
 * Draws and hit-tests a page's anchors through one shared scale factor. initImageSize sets that
 * factor, mapRect turns each anchor's page box into a view box, and both onDraw and onTouchEvent
 * walk the anchors map with that mapping. The setters for anchors, selection, scores and shading
 * each invalidate, so the next draw shows the change. initImageSize should run before the anchors
 * are shown, because until then the scale is 1 and page pixels are drawn as view pixels.
 */
package com.lorlero.partnerhomework.view.anchor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Map;

/**
 * A read-along page image with its line anchors. initImageSize fits the page into its container
 * and sizes this view to the fitted image, so an anchor's page pixels times the scale are view
 * pixels. A tap inside an anchor reports it while the view is focusable (the screen turns that
 * off while recording). The selected anchor is framed and each scored line shows its score.
 */
public class AnchorImageView extends AppCompatImageView {
    public float cornerRadius;
    private Map<Integer, Anchor> anchors;
    private Map<Integer, Integer> scoresMap;
    private Anchor currentClickAnchor;
    private boolean showClickableAnchor;
    /**
     * Converts page pixels to view pixels; it stays 1 until initImageSize gets positive image
     * sizes.
     */
    private float scale = 1f;
    private OnAnchorClickListener anchorClickListener;
    private OnDrawAnchorListener drawAnchorListener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch box that mapRect refills for each anchor in both drawing and touch handling, so it
     * is valid only right after that call.
     */
    private final RectF rect = new RectF();

    public AnchorImageView(Context context) {
        this(context, null);
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = dpToPx(4);
        fillPaint.setColor(0x222E7CF6);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dpToPx(2));
        framePaint.setColor(0xFF2E7CF6);
        scorePaint.setTextSize(dpToPx(12));
        scorePaint.setTextAlign(Paint.Align.RIGHT);
        // Stretching does no harm because initImageSize gives the view the image's own
        // proportions.
        setScaleType(ScaleType.FIT_XY);
        setFocusable(true);
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: 4 dp at density 2.75 is 11.0 + 0.5, which truncates to 11
        // px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Fits an imageWidth x imageHeight page into the container, keeping its proportions. */
    public void initImageSize(int containerWidth, int containerHeight, int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) return;
        // The smaller ratio keeps the whole page inside the container: a 1080x1600 container and a
        // 2000x2800 image give min(0.54, 0.571) = 0.54, so the view becomes 1080x1512.
        scale = Math.min(containerWidth / (float) imageWidth, containerHeight / (float) imageHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = Math.round(imageWidth * scale);
            params.height = Math.round(imageHeight * scale);
            setLayoutParams(params);
        }
        invalidate();
    }

    public void setAnchors(Map<Integer, Anchor> anchors) {
        this.anchors = anchors;
        invalidate();
    }

    public void setCurrentClickAnchor(Anchor anchor) {
        currentClickAnchor = anchor;
        invalidate();
    }

    public Map<Integer, Integer> getScoresMap() {
        return scoresMap;
    }

    /** Scores by line id. */
    public void setScoresMap(Map<Integer, Integer> scoresMap) {
        this.scoresMap = scoresMap;
        invalidate();
    }

    /** Shades every anchor so the reader sees what can be tapped. */
    public void setIShowClickableAnchor(boolean show) {
        showClickableAnchor = show;
        invalidate();
    }

    public void setOnAnchorClickListener(OnAnchorClickListener listener) {
        anchorClickListener = listener;
    }

    public void setOnDrawAnchorListener(OnDrawAnchorListener listener) {
        drawAnchorListener = listener;
    }

    private void mapRect(Anchor anchor, RectF out) {
        out.set(anchor.startX * scale, anchor.startY * scale, anchor.endX * scale, anchor.endY * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFocusable() || anchors == null) return super.onTouchEvent(event);
        // Claiming the down event is what makes the view receive the matching up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        // When anchors overlap, the first one in the map's iteration order gets the tap.
        for (Anchor anchor : anchors.values()) {
            mapRect(anchor, rect);
            if (rect.contains(event.getX(), event.getY())) {
                if (anchorClickListener != null) {
                    // A box with left 270 and width 100, tapped at x 295, gives an x percent of
                    // 0.25.
                    anchorClickListener.onAnchorClick(anchor, anchor.index,
                            (event.getX() - rect.left) / rect.width(), (event.getY() - rect.top) / rect.height());
                }
                performClick();
                return true;
            }
        }
        // An up event outside every anchor is still consumed, with no listener call and no click.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (anchors == null) return;
        for (Anchor anchor : anchors.values()) {
            mapRect(anchor, rect);
            if (showClickableAnchor) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
            }
            if (anchor == currentClickAnchor) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, framePaint);
            }
            Integer score = scoresMap == null ? null : scoresMap.get(anchor.id);
            if (score != null) {
                // A score of 85 draws green, 70 draws amber and 59 draws red.
                scorePaint.setColor(score >= 80 ? 0xFF2E9D44 : score >= 60 ? 0xFFF6B900 : Color.RED);
                // Right alignment with the baseline at rect.top puts the digits just above the
                // box's top-right corner.
                canvas.drawText(String.valueOf(score), rect.right, rect.top, scorePaint);
            }
            if (drawAnchorListener != null) {
                // This runs last for each anchor, so whatever the listener draws sits on top of
                // the shading, frame and score.
                drawAnchorListener.onDrawAnchor(anchor, rect, canvas);
            }
        }
    }

    public interface OnAnchorClickListener {
        /** lineIndexInAnchor is the anchor's line number; the percents place the tap within it. */
        void onAnchorClick(Anchor anchor, int lineIndexInAnchor, float xPercentInAnchor, float yPercentInAnchor);
    }

    public interface OnDrawAnchorListener {
        void onDrawAnchor(Anchor anchor, RectF drawAnchorRectInImageView, Canvas canvas);
    }
}
