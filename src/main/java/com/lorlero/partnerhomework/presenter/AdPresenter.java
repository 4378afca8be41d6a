/*
 * Fetches one ad for a detail page through a chain of ad providers. The class also carries
 * favorite, reading-progress, feedback and user-id requests. loadAd stores the Activity and
 * adapter, then asks TataNative for an ad. The response is either rendered by the view from
 * TataNative itself, or, through its "redirect" extra, handed to the qq.e express loader or the
 * bytedance express loader. When TataNative fails, AdSourceManager picks the next provider if it
 * is enabled. When a third-party load errors or its filtered list comes back empty, fallBack runs
 * loadAd again, at most once, guarded by fallbackPending.
 */
package com.lorlero.partnerhomework.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.adapter.NewViewPagerAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.mvp.view.AdView;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdListFilter;
import com.lorlero.partnerhomework.util.AdInfoParser;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.StringUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.HashMap;
import java.util.List;

/**
 * 广告相关 Presenter
 */
public class AdPresenter extends BasePresenter<AdView> {

    /**
     * Set on every loadAd call and read later by the provider loaders, their callbacks and
     * fallBack.
     */
    private Activity activity;
    private NativeExpressAD nativeExpressAd;
    /**
     * Latest TataNative response; qq.e exposure and click callbacks forward to it, so those events
     * are also recorded against the TataNative slot.
     */
    private NativeResponse nativeResponse;
    private NewViewPagerAdapter adapter;
    /**
     * Overwritten from the "backAdUnitId" extra of each TataNative response, possibly with null; a
     * later loadAd requests this unit instead of the default slot when it is non-empty.
     */
    public String backAdUnitId = null;
    /**
     * Starts true and is cleared by the first effective fallBack; nothing in this class sets it
     * back, so one presenter instance reloads through fallback at most once.
     */
    public boolean fallbackPending = true;

    /**
     * 加载广点通广告
     */
    private void loadGdtExpressAd(String appId, String posId) {
        if (activity != null && !activity.isFinishing()) {
            // The listener is built before loading; every outcome arrives through it, not through
            // the return value.
            nativeExpressAd = new NativeExpressAD(activity, new ADSize(400, 600), posId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    // A no-fill is reported with status "0" for the guangdiantong source before
                    // falling back.
                    AdEventReporter.reportEvent(AdEventReporter.EventType.ulbd, "0", AdEventReporter.AdSourceType.guangdiantong);
                    fallBack();
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // The size is checked after AdListFilter runs, so a list left empty by
                    // filtering falls back the same way a no-fill does.
                    AdListFilter.filterGdtExpress(list, AdEventReporter.EventType.ulbd, -1);

                    if (list.size() == 0) {
                        fallBack();
                        return;
                    }

                    if (list == null) return;
                    if (mView == null) return;
                    mView.onQqAdLoaded(list);
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    // Exposure is reported with status "1", the counterpart of the "0" sent on
                    // no-fill.
                    AdEventReporter.reportEvent(AdEventReporter.EventType.ulbd, "1", AdEventReporter.AdSourceType.guangdiantong);

                    // A throwaway View built on the activity is enough to record the impression on
                    // the stored TataNative response; the guard skips this when no response was
                    // stored or the activity is finishing.
                    if (nativeResponse != null && activity != null && !activity.isFinishing()) {
                        nativeResponse.recordImpression(new View(activity));
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    if (nativeResponse != null && activity != null && !activity.isFinishing()) {
                        nativeResponse.recordClick(new View(activity));
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }
            });

            // Asks for up to 10 ads; the results arrive in onADLoaded.
            nativeExpressAd.loadAD(10);
        }
    }

