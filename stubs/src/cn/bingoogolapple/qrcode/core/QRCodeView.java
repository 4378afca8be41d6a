// Stand-in for BGAQRCode's scanner view (cn.bingoogolapple.qrcode, not served). The camera is a device: this view
// shows the scan frame and decodes the pictures handed to decodeQRCode instead of camera frames.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOn, spotting, showRect, flashOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** startCamera */
    public void u() {
        cameraOn = true;
        invalidate();
    }

    /** startSpotAndShowRect */
    public void y() {
        u();
        showRect = true;
        x();
    }

    /** stopCamera: also stops spotting. */
    public void z() {
        cameraOn = spotting = showRect = flashOn = false;
        invalidate();
    }

    /** openFlashlight */
    public void n() {
        flashOn = cameraOn;
        invalidate();
    }

    /** closeFlashlight */
    public void c() {
        flashOn = false;
        invalidate();
    }

    /** startSpot */
    public void x() {
        spotting = cameraOn;
    }

    /**
     * Hands the view a picture as if the camera saw it. While spotting, a code found in it stops
     * spotting and goes to the delegate; a picture without one leaves the scan running.
     */
    public void decodeQRCode(Bitmap picture) {
        if (!spotting || picture == null) return;
        String result = decode(picture);
        if (result != null) {
            spotting = false;
            if (delegate != null) delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the first code found in picture, or null. */
    protected abstract String decode(Bitmap picture);

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(flashOn ? 0xFF5A5A5A : 0xFF202020);
        if (!showRect) return;
        float side = Math.min(getWidth(), getHeight()) * 0.7f, l = (getWidth() - side) / 2, t = (getHeight() - side) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(l, t, l + side, t + side, paint);
    }
}
