/*
 * Keeps a gesture pattern in preferences under "mKeyGesture". checkGesture compares an input
 * against the stored value. Setting a new pattern takes two calls in order: setPendingGesture,
 * then verifyGesture with the same string.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.GestureView;
import com.tormevex.base.http.SuperDataMan;

public class GesturePresenter extends BasePresenter<GestureView> {

    /**
     * Holds the first entry between the two steps of setting a gesture, and is cleared on a
     * mismatch so the user must start over.
     */
    private String lastGesture = "";

    public void checkGesture(String gesture) {
        Object storedGesture = SuperDataMan.getPref("mKeyGesture", "");

        // 手势对了
        if (storedGesture.equals(gesture)) {
            mView.onVerifySucceeded();
        } else {
            mView.onGestureError();
        }
    }

    public void setPendingGesture(String gesture) {
        lastGesture = gesture;
    }

    public void verifyGesture(String gesture) {
        if (gesture.equals(lastGesture)) {
            mView.onGestureSaved();
            // The pref is written only when both entries match, so a mismatch leaves the old
            // gesture in place.
            SuperDataMan.savePref("mKeyGesture", gesture);
        } else {
            mView.onGestureMismatch();
            lastGesture = "";
        }
    }

}
