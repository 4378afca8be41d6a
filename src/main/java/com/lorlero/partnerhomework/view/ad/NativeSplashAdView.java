/*
 * Loads a native express ad into a caller-supplied container to act as a splash screen, and turns
 * the ad SDK's listener events into SplashAdCallback calls. The constructor requests 2 ads and
 * wires the optional skip view; the SDK then answers through onADLoaded or onNoAD. On a load, the
 * container is made visible, onADPresent fires, a one-second countdown starts, and the first ad
 * view is added and rendered. An empty result goes to retryLoad, which reloads from a budget
 * shared by every instance through the static remainingLoads counter before reporting failure.
 */
package com.lorlero.partnerhomework.view.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdListFilter;
import com.lorlero.partnerhomework.util.GdtSdkInitializer;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeSplashAdView implements NativeExpressAD.NativeExpressADListener {

    private Activity activity;
    private String appId;
    private String posId;
    private ViewGroup container;
    private View skipView; // 自定义跳过View，可为null
    private SplashAdCallback listener;
    private NativeExpressAD nativeExpressAD;
    /**
     * The ad view now on screen, kept so the next onADLoaded can destroy it before it is replaced.
     */
    private NativeExpressADView adView ;
    /**
     * Static, so all instances draw from one budget of 5 retries; only retryLoad decrements it,
     * and nothing here resets it.
     */
    private static int remainingLoads = 5;
    /**
     * Milliseconds left on the splash countdown; each tick subtracts 1000, so 6000 gives ticks
     * reporting 5000, 4000 and so on down to 0.
     */
    private int countdownMillis = 6000;

    public NativeSplashAdView(Activity activity, String appId, String posId,
                              final ViewGroup container, View skipView, SplashAdCallback listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.skipView = skipView;
        this.listener = listener;

        // The load runs only while the activity is alive, but the skip view is bound either way,
        // so a skip click can still dismiss when no ad was requested.
        loadAd();
        bindSkipView();
    }

    /**
     * A retry requests 10 ads where the first load asks for 2. Once the budget is used up the
     * failure callback is sent instead.
     */
    private void retryLoad() {
        if (remainingLoads > 0) {
            nativeExpressAD.loadAD(10);
            // The decrement comes after the request, so with 5 left there are retries at 5, 4, 3,
            // 2 and 1, and the sixth empty result reports onADFailed.
            remainingLoads--;
        } else if (listener != null) {
            listener.onADFailed();
        }
    }

    private void loadAd() {
        // When the activity is null or finishing, nothing is loaded and no callback is sent.
        if (activity != null && !activity.isFinishing()) {
            GdtSdkInitializer.init(activity, appId);
            // This object is the SDK listener, so results come back through onADLoaded or onNoAD;
            // the requested size is 400 by 600.
            nativeExpressAD = new NativeExpressAD(activity, new ADSize(400, 600), posId, this);
            nativeExpressAD.loadAD(2);
        }
    }

    private void startCountdown() {
        // The Timer runs on its own background thread, so each tick moves to the UI thread before
        // it touches countdownMillis or the listener.
        final Timer countdownTimer = new Timer();
        // The first tick comes after 500 ms and then every 1000 ms, so the six ticks from 6000
        // take about 5.5 seconds.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 判断Activity未结束
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countdownMillis -= 1000;
                            if (listener != null) {
                                listener.onADTick(countdownMillis);
                            }
                            // The timer is cancelled once the count reaches zero: from 6000, the
                            // sixth tick reports 0 and stops it.
                            if (countdownMillis <= 0) {
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                }
                            }
                        }
                    });
                } else {
                    // Stops the timer once the activity is gone, so no further ticks are posted to
                    // a finished activity.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }
            }
        }, 500, 1000);
    }

    private void bindSkipView() {
        if (skipView == null) {
            return;
        }
        // Skip goes straight to onADDismissed; the countdown timer keeps running until it reaches
        // zero or the activity finishes.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADDismissed();
                }
            }
        });
    }

    /**
     * 广告关闭后的回调
     */
    @Override
    public void onADClosed(NativeExpressADView view) {
        Log.i("CustomizationSplashAd", "onADClosed");
        if (listener != null) {
            listener.onADDismissed();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A no-fill or error on any load, first or retry, reports onADFailed at once without
        // spending the retry budget.
        Log.i("AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                        adError.getErrorMsg()));
        if (listener != null) {
            listener.onADFailed();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("CustomizationSplashAd", "onADLoaded");

        // 释放前一个展示的NativeExpressADView的资源
        if (adView != null) {
            // The previous view is destroyed first, so only one loaded view is held in adView at a
            // time.
            adView.destroy();
        }
        // The size check below runs after this call on the same list object, so a list that is
        // empty at that point counts as an empty result.
        AdListFilter.filterGdtExpress(list, AdEventReporter.EventType.index, 1);
        if (list.size() == 0){
            // An empty result spends one retry, which asks for 10 ads instead of failing at once.
            retryLoad();
            return;
        }

        if (list == null) {
            if (listener != null) {
                listener.onADFailed();
            }
            return;
        }

        // The container is made visible before onADPresent, so the host sees the ad area when it
        // is told the ad is present.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onADPresent();
        }

        // The countdown starts when the ad is presented, before the ad view is added or rendered.
        startCountdown();

        // Only the first ad in the list is shown.
        adView = list.get(0);
        if (container != null) {
            container.addView(adView);
            adView.render(); // 调用render方法后sdk才会开始展示广告
        }
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        Log.i("CustomizationSplashAd", "onADExposure");
        if (listener != null) {
            listener.onADExposure();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        Log.i("CustomizationSplashAd", "onADClicked");
        if (listener != null) {
            listener.onADClicked();
        }
    }

    /**
     * Render failure and success, like leaving the app, are only logged; the host gets no callback
     * for them.
     */
    @Override
    public void onRenderFail(NativeExpressADView view) {
        Log.i("CustomizationSplashAd", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        Log.i("CustomizationSplashAd", "onRenderSuccess");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        Log.i("CustomizationSplashAd", "onADLeftApplication");
    }
}
