// Stand-in for the GDT ad SDK's UnifiedInterstitialAD (com.qq.e, not served): a plain ad over the screen.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;

import standin.PlainAdView;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The plain ad plays no video. */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * Every load succeeds on the next main-thread turn and never calls onNoAD, whereas the GDT SDK
     * fetches the ad over the network and can fail.
     */
    public void loadAD() {
        PlainAdView.MAIN.post(() -> {
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void show() {
        if (dialog != null || activity.isFinishing()) return;
        PlainAdView ad = new PlainAdView(activity, 1.5f, "×");
        ad.on(listener::onADExposure, listener::onADClicked, () -> {
            destroy();
            listener.onADClosed();
        });
        dialog = PlainAdView.fullScreen(activity, ad);
        listener.onADOpened();
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
