/*
 * Animates a sound wave on a surface: each drawFrame call recomputes four sine curves and then
 * draws them. updateWaves fills the shared xPoints array and a cache of y arrays keyed by
 * amplitude, and drawWaves reads both, so they must run in that order. The curves shift with
 * elapsed time, scale with the last value passed to setVolume and meet the center line at both
 * ends. stopDrawing paints the surface white.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 录音波形view
 */
public class RecordView  extends CustomSurfaceView {

    /**
     * One curve per entry, drawn in this order, with the first using primaryStrokeWidth. The
     * values also serve as waveCache keys, so they must be distinct.
     */
    private float[] amplitudes;
    private int primaryStrokeWidth;
    private int strokeWidth;
    private Paint paint;
    private int pointCount;
    private int backgroundColor = Color.WHITE;
    private int waveColor = Color.parseColor("#00CED1");
    private float[] xPoints;
    private float[] yPoints;
    private float weight;
    private int centerY;
    private int viewHeight;
    private int viewWidth;
    private int volume;
    Map<Float,float[]> waveCache;

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        primaryStrokeWidth = 7;
        strokeWidth = 2;
        amplitudes = new float[]{0.5f, 0.3f, 0.1f, -0.1f};
        pointCount = 64;
        volume=0;
        waveCache = new HashMap<>();

        readAttributes(attrs);
        initPaint();
    }

    private void readAttributes(AttributeSet set){
    }

    private double toRadians(double angleInDegrees){
        return (angleInDegrees * 3.141592653589793D / 180.0D);
    }

    private float computeY(float x, float phase, float amplitude) {

        double v1 = toRadians(x);
        double v2=0;
        // Volume scales the height linearly: 0 gives 1/3, 20 gives full size, and -10 flattens the
        // wave.
        float re=(volume+10)/(float)30;
                    // x is a pixel position used as degrees. Example with pointCount 64: the
                    // mid-curve weight of 32 times amplitude 0.5 gives 16, so at volume 20 the
                    // peak offset is 300 × 16 / 64 = 75 pixels.
                    v2=300*Math.sin(v1 + phase) * re* amplitude / ((float) pointCount);
        return (float) (centerY - v2);
    }

    private void drawWaves(Canvas canvas)
    {
        canvas.drawColor(backgroundColor);
        int k=0;
        for (float amplitude : amplitudes) {

            float[] yPoints = waveCache.get(amplitude);

            for (int iter = 1; iter <= this.pointCount; iter++) {

                // k counts curves, so only the first curve is drawn with the thick stroke.
                if(k == 0) {
                    paint.setStrokeWidth(primaryStrokeWidth);

                }else {
                    paint.setStrokeWidth(strokeWidth);
                }
                canvas.drawLine(xPoints[iter - 1], yPoints[iter - 1], xPoints[iter], yPoints[iter], paint);
            }
            k++;
        }
    }
    private void updateWaves(Canvas canvas,long elapsed){
        // The phase advances one radian for every 100 units of elapsed.
        final float phaseShift = elapsed/100.0f;

        waveCache.clear();

        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        centerY = viewHeight / 2;

        xPoints = new float[ pointCount+ 1];

        // Example: a 640-pixel width gives 10-pixel spacing across 65 points.
        float spacing = ((float) viewWidth) / ((float) this.pointCount);

        for (float amplitude : amplitudes) {
            yPoints = new float[this.pointCount + 1];

            for (int iter = 0; iter <= this.pointCount; iter++) {
                float x = iter * spacing;
                xPoints[iter] = x;
                // Weight climbs from 0 at the left edge to 32 at the middle and falls back to 0 at
                // the right, so every curve starts and ends on centerY.
                if(iter<pointCount/2){
                    weight=iter;
                }else{
                    weight=pointCount-iter;
                }
                yPoints[iter] = computeY(x, phaseShift, weight * amplitude);
            }
            waveCache.put(amplitude,yPoints);
        }


    }
    private void initPaint(){

        paint = new Paint();
        paint.setColor(waveColor);
        paint.setStrokeWidth(primaryStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void drawFrame(Canvas canvas, long elapsed) {
        updateWaves(canvas,elapsed);
        drawWaves(canvas);
    }

    @Override
    public void stopDrawing() {
        super.stopDrawing();
        clearSurface();
    }
    public  void clearSurface(){
        Canvas clearCancas = null;
        try {
            clearCancas = getHolder().lockCanvas(null);
            // Opaque white, the same as the default backgroundColor.
            clearCancas.drawColor(0xffffffff);
        } catch (Exception e) {
            // nothing to clear when the surface cannot be locked
        }finally{
            if (clearCancas != null) {
                getHolder().unlockCanvasAndPost(clearCancas);
            }
        }
    }

    /**
     * Read by computeY on the next frame; no redraw is requested here.
     */
    public void setVolume(int volume){
        this.volume=volume;
    }
}
