// Stand-in for the Pangle/TT ad SDK's splash ad (com.bytedance.sdk.openadsdk, not served): the plain ad with a skip
// mark, over after five seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.PlainAdView;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final int SECONDS = 5;
    private final PlainAdView view;
    private AdInteractionListener listener;
    private int left = SECONDS;
    private boolean over;

    TTSplashAd(Context context) {
        view = new PlainAdView(context, 16f / 9, "跳过 " + SECONDS);
        view.on(() -> {
            if (listener != null) listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
            count();
        }, () -> {
            if (listener != null) listener.onAdClicked(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
        }, () -> {
            if (over) return;
            over = true;
            if (listener != null) listener.onAdSkip();
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void count() {
        if (over) return;
        if (left == 0 || !view.isAttachedToWindow()) {
            over = true;
            if (listener != null) listener.onAdTimeOver();
            return;
        }
        view.setCloseText("跳过 " + left--);
        PlainAdView.MAIN.postDelayed(this::count, 1000);
    }
}
