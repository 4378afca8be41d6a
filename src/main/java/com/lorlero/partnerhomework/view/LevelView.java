/*
 * Draws a bubble level: an outer circle and a ring centered in the view, plus a dot whose position
 * follows the pitch and roll passed to setAngles. onMeasure sets the center and ring radius from
 * the measured size. setAngles maps the angles to a point, clamps it inside the ring and requests
 * a redraw. onDraw paints everything in activeColor while the dot is within 30 pixels of the
 * center on both axes. A registered OnCenterListener receives the centered state on every draw
 * that has a dot.
 */
package com.lorlero.partnerhomework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.lorlero.partnerhomework.R;

/**
 * LevelView
 * A circular level view
 */
public class LevelView extends View {

    /*
     *   Paint objects used when onDraw is called.
     */
    private Paint dotPaint, ringPaint;
    private Paint outerPaint;

    /*
     *   Colors of the view, read from the layout attributes.
     */
    private int outerColor, dotColor, ringColor, activeColor;

    /*
     *   Some private data for the sizes associated with the view.
     */
    private float dotRadius, ringRadius = 0, outerRadius;
    private float ringWidth, outerWidth;

    /*
     *   Position of the level dot and the center of the rings.
     */
    private PointF pointer, center = new PointF();
    /**
     * Starting values returned by the getters before the first setAngles call. Until that call
     * pointer is null, so no dot is drawn and the view never counts as centered.
     */
    private double pitch = -90, roll = -90;
    private boolean isCentered = false;
    /**
     * Set through setIsCenterListener; while null, no notifications are sent.
     */
    private OnCenterListener centerListener;

