/*
 * Runs a splash screen that first checks a stored user-agreement flag and then requests a
 * TataNative ad, whose response extras decide what is shown: the response's own image with a
 * five-second skip countdown, a SplashAD or NativeSplashAdView, or a TTAdNative splash. Load
 * failures go to loadFallbackAd (one retry) or to AdSourceManager rotation, and the paths normally
 * end in finishActivity. finishActivity runs once, opens the home tab on a cold start (startType
 * 0) and only closes on a warm start (1). The paused, click and shown flags are shared by SDK
 * callbacks, the countdown and lifecycle methods to decide when leaving is allowed.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BasePermissionActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.data.PrivacyDataStore;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.lorlero.partnerhomework.util.GdtSdkInitializer;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.view.ad.NativeSplashAdView;
import com.lorlero.partnerhomework.view.ad.SplashAdCallback;
import com.lorlero.partnerhomework.widget.AgreementDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SplashAdCallback so that loadGdtSplash and NativeSplashAdView can report ad events
 * straight back to this screen.
 */
public class MainActivity extends BasePermissionActivity implements SplashAdCallback {
    @BindView(R.id.splash_ad_view_container)
    RelativeLayout adContainer;
    /**
     * Created while the activity is constructed, so it posts to the main thread; it carries
     * countdown ticks from the Timer thread and the one-second delayed finish.
     */
    private Handler handler = new Handler();      // 处理倒计时变化的Handler

    @BindView(R.id.main_imageview)
    ImageView mainimage;
    @BindView(R.id.skip_bt)
    TextView jumpBtn;
    private NativeResponse nativeResponse;
    private AgreementDialog agreementDialog;
    private Timer timer;
    /**
     * Set in onPause and cleared in onResume; the SDK end callbacks and onADTick leave only while
     * this is false.
     */
    private boolean paused = false; //是否暂停状态
    private boolean finished = false;
    /**
     * Base time for the countdown in updateSkipCountdown; it is reset before each ad is shown so
     * the five seconds count from that point.
     */
    private long startTime = 0;  //开始时间标志

    private String skipText = "跳过广告";
    private int startType = 0;  //用来标记冷启动还是热启动 0代表冷启动   1代表热启动

    private TataNative nativeAd;

    /**
     * Once a third-party ad has been presented (this flag or ttAdShown), updateSkipCountdown stops
     * driving the screen and main-image clicks are ignored.
     */
    private boolean gdtAdPresented = false;
    private boolean ttAdShown = false;
    private boolean gdtAdClicked = false;
    private boolean ttAdClicked = false;
    /**
     * Moment of the last SplashAD click; onADTick leaves once 300 ms have passed since it.
     */
    private long clickTime = 0;

    /**
     * Makes the cold-start logo animation in onResume play on the first resume only.
     */
    private boolean firstResume = true;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    /**
     * Taken from the last response's "backAdUnitId" extra; when non-empty, the next loadSplashAd2
     * requests this unit instead of AdSlotConfig.splashSlot.
     */
    private String backAdUnitId = null;

    /**
     * Allows exactly one retry through loadFallbackAd.
     */
    private boolean firstRequest = true;

    /**
     * First failure re-runs loadSplashAd2 (possibly with backAdUnitId), the second schedules
     * leaving. Example: TT error, retry, TT error again, screen closes after 1 s.
     */
    private void loadFallbackAd() {
        if (firstRequest) {
            firstRequest = false;
            //开始再次请求获取开屏广告
            loadSplashAd2();
        } else {
            //再次获取结束 直接finish
            scheduleFinish();
        }
    }

    /**
     * Each branch ends in loadSplashAd2; only the case where both prefs are still true also clears
     * them and calls initSdks, so that happens once per install.
     */
    private void checkPermissionsThenLoad() {
        boolean isNeedRequestPermsitions = SuperDataMan.getPref("keyNeedPermissions", true);
        if (!isNeedRequestPermsitions) {
            loadSplashAd2();
            return;
        } else {
            boolean isShowNeedDeviceInfoWrite = SuperDataMan.getPref("keyShowNeedDeviceInfoWrite", true);
            if (isShowNeedDeviceInfoWrite) {
                SuperDataMan.savePref("keyNeedPermissions", false);
                SuperDataMan.savePref("keyShowNeedDeviceInfoWrite", false);
                PnApplication.getInstance().initSdks();
                loadSplashAd2();
                return;
            } else {
                loadSplashAd2();
            }
        }
    }

