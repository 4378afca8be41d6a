// Stand-in for the GDT ad SDK's UnifiedBannerView (com.qq.e, not served): a plain ad banner.
package com.qq.e.ads.banner2;

import android.app.Activity;

import standin.PlainAdView;

public class UnifiedBannerView extends PlainAdView {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity, 0.15625f, "×");
        this.listener = listener;
        on(listener::onADExposure, listener::onADClicked, listener::onADClosed);
    }

    public void loadAD() {
        MAIN.post(listener::onADReceive);
    }
}
