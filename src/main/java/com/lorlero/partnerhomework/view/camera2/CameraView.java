/*
 * Runs a camera preview on this view's surface and takes JPEG photos for the caller. The preview
 * starts only once both the camera is open (start) and the surface exists (surfaceCreated), so
 * either may come first and the later one starts it. takePicture restarts the preview after each
 * shot, and CameraControl shares the view's camera and flash state to toggle the torch or pause
 * the preview. Call init before start so the right camera and orientation are used.
 */
package com.lorlero.partnerhomework.view.camera2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tormevex.base.http.ThreadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Camera preview for taking photos of books (android.hardware.Camera). start/stop follow the
 * screen's resume/pause; the preview runs while the camera is open and the surface exists.
 * takePicture writes the JPEG to the given file off the main thread, then hands the file and its
 * bitmap to the callback on that thread.
 */
@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private int cameraId;
    /**
     * Preview rotation in degrees passed to setDisplayOrientation; 90 suits a portrait screen
     * until init recomputes it.
     */
    private int displayOrientation = 90;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * 1 asks for the torch, any other value for flash off; kept while the camera is closed and
     * applied on the next start.
     */
    private int flashMode;
    private final CameraControl cameraControl = new CameraControl();

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** cameraId 0 is the back camera, whose sensor is mounted at 90 degrees to activity's screen. */
    public void init(int cameraId, Activity activity) {
        this.cameraId = cameraId;
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Screen rotation 1 (90 degrees) gives (90 - 90 + 360) % 360 = 0, and rotation 3 (270)
        // gives (90 - 270 + 360) % 360 = 180; adding 360 keeps the result non-negative.
        displayOrientation = (90 - degrees + 360) % 360;
    }

    public void start() {
        // Opening once only; a second start while open does nothing, so start and stop must be
        // paired.
        if (camera != null) return;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w("CameraView", "cannot open camera " + cameraId, e);
            // On failure the camera stays null, so every later call returns early until start
            // succeeds.
            return;
        }
        // Orientation and flash are set before the preview starts so the first frames already use
        // them.
        camera.setDisplayOrientation(displayOrientation);
        applyFlash();
        startPreview();
    }

    public void stop() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        // Clearing the field lets the next start reopen the camera.
        camera = null;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public void takePicture(File file, PictureCallback callback) {
        if (camera == null || file == null) return;
        // The JPEG callback is the third argument; the shutter and raw callbacks are not used.
        camera.takePicture(null, null, (data, cam) -> {
            // The platform camera stops its preview after a picture, so it is restarted here
            // before the slower decoding and writing.
            startPreview();
            ThreadHelper.run(() -> {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // The preview bitmap is delivered before the write; onPhotoSaved follows only if
                // writing succeeds, and a null data array gives a null bitmap and an empty file.
                callback.onPhotoPreview(bitmap);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (data != null) out.write(data);
                } catch (IOException e) {
                    Log.w("CameraView", "cannot write " + file, e);
                    return;
                }
                callback.onPhotoSaved(file, bitmap);
            });
        });
    }

    private void startPreview() {
        // Called both from start and from surfaceCreated; whichever runs second actually starts
        // the preview.
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.w("CameraView", "cannot start the preview", e);
        }
    }

    private void applyFlash() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = flashMode == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Some cameras report no flash modes (null) or lack the torch; then the parameters are
        // left unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open; only the preview stops until the surface returns.
        if (camera != null) camera.stopPreview();
    }

    /** Flash (0 off, 1 on) and pausing the preview while a photo is reviewed. */
    public class CameraControl {
        public int getFlashMode() {
            return flashMode;
        }

        public void setFlashMode(int mode) {
            flashMode = mode;
            applyFlash();
        }

        public void pause() {
            if (camera != null) camera.stopPreview();
        }

        public void resume() {
            startPreview();
        }
    }

    public interface PictureCallback {
        void onPhotoSaved(File file, Bitmap bitmap);

        void onPhotoPreview(Bitmap bitmap);
    }
}
