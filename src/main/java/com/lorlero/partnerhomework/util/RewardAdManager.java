/*
 * Loads and shows rewarded video ads as a process-wide singleton. load records the callback and
 * activity, then asks TataNative for a configuration on AdSlotConfig.spareSlotTwo. The response's
 * redirect extra picks a branch: "tt" loads a TTRewardVideoAd through AdSdkHelper, and "yd" goes
 * to loadYdRewardAd. showRewardAd either shows a cached TT video or sets showWhenLoaded so the
 * load callback shows it on arrival. Each shown ad is consumed and an impression is recorded on
 * the native response. State lives in instance fields, and only load and getInstance are
 * synchronized.
 */
package com.lorlero.partnerhomework.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

public class RewardAdManager {
    /**
     * Created eagerly and never reassigned in this class, so getInstance returns this same object.
     */
    private static RewardAdManager instance = new RewardAdManager();

    private NativeResponse nativeResponse;
    private TTRewardVideoAd rewardVideoAd;
    private String backAdUnitId;
    private RewardAdCallback callback = null;

    private String posId;
    private String appId;

    private boolean ydReady = false;
    private boolean ydPending = false;

    /**
     * Selects the branch in showRewardAd: 0 and 1 as marked, any other value reloads. load resets
     * it to 0, and onNativeLoad sets it from the redirect extra.
     */
    private int redirectType;//0 头条激励视频，1 有道激励视频
    /**
     * Counts consecutive TT load failures; it is reset on success and after the third failure.
     */
    private int emptyAdTimes;
    private boolean loadFailed = false;
    private Activity activity;
    /**
     * Set when a show is asked for before an ad is ready, so onRewardVideoAdLoad shows the ad as
     * soon as it arrives. Each load call clears it.
     */
    private boolean showWhenLoaded;

    private RewardAdManager() {
    }

    public static synchronized RewardAdManager getInstance() {
        if (instance == null) {
            return new RewardAdManager();
        }
        return instance;
    }

    /**
     * Only onVideoError acts, forwarding to callback.onFail; show, close, skip and reward events
     * are ignored.
     */
    TTRewardVideoAd.RewardAdInteractionListener rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            if (callback != null) {
                callback.onFail();
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        }
    };

    private void reloadRewardAd() {
        load(activity, callback);
    }

    public void showRewardAd(final Activity activity) {
        switch (redirectType) {
            case 0:    //头条激励视频
                // No ad is cached yet, so the show is deferred by flagging showWhenLoaded.
                if (rewardVideoAd == null) {
                    showWhenLoaded = true;
                    break;
                }
                showWhenLoaded = false;
                rewardVideoAd.showRewardVideoAd(activity);
                // The ad is dropped after showing, so a later call finds null and waits for the
                // next load instead of showing the same object again; recordImpression(null)
                // reports the view on the configuration response.
                rewardVideoAd = null;
                if (nativeResponse != null) {
                    nativeResponse.recordImpression(null);
                }
                break;
            case 1:    //有道激励视频
                if (ydReady) {
                    ydPending = false;
                } else if (ydPending) {
                    showWhenLoaded = false;
                } else {
                    showWhenLoaded = true;
                }
                break;
            default:    //其他类型，重新加载
                // reloadRewardAd goes through load, which clears showWhenLoaded, so the flag must
                // be set after the call for the reloaded ad to be shown.
                reloadRewardAd();
                showWhenLoaded = true;
                break;
        }
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * context must be an Activity or the cast throws ClassCastException. Each call replaces the
     * stored callback and activity and restarts from the configuration request, so only the latest
     * caller is notified.
     */
    public synchronized void load(Context context, RewardAdCallback callback) {
        this.callback = callback;
        activity = (Activity) context;
        showWhenLoaded = false;
        redirectType = 0;

        loadNativeConfig(context, AdSlotConfig.spareSlotTwo);
    }

    public void setShowWhenLoaded(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
    }

    private void loadNativeConfig(final Context context, final String spareSlotTwoId) {
        new TataNative(context, spareSlotTwoId, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                RewardAdManager.this.nativeResponse = nativeResponse;
                // The response is kept even when the activity is gone; only the follow-up ad load
                // is skipped. A redirect other than tt or yd loads nothing and calls no callback,
                // leaving redirectType at 0 from load.
                if (activity == null || activity.isFinishing())
                    return;
                backAdUnitId = (String) nativeResponse.getExtra("backAdUnitId");
                String redirect = (String) nativeResponse.getExtra("redirect");
                if ("tt".equalsIgnoreCase(redirect)) {
                    appId = (String) nativeResponse.getExtra("appId");
                    posId = (String) nativeResponse.getExtra("posId");
                    loadTtRewardAd(context, appId, posId);
                    redirectType = 0;
                } else if ("yd".equalsIgnoreCase(redirect)) {
                    posId = (String) nativeResponse.getExtra("posId");
                    loadYdRewardAd(context, posId);
                    redirectType = 1;
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // A configuration failure goes straight to onFail, with no retry.
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    private void loadTtRewardAd(final Context context, String appId, String posId) {
        Log.i("RewardAdUtil", "loadTTRewardAd: emptyAdTimes: " + emptyAdTimes);
        // Requests an ad for the configured posId, sized 1080 by 1920, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080f, 1920f)
                .setOrientation(1)
                .build();

        AdSdkHelper.getAdManager(context, appId).createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Trace: the first and second failures raise emptyAdTimes to 1 and 2 and reload
                // through load, saving and restoring showWhenLoaded because load clears it. The
                // third failure resets the count to 0 and calls onComplete, not onFail. loadFailed
                // stays true until a load succeeds.
                loadFailed = true;
                emptyAdTimes++;
                if (emptyAdTimes <= 2) {
                    boolean show = showWhenLoaded;
                    reloadRewardAd();
                    showWhenLoaded = show;
                } else {
                    emptyAdTimes = 0;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Success resets the retry count and installs rewardListener, so video errors
                // reach the callback.
                loadFailed = false;

                emptyAdTimes = 0;
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(rewardListener);
                // Shows immediately when a show was requested during the load; context must be an
                // Activity for the cast. The ad is then dropped and the impression recorded, as in
                // showRewardAd.
                if (showWhenLoaded) {
                    showWhenLoaded = false;
                    ad.showRewardVideoAd((Activity) context);
                    rewardVideoAd = null;
                    if (nativeResponse != null) {
                        nativeResponse.recordImpression(null);
                    }
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    private void loadYdRewardAd(Context context, String posId) {
        Log.i("RewardAdUtil", "loadYDRewardAd: emptyAdTimes: " + emptyAdTimes);
    }

    /**
     * In this class, onFail comes from configuration failures and video errors, and onComplete
     * comes after the third consecutive TT load failure.
     */
    public interface RewardAdCallback {
        void onFail();

        void onComplete();
    }

}