    /**
     * 加载头条信息流广告
     */
    private void loadToutiaoAd(String appId, String posId) {
        // The accepted width is the screen width after DensityUtil.px2dip, minus 20, and the
        // height is 60% of the screen height after the same conversion; for example, if the width
        // converts to 360, the slot accepts 340.
        int w = DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity)) - 20;
        int h = DensityUtil.px2dip(activity, (float) (DensityUtil.getScreenHeight(activity) * .6));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(w, h)
                .setAdCount(3)
                .build();

        //请求广告
        AdSdkHelper.getAdManager(activity.getApplicationContext(), appId).createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // This loader reports errors under event type sl, while the wide loader reports
                // under ulbd.
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "0", AdEventReporter.AdSourceType.toutiao);
                fallBack();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty SDK list or a finishing activity ends here without fallback; only a
                // list emptied by the filter below falls back.
                if (list == null || list.isEmpty() || activity == null || activity.isFinishing()) {
                    return;
                }

                AdListFilter.filterTtExpress(AdInfoParser.AdInfoType.image, list, AdEventReporter.EventType.ulbd, 1);

                if (list.size() == 0) {
                    fallBack();
                    return;
                }

                if (mView == null) return;
                // This loader runs only from the TataNative failure path and delivers through
                // onExpressAdReloaded; the wide loader, used by the "tt" redirect, delivers
                // through onExpressAdLoaded.
                mView.onExpressAdReloaded(list);
            }
        });
    }

    /**
     * 加载头条信息流大图广告（大卡片）
     */
    private void loadToutiaoWideAd(String appId, String posId) {
        if (activity != null && !activity.isFinishing()) {
            // Same sizing rule as loadToutiaoAd but narrower and taller: width minus 60, and 64%
            // of the screen height.
            int w = DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity)) - 60;
            int h = DensityUtil.px2dip(activity, (float) (DensityUtil.getScreenHeight(activity) * .64));
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(w, h)
                    .setAdCount(3)
                    .build();

            AdSdkHelper.getAdManager(activity.getApplicationContext(), appId).createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    AdEventReporter.reportEvent(AdEventReporter.EventType.ulbd, "0", AdEventReporter.AdSourceType.toutiao);
                    fallBack();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.isEmpty() || activity == null || activity.isFinishing()) {
                        return;
                    }

                    AdListFilter.filterTtExpress(AdInfoParser.AdInfoType.image, list, AdEventReporter.EventType.ulbd, 1);

                    if (list.size() == 0) {
                        fallBack();
                        return;
                    }

                    mView.onExpressAdLoaded(list);
                }
            });
        }
    }

    /**
     * Re-runs loadAd with the saved activity and adapter, which now requests backAdUnitId from the
     * last TataNative response when one was given; only a call made while fallbackPending is true
     * has any effect.
     */
    private void fallBack() {
        if (fallbackPending) {
            loadAd(activity, adapter);
            fallbackPending = false;
        }
    }

    @SuppressLint("MissingPermission")
    private String getImei() {
        // Supplies the device IMEI that getUserId uses to build an anonymous id.
        return ClientMetadata.getInstance().getImeiStr();
    }

    /**
     * The toasts are posted with runOnUiThread because submitFeedbackAsync starts this call on a
     * ThreadHelper thread, so the listener cannot be assumed to run on the UI thread.
     */
    private void sendFeedback(String content, String contact, Activity activity, String reason) {
        AccountApi.getInstance().submitFeedback(content, "", contact, reason,
                null, null, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> ToastUtils.show("反馈成功"));
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> ToastUtils.show("反馈失败" + errmsg));
                }
            }
        });
    }

    public void loadAd(Activity activity, NewViewPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;

        // An empty or null backAdUnitId falls back to the configured detail slot, so the first
        // load always uses AdSlotConfig.detailUnfavoredSlot.
        String slotId = TextUtils.isEmpty(backAdUnitId) ? AdSlotConfig.detailUnfavoredSlot : backAdUnitId;
        TataNative tataNative = new TataNative(activity, slotId, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.d("xupdate01", "inf onNativeFail");
                Log.i("NewViewPagerActivity", errorCode.toString());
                //尝试下一个广告源
                if (AdSourceManager.enabled) {
                    // A null from nextAd means no source is left, and the chain stops without
                    // notifying the view.
                    AdSoureBean nextAd = AdSourceManager.nextAd(AdSourceManager.AdPosition.detail_unfavored);
                    if (nextAd == null) return;
                    if (nextAd.getSoure() == AdSourceManager.AdProvider.guangdiantong) {
                        loadGdtExpressAd(nextAd.getAppId(), nextAd.getPosId());
                    } else if (nextAd.getSoure() == AdSourceManager.AdProvider.toutiao) {
                        loadToutiaoAd(nextAd.getAppId(), nextAd.getPosId());
                    }
                }
            }

            @Override
            public void onNativeLoad(com.tormevex.sdk.nativeads.NativeResponse nativeResponse) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // Stored before branching so that the qq.e exposure and click callbacks can mirror
                // their events onto this response even when a third-party ad is shown.
                AdPresenter.this.nativeResponse = nativeResponse;
                if (adapter != null) {
                    adapter.setNativeResponse(nativeResponse);
                }

                String redirect = (String) nativeResponse.getExtra("redirect");
                // Read on every successful load, so the next loadAd, including the one made by
                // fallBack, targets whatever unit this response named.
                backAdUnitId = (String) nativeResponse.getExtra("backAdUnitId");
                String isSwipe = (String) nativeResponse.getExtra("swipe");
                String adType = (String) nativeResponse.getExtra("adtype");

                // "qq" routes to the qq.e loader and "tt" to the wide bytedance loader; a missing
                // or unlisted value is rendered by the view straight from the TataNative response.
                if ("yd".equalsIgnoreCase(redirect)) {
                    String posId = (String) nativeResponse.getExtra("posId");
                } else if ("qq".equalsIgnoreCase(redirect)) {
                    String appId = (String) nativeResponse.getExtra("appId");
                    String posId = (String) nativeResponse.getExtra("posId");
                    loadGdtExpressAd(appId, posId);
                } else if ("tt".equalsIgnoreCase(redirect)) {
                    String appId = (String) nativeResponse.getExtra("appId");
                    String posId = (String) nativeResponse.getExtra("posId");
                    loadToutiaoWideAd(appId, posId);
                } else {
                    //自渲染广告
                    mView.onSelfAdLoaded(nativeResponse);
                }
                Log.i("NewViewPagerActivity", "广告加载成功" + redirect);
            }
        });

        // Nothing is fetched until makeRequest runs; the listener above receives the outcome.
        tataNative.makeRequest();
    }

    public void saveReadingProgress(String userId, String bookId, String index, String answerId, List<Integer> viewSeq) {
        // The view sequence is sent as one string that StringUtil.joinIntent builds with a comma
        // separator.
        AlbumDataManager.getInstance().saveProgress(userId, bookId, String.valueOf(index), answerId, StringUtil.joinIntent(",", viewSeq), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                // After the server stores progress, the locally cached progress is reset: both
                // indexes become "1" and the ids and sequence are emptied. A failure leaves the
                // cache untouched.
                HashMap<String, String> map = new HashMap<>();
                map.put("mKeySaveShowBookCacheAnswerId", "");
                map.put("mKeySaveShowBookCacheIdx", "1");
                map.put("mKeySaveShowBookCacheUserId", "");
                map.put("mKeySaveShowBookCachePreIdx", "1");
                map.put("mKeySaveShowBookCacheViewSeq", "");
                SuperDataMan.savePref(map);
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
            }
        });
    }

    /**
     * 收藏书籍
     *
     * @param bookId 书籍ID
     * @param userId 用户ID
     * @param reason 收藏理由
     */
    public void addFavorite(String bookId, String userId, String reason) {
        AlbumDataManager.getInstance().addFavorite(bookId, userId, reason, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                BaseBean bean = (BaseBean) result;
                // Code 200 is the only success code; the local HomeworkDb record is saved only
                // after the server confirms, which keeps local and server favorites in step.
                if (bean.getCode() == 200) {
                    HomeworkDb.getInstance().saveRecord(userId, bookId);
                    mView.onCollectSuccess();
                    ToastUtils.show("收藏成功");
                } else {
                    ToastUtils.show("收藏失败" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                // The raw errmsg is shown with no prefix, unlike the server-rejection toast.
                ToastUtils.show(errmsg);
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param bookId 书籍ID
     * @param userId 用户ID
     */
    public void removeFavorite(String bookId, String userId) {
        AlbumDataManager.getInstance().removeFavorite(bookId, userId, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                BaseBean bean = (BaseBean) result;
                // Mirrors addFavorite: the local record is deleted only when the server returns
                // 200.
                if (bean.getCode() == 200) {
                    HomeworkDb.getInstance().deleteRecord(userId, bookId);
                    mView.onCancelCollectSuccess();
                    ToastUtils.show("取消收藏成功");
                } else {
                    ToastUtils.show("取消收藏失败" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                ToastUtils.show(errmsg);
            }
        });
    }

    /**
     * 提交反馈（非阻塞）
     */
    public void submitFeedbackAsync(final Activity activity, final String content, final String contact, final String reason) {
        // Moves the request onto a ThreadHelper thread so the caller does not wait; the activity
        // is passed in explicitly rather than read from the field.
        ThreadHelper.run(() -> {
                    sendFeedback(content, contact, activity, reason);
                }
        );
    }

    /**
     * A logged-in user yields their openId. Otherwise the cached id is used, and an empty cached
     * id is replaced by "y" plus the IMEI and saved, so later calls reuse it. A null cached id is
     * returned as null.
     */
    public String getUserId() {
        User currentUser = UserDataMan.getUserDataMan().getUser();
        String userId = null;
        if (currentUser == null) {
            userId = AccountApi.getInstance().getCachedUserId();
            if (userId != null && userId.equals("")) {
                userId = "y" + getImei();
                AccountApi.getInstance().saveUserId(userId);
            }
        } else {
            userId = currentUser.getOpenId();
        }
        return userId;
    }
}