    /**
     * 加载原生开屏
     */
    private void showNativeSplash(Activity activity, ViewGroup adcontainer, View skipbtn, String appid, String adid) {
        // The instance is not kept; the view's constructor starts the load and reports events to
        // this activity through the callback.
        new NativeSplashAdView(activity, appid, adid, adcontainer, skipbtn, this);
    }


    /**
     * Adapts SplashADListener to SplashAdCallback one to one, except that onADLoaded is reported
     * as onADFinished and onNoAD as onADFailed.
     */
    private void loadGdtSplash(Activity activity, ViewGroup adcontainer, View skipbtn, String appid, String adid, final SplashAdCallback callback, int fetchDelay) {
        GdtSdkInitializer.init(activity, appid);
        new SplashAD(activity, adid, new SplashADListener() {
            @Override
            public void onADClicked() {
                if (callback != null) callback.onADClicked();
            }

            @Override
            public void onADDismissed() {
                if (callback != null) callback.onADDismissed();
            }

            @Override
            public void onADExposure() {
                if (callback != null) callback.onADExposure();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                if (callback != null) callback.onADFinished();
            }

            @Override
            public void onADPresent() {
                if (callback != null) callback.onADPresent();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (callback != null) callback.onADTick(millisUntilFinished);
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
                if (callback != null) callback.onADFailed();
            }
        }, fetchDelay).fetchAndShowIn(adcontainer);
    }


