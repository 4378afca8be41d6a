/*
 * Loads one full-screen video ad per init call and shows it as soon as it loads. init stores the
 * activity and failure callback, gets an ad manager for the app id, creates a TTAdNative and
 * requests the ad. The inner FullScreenLoadListener receives the SDK callbacks, caches the ad with
 * interaction and download listeners attached, and then displays it. Load errors go to the stored
 * ErrorCallback, while show, close and download events are only logged.
 */
package com.lorlero.partnerhomework.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.ref.WeakReference;

public class TtInterstitialUtils {
    static String TAG = "InterstitialTTAdUtils";
    private Activity activity;
    private TTAdNative adNative;
    private FullScreenLoadListener loadListener;
    private ErrorCallback failCallback;

    private TtInterstitialUtils() {
    }

    /**
     * Each call returns a separate instance; instances share nothing except the static TAG.
     */
    public static TtInterstitialUtils create() {
        return new TtInterstitialUtils();
    }

    /**
     * Builds the request slot and a fresh listener for this request. The listener captures the
     * activity field, so activity must be set before this runs, as init does.
     */
    private void requestAd(String codeId) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(411, 139)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        loadListener = new FullScreenLoadListener(activity);
        adNative.loadFullScreenVideoAd(slot, loadListener);
    }

    /**
     * Must be called before anything else, because the fields assigned here are read by requestAd
     * and the listener. The manager is obtained with the application context, while the native
     * loader is created with the activity.
     */
    public void init(Activity activity, String appId, String codeId, ErrorCallback failCallback) {
          this.failCallback=failCallback;
        this.activity = activity;
        TTAdManager ttAdManager = AdSdkHelper.getAdManager(activity.getApplicationContext(), appId);
        adNative = ttAdManager.createAdNative(activity);
        requestAd(codeId);
    }

    public interface ErrorCallback {
        void onFail();
    }

    /**
     * Inner rather than static, so onError reads the outer failCallback as it stands when the
     * error arrives.
     */
    private class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
        private final Activity activity;
        /**
         * Holds at most one ad waiting to be shown; null means nothing is cached.
         */
        private TTFullScreenVideoAd fullVideoAd;

        public FullScreenLoadListener(Activity activity) {
            this.activity = activity;
        }

        /**
         * Keeps only the first ad: while one is held, later ads are ignored, so the listeners are
         * attached once per held ad.
         */
        public void cacheAd(TTFullScreenVideoAd ad) {
            if (fullVideoAd != null) {
                return;
            }
            fullVideoAd = ad;
            fullVideoAd.setFullScreenVideoAdInteractionListener(new FullVideoInteractionListener(activity));
            fullVideoAd.setDownloadListener(new DownloadLogListener());
        }

        /**
         * Shows the held ad once and clears the field, so a repeated call does nothing until
         * another ad is cached.
         */
        public void showAd(TTAdConstant.RitScenes ritScenes, String mScenes) {
            if (fullVideoAd == null) {
                return;
            }
            fullVideoAd.showFullScreenVideoAd(activity, ritScenes, mScenes);
            fullVideoAd = null;
        }

        @Override
        public void onError(int code, String msg) {
            Log.e(TAG, "Callback --> onError: " + code + ", " + msg);
            if (failCallback != null) {
                failCallback.onFail();
            }
        }

        @Override
        public void onFullScreenVideoCached() {

        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
            cacheAd(ad);
            showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_download");
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            Log.e(TAG, "Callback --> onFullScreenVideoCached");
            cacheAd(ad);
        }
    }

    /**
     * Static, so it holds no reference to the outer instance; each callback only writes a debug
     * log under TAG.
     */
    private static class FullVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public FullVideoInteractionListener(Context context) {
            WeakReference<Context> contextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "Callback --> FullVideoAd show");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "Callback --> FullVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "Callback --> FullVideoAd close");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "Callback --> FullVideoAd complete");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "Callback --> FullVideoAd skipped");
        }
    }

    /**
     * Logs each download state change under the DML tag with byte counts and names; onIdle does
     * nothing.
     */
    private static class DownloadLogListener implements TTAppDownloadListener {
        @Override
        public void onIdle() {
            // do nothing
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            String text = "onDownloadActive==totalBytes=" + totalBytes +
                    ",currBytes=" + currBytes +
                    ",fileName=" + fileName +
                    ",appName=" + appName;
            Log.d("DML", text);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            String text = "onDownloadPaused===totalBytes=" + totalBytes +
                    ",currBytes=" + currBytes +
                    ",fileName=" + fileName +
                    ",appName=" + appName;
            Log.d("DML", text);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            String text = "onDownloadFailed==totalBytes=" + totalBytes +
                    ",currBytes=" + currBytes +
                    ",fileName=" + fileName +
                    ",appName=" + appName;
            Log.d("DML", text);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            String text = "onDownloadFinished==totalBytes=" + totalBytes +
                    ",fileName=" + fileName +
                    ",appName=" + appName;
            Log.d("DML", text);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            String text = "onInstalled==" +
                    ",fileName=" + fileName +
                    ",appName=" + appName;
            Log.d("DML", text);
        }
    }
}
