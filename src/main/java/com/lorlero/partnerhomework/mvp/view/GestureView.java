/*
 * Callbacks a gesture lock screen gets for a mismatch, an error, a passed check or a saved
 * gesture.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Gesture lock: verify, set, change. */
public interface GestureView extends BaseContract.BaseView {
    void onGestureMismatch();
    void onGestureError();
    void onVerifySucceeded();
    void onGestureSaved();
}
