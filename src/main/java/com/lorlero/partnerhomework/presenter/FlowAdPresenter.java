/*
 * Loads native ads for a home feed, and the feed's data list, telling a FlowView what to insert
 * and where. requestNativeAd asks TataNative for a slot. The response's extras carry the insertion
 * positions, a fallback unit id and a redirect value that picks loadTouTiaoAd or loadQqAd to fetch
 * express ads; with no known redirect the native response goes straight to the view. Failures call
 * loadFallbackAd, which re-requests once with the fallback unit id until reset() rearms it. The
 * activity, adapter, response, positions and fallback id are fields written by requestNativeAd and
 * read by the later callbacks.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.adapter.HomeFlowAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.mvp.view.FlowView;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdInfoParser;
import com.lorlero.partnerhomework.util.AdListFilter;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.GdtSdkInitializer;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import java.util.ArrayList;
import java.util.List;

public class FlowAdPresenter extends BasePresenter<FlowView> {

    /**
     * Stored by requestNativeAd. loadFallbackAd reuses it, so it returns without doing anything
     * until requestNativeAd has run once.
     */
    private Activity activity;
    private HomeFlowAdapter adapter;
    /**
     * Latest Tata response. QQ exposures and clicks are recorded on it, and TT loads hand it to
     * the adapter.
     */
    private NativeResponse nativeResponse;
    private NativeExpressAD expressAd;
    // feed positions at which the loaded ads are inserted
    private List<Integer> positions = new ArrayList<>();

    /**
     * When null or empty, the default slot AdSlotConfig.relatedApiSlot is used. Otherwise it holds
     * the backAdUnitId extra of the last response.
     */
    private String backAdUnitId = null;
    /**
     * One-shot guard for loadFallbackAd, cleared after the first fallback request and restored by
     * reset().
     */
    private boolean canLoad = true;

    private void loadQqAd(String appId, String posId) {
        // Ads are sized to the full screen width in dp with automatic height.
        int realDpWidth = DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity));
        GdtSdkInitializer.init(activity, appId);
        expressAd = new NativeExpressAD(activity, new ADSize(realDpWidth, ADSize.AUTO_HEIGHT), posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "0", AdEventReporter.AdSourceType.guangdiantong);
                loadFallbackAd();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty delivery returns without a fallback; only a list that the filter
                // empties triggers one.
                if (list == null || list.size() == 0) {
                    return;
                }
                // The size is checked again after filtering, so removed entries come out of this
                // list; if none are left, the fallback slot is tried.
                AdListFilter.filterGdtExpress(list, AdEventReporter.EventType.sl, -1);
                if (list.size() == 0) {
                    loadFallbackAd();
                    return;
                }

                if (mView == null) {
                    return;
                }
                mView.onExpressAdLoaded(list, positions);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // Exposure is also recorded on the Tata response, and event flag "1" is reported,
                // matching the "0" sent from onNoAD.
                if (nativeResponse != null) {
                    nativeResponse.recordImpression(nativeExpressADView);
                }
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "1", AdEventReporter.AdSourceType.guangdiantong);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (nativeResponse != null) {
                    nativeResponse.recordClick(nativeExpressADView);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                if (mView == null) {
                    return;
                }
                mView.onAdRemoved(view);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
        // One ad is requested per insertion position: positions [3, 8, 15] request 3 ads.
        expressAd.loadAD(positions != null ? positions.size() : 1);
    }

    private void loadTouTiaoAd(String appId, String posId) {
        int realDpWidth = DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity));
        // The ad count is one per position, capped at 3: five positions request 3 ads, two request
        // 2. Ad height is fixed at 140.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(realDpWidth, 140.0F)
                .setAdCount(positions != null ? positions.size() > 3 ? 3 : positions.size() : 1)
                .build();
        AdSdkHelper.getAdManager(activity.getApplicationContext(), appId).createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "0", AdEventReporter.AdSourceType.toutiao);
                loadFallbackAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The adapter receives the Tata response before any check, so it is set even when
                // no ads arrive.
                if (adapter != null) {
                    adapter.setNativeResponse(nativeResponse);
                }
                if (ads == null || ads.isEmpty()) {
                    return;
                }

                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // With no insertion positions the ads have nowhere to go, so it returns without a
                // fallback.
                if (positions.size() < 1) {
                    return;
                }
                AdListFilter.filterTtExpress(AdInfoParser.AdInfoType.image, ads, AdEventReporter.EventType.sl, -1);
                if (ads.size() == 0) {
                    loadFallbackAd();
                    return;
                }

                if (mView == null) {
                    return;
                }
                mView.onAdsLoaded(ads, positions);

            }
        });
    }


    /**
     * canLoad is cleared once the request has been started, so every later call returns at the
     * guard until reset(). A second onNativeFail therefore ends the chain.
     */
    public void loadFallbackAd() {
        if (!canLoad) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        requestNativeAd(activity, adapter);
        canLoad = false;
    }


    /**
     * activity and adapter are stored before the agreement check, so a later loadFallbackAd can
     * use them even if this call requests nothing.
     */
    public void requestNativeAd(Activity activity, final HomeFlowAdapter adapter) {
        this.adapter = adapter;
        this.activity = activity;
        // While this preference is true, which is also its value when unset, no ad is requested.
        boolean pref1 = SuperDataMan.getPref("keyShowUserAgreement", true);
        if (pref1) return;

        String unId = null;

        // The first request uses the default slot. Later requests, such as the fallback, use the
        // backAdUnitId extra of the previous response.
        if (TextUtils.isEmpty(backAdUnitId)) {
            unId = AdSlotConfig.relatedApiSlot;
        } else {
            unId = backAdUnitId;
        }
        final Activity hostActivity = activity;
        TataNative tataNative = new TataNative(activity, unId, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                // A response that arrives after the host activity started finishing is ignored,
                // and the fields are left untouched.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    FlowAdPresenter.this.nativeResponse = nativeResponse;
                    String redirect = (String) nativeResponse.getExtra("redirect");
                    backAdUnitId = (String) nativeResponse.getExtra("backAdUnitId");
                    String poss = (String) nativeResponse.getExtra("pos");
                    // "pos" must be a comma-separated list of integers, e.g. "3,8,15" gives [3, 8,
                    // 15]. A missing extra gives no positions, and a non-numeric entry is skipped.
                    String[] ps = poss != null ? poss.split(",") : new String[0];
                    // Positions from a previous response are cleared first. Integer.parseInt
                    // rejects spaces, so "3, 8" yields only [3].
                    positions.clear();
                    for (String p : ps) {
                        try {
                            positions.add(Integer.parseInt(p));
                        } catch (NumberFormatException e) {
                            Log.e("13579", "invalid pos entry: " + p);
                        }
                    }
                    // the response tells which ad network serves this slot
                    if ("yd".equalsIgnoreCase(redirect)) {
                        String backPosId = (String) nativeResponse.getExtra("posId");
                    } else if ("tt".equalsIgnoreCase(redirect)) {
                        String appId = (String) nativeResponse.getExtra("appId");
                        String posId = (String) nativeResponse.getExtra("posId");
                        loadTouTiaoAd(appId, posId);
                    } else if ("qq".equalsIgnoreCase(redirect)) {
                        String appId = (String) nativeResponse.getExtra("appId");
                        String posId = (String) nativeResponse.getExtra("posId");
                        loadQqAd(appId, posId);
                    }else{
                        // A missing or unrecognised redirect hands the Tata response itself, with
                        // its positions, to the view.
                        if (mView == null) {
                            return;
                        }
                        mView.onNativeAdLoaded(nativeResponse,positions);
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                Log.e("13579", "onNativeFail");
                // A failed slot request tries the fallback unit, which at most happens once per
                // reset().
                loadFallbackAd();
            }
        });
        tataNative.makeRequest();
    }

    /**
     * On success the loading dialog is dismissed and datas is passed on. A non-200 code shows a
     * generic toast without the server message. Transport failure calls showError and toasts but
     * does not dismiss dialogs here.
     */
    public void loadDataList(int keyId, String contentType) {
        AccountApi.getInstance().queryDataList(keyId, contentType, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object t) {
                if (mView == null) {
                    return;
                }
                LoadingDialogs.dismissAll();
                BaseBean bean = (BaseBean) t;
                if (bean.getCode() == 200) {
                    mView.onDataLoaded((List) bean.getDatas());
                } else {
                    ToastUtils.show("获取数据失败");
                }
            }

            @Override
            public void onFail(Object tag, String msg) {
                if (mView == null) {
                    return;
                }
                mView.showError();
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * Rearms the one-shot fallback and returns the next request to the default slot.
     */
    public void reset() {
        backAdUnitId = null;
        canLoad = true;
    }

    /**
     * The report is sent and its outcome ignored.
     */
    public void sendReport(String adSlot) {
        AccountApi.getInstance().sendReport(adSlot, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object o, Object o2) {

            }

            @Override
            public void onFail(Object o, String s) {

            }
        });
    }
}
