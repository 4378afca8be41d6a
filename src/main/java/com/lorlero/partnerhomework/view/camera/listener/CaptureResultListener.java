package com.lorlero.partnerhomework.view.camera.listener;

import android.graphics.Bitmap;

/** A photo was taken, or a video recorded (with its first frame). */
public interface CaptureResultListener {
    void onPictureCaptured(Bitmap bitmap);

    void onVideoCaptured(String path, Bitmap bitmap);
}
