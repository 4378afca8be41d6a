package com.lorlero.partnerhomework.view.camera.listener;

/** The camera could not be opened, or recording lacks the microphone permission. */
public interface CameraErrorListener {
    void onError();

    void onAudioPermissionDenied();
}
