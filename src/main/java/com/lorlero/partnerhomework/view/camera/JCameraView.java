/*
 * Ties the camera's lifetime to the host's resume and pause calls and to the preview surface.
 * resumeCamera opens the camera, surfaceCreated marks the surface usable, and startPreview runs
 * only once both hold, whichever arrives last. The shutter drives capture and recording according
 * to the features bits. A finished photo or video goes to the capture listener, and failures go to
 * the error listener. stopCamera, reached through pauseCamera, frees the recorder and the camera
 * so a later resumeCamera can reopen them.
 */
package com.lorlero.partnerhomework.view.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.view.camera.listener.BackClickListener;
import com.lorlero.partnerhomework.view.camera.listener.CameraErrorListener;
import com.lorlero.partnerhomework.view.camera.listener.CaptureResultListener;

import java.io.File;

/**
 * Full-screen capture view (android.hardware.Camera): a preview with a title, tips and a shutter.
 * Features: 0x101 photos only (tap), 0x102 videos only (hold to record), 0x103 both. Videos go to
 * the save-video folder at the given bit rate.
 */
@SuppressWarnings("deprecation")
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * These bits are tested against features: of the two, 0x101 sets only 0x001, 0x102 sets only
     * 0x002, and 0x103 sets both.
     */
    private static final int FEATURE_CAPTURE = 0x001;
    private static final int FEATURE_RECORD = 0x002;
    private final SurfaceView preview;
    private final TextView titleView;
    private final TextView titleTipView;
    private final ImageView tipImage;
    private final TextView tipView;
    private Camera camera;
    private boolean surfaceReady;
    private int features = 0x103;
    /**
     * The video encoder's bit rate, in bits per second.
     */
    private int mediaQuality = 1600000;
    private String saveVideoPath;
    private MediaRecorder recorder;
    /**
     * Path of the recording under way; finishRecording reads it for the thumbnail and the
     * callback.
     */
    private String videoFile;
    private CameraErrorListener errorListener;
    private CaptureResultListener captureListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_jcamera, this, true);
        preview = findViewById(R.id.jcamera_preview);
        titleView = findViewById(R.id.jcamera_title);
        titleTipView = findViewById(R.id.jcamera_title_tip);
        tipImage = findViewById(R.id.jcamera_tip_image);
        tipView = findViewById(R.id.jcamera_tip);
        preview.getHolder().addCallback(this);
        View shutter = findViewById(R.id.jcamera_capture);
        shutter.setOnClickListener(v -> {
            if ((features & FEATURE_CAPTURE) != 0) capture();
        });
        // Returning false when recording does not start leaves the long press unhandled. The
        // release then counts as a tap and takes a photo if photos are enabled.
        shutter.setOnLongClickListener(v -> (features & FEATURE_RECORD) != 0 && startRecording());
        shutter.setOnTouchListener((v, event) -> {
            // Returns false so the button's own click and long-click handling still see the event;
            // this listener runs first, so the recording ends before that handling.
            if (event.getAction() == MotionEvent.ACTION_UP && recorder != null) finishRecording();
            return false;
        });
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setMediaQuality(int bitRate) {
        this.mediaQuality = bitRate;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setTitleAndTip(String title, String tip, int imageRes) {
        titleView.setText(title);
        titleTipView.setText(tip);
        tipImage.setImageResource(imageRes);
    }

    public void setErrorLisenter(CameraErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(CaptureResultListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setBackClickLinstener(BackClickListener listener) {
        findViewById(R.id.jcamera_back).setOnClickListener(v -> listener.onClick());
    }

    public void setLeftClickListener(ClickListener listener) {
        findViewById(R.id.jcamera_left).setOnClickListener(v -> listener.onClick());
    }

    public void setRightClickListener(ClickListener listener) {
        findViewById(R.id.jcamera_right).setOnClickListener(v -> listener.onClick());
    }

    public void resumeCamera() {
        // If a camera is already open, repeated resumes do nothing.
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w("JCameraView", "cannot open the camera", e);
        }
        // Camera.open returns null on a device without a back-facing camera and throws when the
        // camera can't be opened; both cases end here.
        if (camera == null) {
            if (errorListener != null) errorListener.onError();
            return;
        }
        // A fixed 90 degrees shows the back camera upright in portrait, and the recording's
        // orientation hint matches it.
        camera.setDisplayOrientation(90);
        startPreview();
    }

    public void pauseCamera() {
        stopCamera();
    }

    /** Ends a recording without reporting it and frees the camera. */
    public void stopCamera() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // Called from both resumeCamera and surfaceCreated; whichever call finds the other part
        // missing returns, and the later call starts the preview.
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Log.w("JCameraView", "cannot start the preview", e);
        }
    }

    private void capture() {
        if (camera == null) return;
        // Taking a picture stops the preview, so the JPEG callback restarts it before handing the
        // decoded bitmap (null when no data came) to the listener.
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            startPreview();
            if (captureListener != null) captureListener.onPictureCaptured(bitmap);
        });
    }

    private boolean startRecording() {
        // Without a camera or a folder, the long press is left unhandled.
        if (camera == null || saveVideoPath == null) return false;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (errorListener != null) errorListener.onAudioPermissionDenied();
            return false;
        }
        File dir = new File(saveVideoPath);
        if (!dir.exists()) dir.mkdirs();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The camera must be unlocked before MediaRecorder can take it over; the failure branch
        // and finishRecording lock it again.
        camera.unlock();
        recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare and start; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOrientationHint(90);
            recorder.setOutputFile(videoFile);
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            Log.w("JCameraView", "cannot record", e);
            // Undoing the setup keeps the camera usable for the preview and for later photos.
            recorder.release();
            recorder = null;
            camera.lock();
            if (errorListener != null) errorListener.onError();
            return false;
        }
    }

    private void finishRecording() {
        boolean recorded = true;
        try {
            // stop throws when no valid data was recorded, as when the press is released almost at
            // once; in that case no video is reported.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w("JCameraView", "recording too short", e);
            recorded = false;
        }
        recorder.release();
        recorder = null;
        // Relocking returns the camera to this view for further photos.
        camera.lock();
        if (!recorded) return;
        // A small thumbnail of the saved file, which may be null if one can't be made.
        Bitmap firstFrame = ThumbnailUtils.createVideoThumbnail(videoFile, MediaStore.Images.Thumbnails.MINI_KIND);
        if (captureListener != null) captureListener.onVideoCaptured(videoFile, firstFrame);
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
        // Any later startPreview then waits for the next surfaceCreated.
        surfaceReady = false;
    }

    /** The side buttons' taps. */
    public interface ClickListener {
        void onClick();
    }
}
