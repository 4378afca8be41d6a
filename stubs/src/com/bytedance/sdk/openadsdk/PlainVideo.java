// Stand-in helper of the Pangle/TT ad SDK stand-in: a "video" ad is the plain ad over the screen for five seconds.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

import standin.PlainAdView;

abstract class PlainVideo {
    static final int SECONDS = 5;
    private int left = SECONDS;
    private boolean complete;

    abstract void shown();

    abstract void clicked();

    abstract void completed();

    abstract void skipped();

    abstract void closed();

    void show(Activity activity) {
        PlainAdView ad = new PlainAdView(activity, 16f / 9, SECONDS + "s");
        Dialog[] dialog = new Dialog[1];
        ad.on(() -> {
            shown();
            count(ad);
        }, this::clicked, () -> {
            if (!complete) skipped();
            complete = true;
            dialog[0].dismiss();
            closed();
        });
        dialog[0] = PlainAdView.fullScreen(activity, ad);
    }

    private void count(PlainAdView ad) {
        if (complete) return;
        if (left == 0) {
            complete = true;
            ad.setCloseText("×");
            completed();
            return;
        }
        ad.setCloseText(left-- + "s ×");
        PlainAdView.MAIN.postDelayed(() -> count(ad), 1000);
    }
}
