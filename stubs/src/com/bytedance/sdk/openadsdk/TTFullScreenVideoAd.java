// Stand-in for the Pangle/TT ad SDK's full-screen video (com.bytedance.sdk.openadsdk, not served): the plain ad over
// the screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The plain ad advertises no app, so nothing is ever downloaded. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Ignores scenes and scenesName and shows a five-second countdown over the plain ad instead of
     * a video; closing before it ends reports onSkippedVideo, then onAdClose.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        new PlainVideo() {
            @Override
            void shown() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            void clicked() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            @Override
            void completed() {
                if (listener != null) listener.onVideoComplete();
            }

            @Override
            void skipped() {
                if (listener != null) listener.onSkippedVideo();
            }

            @Override
            void closed() {
                if (listener != null) listener.onAdClose();
            }
        }.show(activity);
    }
}
