// Stand-in for the GDT ad SDK's SplashAD (com.qq.e, not served): shows a plain ad with a skip mark for five seconds.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import standin.PlainAdView;

public class SplashAD {
    static final long SHOW_MILLIS = 5000, VALID_MILLIS = 30 * 60 * 1000;
    private final Context context;
    private final SplashADListener listener;
    private long left = SHOW_MILLIS;
    private boolean over;

    /**
     * posId and fetchDelay are ignored here, while the GDT SDK uses them for the ad slot and the
     * fetch timeout.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        PlainAdView.MAIN.post(() -> {
            listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
            PlainAdView ad = new PlainAdView(context, 0, "跳过");
            ad.on(() -> {
                listener.onADExposure();
                tick(ad);
            }, listener::onADClicked, this::dismiss);
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
        });
    }

    private void tick(PlainAdView ad) {
        if (over) return;
        if (left <= 0 || !ad.isAttachedToWindow()) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        ad.setCloseText("跳过 " + (left / 1000));
        left -= 1000;
        PlainAdView.MAIN.postDelayed(() -> tick(ad), 1000);
    }

    private void dismiss() {
        if (over) return;
        over = true;
        listener.onADDismissed();
    }
}
