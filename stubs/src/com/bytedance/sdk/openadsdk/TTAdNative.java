// Stand-in for the Pangle/TT ad SDK's loader (com.bytedance.sdk.openadsdk, not served): every load succeeds, on the
// main thread, with plain ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.PlainAdView;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        // Every slot loads here: the code id goes unread, and adCount 0 or less yields an empty
        // list where the SDK would call onError.
        PlainAdView.MAIN.post(() -> listener.onNativeExpressAdLoad(expressAds(slot, 0)));
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        PlainAdView.MAIN.post(() -> listener.onNativeExpressAdLoad(expressAds(slot, 16f / 9)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        PlainAdView.MAIN.post(() -> listener.onNativeExpressAdLoad(expressAds(slot, 0.15625f)));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        PlainAdView.MAIN.post(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTFeedAd(PlainAdView.imageUrl(context), slot.codeId));
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        PlainAdView.MAIN.post(() -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            // Both cached callbacks follow the load at once, since nothing is downloaded; the SDK
            // calls them only after the video is cached.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        PlainAdView.MAIN.post(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        // The slot is ignored, and onTimeout and onError are never called.
        PlainAdView.MAIN.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    /** The slot's ads; fallbackAspect (height / width) when the slot gives no express size. */
    private List<TTNativeExpressAd> expressAds(AdSlot slot, float fallbackAspect) {
        float aspect = slot.aspect() > 0 ? slot.aspect() : fallbackAspect;
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(context, aspect));
        return ads;
    }
}