    //请求开屏广告
    private void loadSplashAd2() {
        Log.d("MainActivity", "getSplashAd方法调用");

        //如果用户协议尚未同意 直接退出
        boolean isShowUserAgreement = SuperDataMan.getPref("keyShowUserAgreement", true);
        // Without an accepted agreement no ad is requested and the screen closes after 1 s.
        if (isShowUserAgreement) { //如果处于没有同意用户协议的状态
            scheduleFinish();      //直接走固定定时器退出逻辑
            return;
        }
        String id = TextUtils.isEmpty(backAdUnitId) ? AdSlotConfig.splashSlot : backAdUnitId;
        nativeAd = new TataNative(this, id, new TataNative.TataNativeListener() {
            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                Log.d("MainActivity", "onNativeLoad方法调用");
                MainActivity.this.nativeResponse = nativeResponse;

                // The response arrives asynchronously; it is stored first, but nothing is shown
                // once the views are unbound or the activity is finishing.
                if (null == mainimage || isFinishing()) {
                    return;
                }

                String jumpbtn = (String) nativeResponse.getExtra("jumpbtn");
                String closeadplat = (String) nativeResponse.getExtra("closeAdschannel");
                String closeadver = (String) nativeResponse.getExtra("closeAdsversion");
                String lookBookLimitNum = (String) nativeResponse.getExtra("lookBookLimitNum");
                String launchDays = (String) nativeResponse.getExtra("launchDaysLimitNum");

                //把总共分数最大值 及上面字段的赋值
                try {
                    // A missing or non-numeric extra makes parseInt throw, which is swallowed, so
                    // the stored limit keeps its previous value.
                    SuperDataMan.savePref("look_book_score_limit_num", Integer.parseInt(lookBookLimitNum));
                } catch (Exception e) {
                }
                try {
                    SuperDataMan.savePref("launch_day_score_limit_num", Integer.parseInt(launchDays));
                } catch (Exception e) {
                }

                String plat = AnalyticsConfig.getChannel(ETApplication.getInstance());

                boolean shouldCloseAds = false;
                // A substring match: with closeAdschannel "a,b" and channel "b", ads are closed if
                // AdConfigManager also accepts the version extra.
                if (!TextUtils.isEmpty(closeadplat) && closeadplat.contains(plat)) {
                    if (AdConfigManager.isVersionAllowed(closeadver)) {
                        shouldCloseAds = true;
                    }
                }

                if (shouldCloseAds) {
                    // Ads are switched off for this channel and version: settings are cleared and
                    // the screen closes after 1 s without showing anything.
                    AdConfigManager.clearSettings();
                    scheduleFinish();
                    return;
                }


//直接下载的网络类型
                String networkType = (String) nativeResponse.getExtra("directDownloadNetworkType");
                AdSdkHelper.networkType = networkType;


                if (!TextUtils.isEmpty(jumpbtn))
                    skipText = jumpbtn;

// 添加了 redirect 表示转调第三方的 appId posId
                String redirect = (String) nativeResponse.getExtra("redirect");
                String adtype = (String) nativeResponse.getExtra("adtype");
                // Overwritten by every response, so a missing extra puts the next request back on
                // the default slot.
                backAdUnitId = (String) nativeResponse.getExtra("backAdUnitId");

                // "qq" hands the slot to a third party: adtype "native" uses NativeSplashAdView,
                // any other value uses SplashAD with fetch delay 0.
                if ("qq".equalsIgnoreCase(redirect)) {
                    String appid = (String) nativeResponse.getExtra("appId");
                    String adid = (String) nativeResponse.getExtra("posId");
                    startTime = System.currentTimeMillis();

                    if (!TextUtils.isEmpty(adtype) && adtype.equalsIgnoreCase("native")) {
                        showNativeSplash(MainActivity.this, (ViewGroup) findViewById(R.id.splash_ad_view_container),
                                jumpBtn, appid, adid);
                    } else
                        loadGdtSplash(MainActivity.this, (ViewGroup) findViewById(R.id.splash_ad_view_container),
                                jumpBtn, appid, adid, MainActivity.this, 0);
                } else if ("tt".equalsIgnoreCase(redirect)) {
                    String appid = (String) nativeResponse.getExtra("appId");
                    String adid = (String) nativeResponse.getExtra("posId");
                    loadTtSplash(appid, adid);
                } else {

                    // Own-ad branch: shows the response image, reports a show as "1", reveals the
                    // skip button and starts the countdown.
                    ImageManager.bindImage(mainimage, nativeResponse.getMainImageUrl());
                    AdEventReporter.reportEvent(AdEventReporter.EventType.index, "1",
                            AdEventReporter.AdSourceType.self);
                    jumpBtn.setVisibility(View.VISIBLE);
                    startTime = System.currentTimeMillis();
                    // TimerTask runs on the Timer's background thread, so each tick is posted
                    // through handler to update views on the main thread; delay 0 shows the first
                    // value at once, then once per second.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    updateSkipCountdown();   //倒计时显示
                                }
                            });
                        }
                    }, 0, 1000);
                    // Impression is recorded against the image view that displays the ad.
                    nativeResponse.recordImpression(mainimage);
                    if (null != mainimage) {
                        mainimage.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.d("MainActivity", "onNativeFail方法调用");
                // With AdSourceManager enabled, a failure rotates to its next provider.
                // Otherwise the screen leaves after 1 s. A null bean or an unknown provider also
                // leaves after 1 s.
                if (AdSourceManager.enabled) {
                    //直接切下一个
                    AdSoureBean adSoureBean = AdSourceManager.nextAd(AdSourceManager.AdPosition.splash);

                    if (adSoureBean == null) {
                        Log.d("MainActivity", "AdSourceBean 为 空");
                        scheduleFinish();
                    } else {
                        if (adSoureBean.getSoure() == AdSourceManager.AdProvider.guangdiantong) {
                            Log.d("MainActivity", "GDT相关方法调用");
                            // Refreshes the skip text with the previous startTime before it is
                            // reset on the next line.
                            updateSkipCountdown();
                            startTime = System.currentTimeMillis();
                            loadGdtSplash(MainActivity.this, (ViewGroup) findViewById(R.id.splash_ad_view_container)
                                    , jumpBtn, adSoureBean.getAppId(), adSoureBean.getPosId(), MainActivity.this, 0);
                        } else if (adSoureBean.getSoure() == AdSourceManager.AdProvider.toutiao) {
                            Log.d("MainActivity", "loadTTSplashAd方法调用");
                            loadTtSplash(adSoureBean.getAppId(), adSoureBean.getPosId());
                        } else {
                            scheduleFinish();
                        }
                    }
                } else {
                    Log.d("MainActivity", "ADDEBUG设置为false,直接执行noAdDestroyActivity方法");
                    scheduleFinish();//没有广告 1秒后直接退出
                }
            }

            @Override
            public void onNativeClick(View view, NativeResponse response) {

            }

            @Override
            public void onNativeImpression(View view, NativeResponse response) {
            }
        });
        nativeAd.makeRequest();
    }

    //销毁计时器和当前activity
    private void cancelTimerAndFinish() {
        // isDestroyed exists only from API 17, so the check is gated on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null != timer && !isDestroyed()) {
                timer.cancel();
            }
        }
        finishActivity();
    }

    //已同意用户协议时进行初始化
    private void initAfterAgreement() {
        // Does nothing until the agreement is accepted; it is called from initView, the agreement
        // dialog and each permission result, so it can run more than once per launch.
        boolean isShowUserAgreement = SuperDataMan.getPref("keyShowUserAgreement", true);
        if (!isShowUserAgreement) {
            initSdk();
            AdConfigManager.loadInitConfig();
            AdConfigManager.reportReadStats();
            AdConfigManager.requestNativeAds(this);
            AdConfigManager.loadFilterConfig(this);
        }
    }

    private void loadTtSplash(String appId, String posId) {
        // The express size converts 1080x1920 pixels to dp for this device's density.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtil.px2dip(this, 1080f)
                        , DensityUtil.px2dip(this, 1920f))
                .setAdCount(1) //请求广告数量
                .build();
        AdSdkHelper.getAdManagerQuiet(getApplicationContext(), appId, true).createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d("MainActivity", "onError" + errorCode + "    " + errorMsg);
                AdEventReporter.reportEvent(AdEventReporter.EventType.index, "0",
                        AdEventReporter.AdSourceType.toutiao);
                // A TT error reports a failed show ("0") and then uses the single retry.
                loadFallbackAd();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    return;
                }
                AdSourceManager.resetRotation(AdSourceManager.AdPosition.splash);
                View view = ttSplashAd.getSplashView();
                if (MainActivity.this.adContainer != null) {
                    // Clears the container so the TT view is its only child.
                    MainActivity.this.adContainer.removeAllViews();
                    MainActivity.this.adContainer.addView(view);
                }
                //设置TTSplashAD的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("MainActivity", "onAdClicked");
                        ttAdClicked = true;
                        // The click is also recorded on the TataNative response that redirected
                        // here.
                        if (nativeResponse != null) nativeResponse.recordClick(view);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ttAdShown = true;
                        AdEventReporter.reportEvent(AdEventReporter.EventType.index, "1",
                                AdEventReporter.AdSourceType.toutiao);
                        Log.d("MainActivity", "onAdShow");
                        if (nativeResponse != null) nativeResponse.recordImpression(view);
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over leave only while the screen is in the foreground.
                        if (!paused) finishActivity();
                        Log.d("MainActivity", "onAdSkip");
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (!paused) finishActivity();
                        Log.d("MainActivity", "onAdTimeOver");
                    }
                });
            }

            @Override
            public void onTimeout() {
                if (!paused) finishActivity();
            }

        });
    }


    //开启logo动画
    private void playLogoAnimation() {

        // Scales from 1.4x to 1x around the logo's centre while sliding it up from 0.4 of the
        // parent's height to its place, both over 1000 ms with a shared interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
                , Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        animationSet.setDuration(1000);
        if (ivLogo != null) {
            ivLogo.startAnimation(animationSet);
            // When the animation ends, the main image is replaced by the logo drawable.
            ivLogo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainimage.setImageResource(R.drawable.logo);
                }
            }, 1000);

        }
    }

    private void scheduleFinish() {
        // All "leave" paths that are not end-of-ad callbacks wait 1000 ms, then cancel the timer
        // and finish.
        handler.postDelayed(()-> cancelTimerAndFinish(), 1000);
    }

    //跟新跳过
    private void updateSkipCountdown() {
        //如果返回的Ad为广电通或者头条 并且广告已经显示的话，直接跳过方法
        if (gdtAdPresented) {
            return;
        }
        if (ttAdShown) {
            return;
        }

        // 显示倒计时
        long remainTime = 5 - (System.currentTimeMillis() - startTime) / 1000;
        if (jumpBtn != null)
            jumpBtn.setText(skipText + " " + (int) remainTime + " ");
        // At zero the countdown stops its timer and leaves, which is how the own-ad branch ends
        // without a skip click.
        if (remainTime <= 0) {
            //结束前关闭定时器
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (null != timer && !isDestroyed()) {
                    timer.cancel();
                }
            }
            finishActivity();
        }
    }

    /**
     * A denial only disables further permission requests; the ad is still loaded.
     */
    private void handlePermissionDenied() {
        SuperDataMan.savePref("keyNeedPermissions", false);
        loadSplashAd2();
    }

    private void handlePermissionNever() {
        //app没有获取到权限也加载广告
        SuperDataMan.savePref("keyNeedPermissions", false);
        loadSplashAd2();
    }


    //用户点击用户协议 直接调用权限
    private void checkUserAgreement() {
        // Once accepted, goes straight to permissions and the ad; otherwise shows the agreement
        // dialog.
        boolean isShowUserAgreement = SuperDataMan.getPref("keyShowUserAgreement", true);

        if (!isShowUserAgreement) {
            checkPermissionsThenLoad();
        } else {
            // Keeps a second dialog from opening when a main-image click calls this again.
            if (agreementDialog != null) return;
            agreementDialog = new AgreementDialog(this);
            agreementDialog.showTip();
            agreementDialog.setCallback(new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgree() {
                    AdSdkHelper.setPermissionRequested(true);
                    // Accepting is stored together with the day in yyMMdd form.
                    SuperDataMan.savePref("keyShowUserAgreement", false);
                    SuperDataMan.savePref("keyShowAgreementTime",
                            TimeUtil.getTime(System.currentTimeMillis(), "yyMMdd"));
                    // SDK and config setup runs before the permission check and the ad request.
                    initAfterAgreement();
                    checkPermissionsThenLoad();
                }

                @Override
                public void onExit() {
                    // Declining the agreement ends the whole process.
                    System.exit(0);
                }
            });
        }
    }

    /**
     * 初始化sdk
     */
    private void initSdk() {
        // Exceptions are swallowed so a failed init does not stop the splash flow.
        try {
            PrivacyDataStore.initialize(this);
        } catch (Exception e) {
        }
    }


    //通过标志位判断进入什么界面并退出当前activity 进入home或者上一个页面
    private void finishActivity() {
        //防止重复执行
        if (finished)
            return;
        // Many callbacks can reach here (skip, countdown, SDK end events, resume after click); the
        // flag makes only the first one navigate.
        finished = true;
        if (startType == 0) {   //为0 代表冷启动   进入主页面
            Navigator.openTabHome(this,0);
            this.finish();
        } else if (startType == 1) {   //为1 代表热启动
            this.finish();
        }

    }

    public void startSplashFlow() {
        checkUserAgreement();
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the task is merely brought to the front, the splash closes at once without showing
        // anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Missing extra means cold start (0).
        startType = getIntent().getIntExtra("startType", 0);
        startSplashFlow();
        // Warm start with the agreement not accepted calls loadSplashAd2 again, which schedules a
        // 1 s exit.
        if (startType == 0) {
            initAfterAgreement();
        } else if (SuperDataMan.getPref("keyShowUserAgreement", true)) {
            loadSplashAd2();
        }
        startTime = System.currentTimeMillis();
        // The countdown Timer is created here, after the splash flow has been started.
        timer = new Timer();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_splash2;
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected void initData() {
    }

    //不保存实例状态
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        gdtAdClicked = true;
        clickTime = System.currentTimeMillis();
        if (nativeResponse != null) {
            // The click is recorded on the redirecting TataNative response, using the skip button
            // as the view.
            nativeResponse.recordClick(jumpBtn);
        }
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // After a click the dismissal does not leave; onResume finishes once the user comes back.
        if (!gdtAdClicked) {
            finishActivity();
        }

    }

    @Override
    public void onADExposure() {
        if (nativeResponse != null) {
            // Exposure is forwarded to the redirecting TataNative response as an impression.
            nativeResponse.recordImpression(jumpBtn);
        }
    }

    @Override
    public void onADFailed() {
        AdEventReporter.reportEvent(AdEventReporter.EventType.index,
                "0", AdEventReporter.AdSourceType.guangdiantong);
        loadFallbackAd();
    }

    @Override
    public void onADFinished() {
        // Called when SplashAD reports the ad loaded; only makes the main image visible.
        if (null != mainimage) {
            mainimage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onADPresent() {
        gdtAdPresented = true;
        AdEventReporter.reportEvent(AdEventReporter.EventType.index,
                "1", AdEventReporter.AdSourceType.guangdiantong);
        Log.i("AD_DEMO", "SplashADPresent");
        if (null != mainimage) {
            mainimage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Fed by the SplashAD countdown; it drives the skip text and the exit while the GDT ad is
        // shown.
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (jumpBtn != null) {
            // Rounds to whole seconds: 4600 ms shows 5, 400 ms shows 0.
            jumpBtn.setText(String.format(skipText + "%d", Math.round(millisUntilFinished / 1000f)));
        }

        long clicked = System.currentTimeMillis() - clickTime;
        //倒计时结束，或点击广告后已过0.3秒时退出
        if ((Math.round(millisUntilFinished / 1000f) <= 0 || gdtAdClicked && clicked >= 300) && !paused) {
            finishActivity();
        }
    }


    @Override
    protected void onDestroy() {
        // Removes the fullscreen flag that initView added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Cancelling the Timer ends its background thread with the screen.
            if (null != timer) {
                timer.cancel();
            }
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash cannot be left by key; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after an ad click leaves the splash, clears both click flags and replays the
        // logo animation.
        if (gdtAdClicked || ttAdClicked) {
            finishActivity();
            gdtAdClicked = false;
            ttAdClicked = false;
            playLogoAnimation();
        }
        // Cold start plays the logo animation on the first resume only.
        if (firstResume && startType == 0) {
            playLogoAnimation();
            firstResume = false;
        }
        paused = false;
    }

    @OnClick({R.id.main_imageview, R.id.skip_bt})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.skip_bt:
                finishActivity();
                break;
            case R.id.main_imageview:
                // A click counts only while the own ad is showing: a response exists, the skip
                // button is visible and no third-party ad has been presented.
                if (nativeResponse != null && jumpBtn.getVisibility() == View.VISIBLE && !gdtAdPresented && !ttAdShown) {
                    // Without an accepted agreement the dialog is shown as well as handling the
                    // click.
                    if (SuperDataMan.getPref("keyShowUserAgreement", true)) checkUserAgreement();
                    nativeResponse.handleClick(mainimage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestDenied() {
        // Denial loads the ad first and initialises afterwards.
        handlePermissionDenied();
        initAfterAgreement();
    }

    @Override
    protected void requestNever() {
        // Here initialisation runs before the ad load.
        initAfterAgreement();
        handlePermissionNever();
    }

    @Override
    protected void requestSuccess() {
        // 申请成功，禁用再次申请
        SuperDataMan.savePref("keyNeedPermissions", false);
        loadSplashAd2();
        initAfterAgreement();
    }

    @Override
    protected boolean openUmengRecode() {
        // Returns false, turning off the recording that this hook controls in the base class.
        return false;
    }
}
