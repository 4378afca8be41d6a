// Stand-in for the Pangle/TT ad SDK's reward video (com.bytedance.sdk.openadsdk, not served): the plain ad over the
// screen; watched to the end it grants the reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                // The reward is granted locally with fixed values as the countdown ends, with no
                // verification as the SDK may do, and onVideoError is never called.
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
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