    public interface OnCenterListener{
        void onCenterChanged(boolean isCentered);
    }
    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * Re-wraps each incoming spec with UNSPECIFIED mode, whose mode bits are zero, so only the
     * size part remains. Half the smaller side becomes both center coordinates and the ring's
     * outer extent, replacing any ringRadius read from attributes on every measure pass. Example:
     * 600 by 800 gives center (300, 300) and ringRadius 300 minus ringWidth.
     */
    private void computeCenter(int screenWidth, int screenHeight){
        int w = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED);
        int dimension = Math.min(w, h) / 2;
        ringRadius = dimension - ringWidth;
        center.set(dimension, dimension);
    }



    /**
     * Maps angles linearly to offsets from the center, at maxWidth pixels per 90 degrees measured
     * in radians: r = maxWidth / (π/2). The two -1 flips cancel the subtraction, so positive roll
     * moves the point right and positive pitch moves it down. Example: maxWidth 100 and roll 0.5
     * give an offset of about 31.8 pixels.
     */
    private PointF angleToPoint(double pitchAngle, double rollAngle, double maxWidth){
        float x, y;
        double verticalFlipper = -1.0;
        double horizontalFlipper = -1.0;
        double maxAngle = 90;
        double r = maxWidth / Math.toRadians(maxAngle);
        x = (float) (verticalFlipper * r * rollAngle);
        y = (float) (horizontalFlipper * r * pitchAngle);

        return new PointF(center.x - x, center.y - y);
    }

    private void drawPointer(Canvas canvas){
        if(pointer != null) {
            canvas.drawCircle(pointer.x, pointer.y, dotRadius, dotPaint);
        }
    }

    /**
     * Reads styleable entries by raw index. Each falls back to the field's current value, which is
     * 0 for every one of them at this point.
     */
    private void initAttributes(AttributeSet attrs, int defStyle){

        TypedArray attributeArray = getContext().obtainStyledAttributes(
            attrs, R.styleable.LevelView, defStyle, 0);
        outerColor = attributeArray.getColor(2, outerColor);
        dotColor = attributeArray.getColor(0, dotColor);
        ringColor = attributeArray.getColor(7, ringColor);
        activeColor = attributeArray.getColor(5, activeColor);

        ringRadius = attributeArray.getDimension(8, ringRadius);
        dotRadius = attributeArray.getDimension(1, dotRadius);
        ringWidth = attributeArray.getDimension(6, ringWidth);
        outerWidth = attributeArray.getDimension(4, outerWidth);
        outerRadius = attributeArray.getDimension(3, outerRadius);

        // A TypedArray must not be read after recycle, so every value is copied out first.
        attributeArray.recycle();

        dotPaint = new Paint();
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setColor(outerColor);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(outerWidth);
        outerPaint.setAntiAlias(true);
    }


    /**
     * Also stores the result in isCentered and calls the listener on each check, whether or not
     * the state changed. The 30-pixel limit applies to each axis separately, so the tolerance
     * region is a square, not a circle.
     */
    private boolean checkCentered(PointF point) {
        if (point == null)
            return false;
        isCentered = Math.abs(point.x - center.x) < 30 && Math.abs(point.y - center.y) < 30;
        if (centerListener != null) {
            centerListener.onCenterChanged(isCentered);
        }
        return isCentered;
    }

    /**
     * Compares squared distance from the center with innerRadius squared, which avoids a square
     * root; a point exactly on the circle counts as inside.
     */
    private boolean isOutsideRing(PointF point, float innerRadius){
        return (((point.x - center.x) * (point.x - center.x))
                + ((center.y - point.y) * (center.y - point.y)) - (innerRadius * innerRadius)) > 0;
    }

    /**
     * clampToRadius
     *
     * Clamp value point to avoid going outside
     *
     */
    private PointF clampToRadius(PointF point, double radius){
        double angle;

        // Moves point in place onto the circle of the given radius, keeping its direction from the
        // center, and returns the same object.
        angle = Math.atan2(point.y - center.y, point.x - center.x);

        if(angle < 0){
            angle += 2 * Math.PI;
        }

        point.set((float)(center.x + radius * Math.cos(angle)), (float)(center.y + radius * Math.sin(angle)));
        return point;
    }
    /*
     *   Getters/Setters
     */

    public double getPitchAngle() {
        return pitch;
    }

    public double getRollAngle() {
        return roll;
    }

    public void setIsCenterListener(OnCenterListener centerListener) {
        this.centerListener = centerListener;
    }

    /*
     *   Setters
     */
    public void setAngles(double roll, double pitch) {
        // The argument order is roll then pitch, while angleToPoint takes pitch first.
        this.pitch = pitch;
        this.roll = roll;
        // Limits the dot's center to ringRadius minus dotRadius, so the whole dot stays within the
        // ring. Example: ring 100 and dot 10 clamp the center to 90 pixels from the middle.
        float radius = ringRadius - dotRadius;
        // Scales against the full ringRadius, so an angle of π/2 radians reaches the ring edge
        // before clamping.
        pointer = angleToPoint(pitch, roll, ringRadius);

        if (isOutsideRing(pointer, radius)) {
            clampToRadius(pointer, radius);
        }

        // Requests a redraw on every call, whether or not the point was clamped.
        invalidate();
    }

    /*
     *  Override View methods
     */

    @SuppressLint("MissingPermission")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // checkCentered runs on every draw, so the listener is notified from here.
        boolean isCenter=checkCentered(pointer);
        int newRingColor = isCenter?activeColor:ringColor;
        int newDotColor = isCenter?activeColor:dotColor;
        int newOuterColor=isCenter?activeColor:outerColor;
        // The shared paints are recolored on every draw, so the colors always match the latest
        // pointer position.
        outerPaint.setColor(newOuterColor);
        dotPaint.setColor(newDotColor);
        ringPaint.setColor(newRingColor);
        // Draws the outer circle first, then the ring, then the dot, so the dot is painted on top.
        canvas.drawCircle(center.x, center.y, outerRadius, outerPaint);
        canvas.drawCircle(center.x, center.y, ringRadius, ringPaint);
        drawPointer(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passes the raw measure specs; computeCenter extracts the sizes from them.
        computeCenter(widthMeasureSpec, heightMeasureSpec);
    }
}
