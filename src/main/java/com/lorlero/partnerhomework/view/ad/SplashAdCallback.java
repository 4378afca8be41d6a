/*
 * Callbacks a splash ad host implements to follow present, tick, exposure, click, dismissal,
 * finish and failure events.
 */
package com.lorlero.partnerhomework.view.ad;

public interface SplashAdCallback {
    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADDismissed();

    void onADFinished();

    void onADFailed();
}
