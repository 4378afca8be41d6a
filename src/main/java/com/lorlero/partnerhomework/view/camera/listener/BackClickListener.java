package com.lorlero.partnerhomework.view.camera.listener;

/** The camera view's back button was tapped. */
public interface BackClickListener {
    void onClick();
}
