/*
 * Loads album lists and album books for the view, and runs a chain of ad requests around them.
 * requestNativeAd asks TataNative for an ad; the response's extras set the insertion positions and
 * a "redirect" type, which hands off to loadToutiaoBannerAd or loadQqBannerAd, or else passes the
 * native response itself to the view. When the native request fails and AdSourceManager is
 * enabled, the next shelf source is tried as a toutiao feed ad at positions 1, 5 and 7.
 * requestNativeAd stores the activity and adapter that the other loaders read, so it must run
 * first. Toutiao errors fall back to loadNextAd, which repeats the request at most once.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.adapter.SuggestBooksAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.mvp.view.AlbumView;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdInfoParser;
import com.lorlero.partnerhomework.util.AdListFilter;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import java.util.ArrayList;
import java.util.List;

public class SuggestBooksPresenter extends BasePresenter<AlbumView> {

    /**
     * This is set only by requestNativeAd; until then it is null and loadNextAd returns early.
     */
    private Activity activity;
    private SuggestBooksAdapter adapter; // for ad

    /**
     * List positions where ads are inserted. Each native response rewrites them, or a failure sets
     * them to 1, 5 and 7, and the same list object is handed to the view.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * Null until a native response supplies one; when it is not empty it replaces
     * AdSlotConfig.detailBannerSlot on the next request.
     */
    private String backAdUnitId = null;
    /**
     * The latest native response, given to the adapter when a toutiao feed load returns.
     */
    private NativeResponse nativeResponse;
    /**
     * Kept in a field so the listener can hand the same banner to showBannerAd once it arrives.
     */
    UnifiedBannerView bannerView = null;
    /**
     * True until loadNextAd makes its first request; after that loadNextAd does nothing, so the
     * fallbacks retry the chain only once.
     */
    private boolean adPending = true;

    public void loadAlbums(String grades, String subjects, String categories, String tag,
                           int page) {
        AlbumDataManager.getInstance().queryAlbums(grades, subjects,
                categories, tag,
                page,
                new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object key, Object result) {
                        if (mView == null) return;
                        BaseBean bean = (BaseBean) result;
                        if (bean.getCode() == 200) {
                            // Only code 200 delivers albums; any other code, or a failure, shows a
                            // toast and the error state.
                            mView.showAlbum((AlbumResultBean) bean.getDatas());
                        } else {
                            ToastUtils.show("加载失败" + bean.getMsg());
                            mView.showError();
                        }
                    }

                    @Override
                    public void onFail(Object key, String reason) {
                        if (mView == null) return;
                        ToastUtils.show("加载失败" + reason);
                        mView.showError();
                    }
                });
    }

    public void loadBooks(String albumId) {
        AlbumDataManager.getInstance().queryAlbumBooks(albumId, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object key, Object result) {
                if (mView == null) return;
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == 200) {
                    // Unlike loadAlbums, a failure here only shows a toast and never calls
                    // showError.
                    mView.showSuggestBooks((List) bean.getDatas());
                } else {
                    ToastUtils.show("加载失败" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object key, String reason) {
                if (mView == null) return;
                ToastUtils.show("加载失败" + reason);
            }
        });
    }

    private void loadToutiaoBannerAd(String appId, String posId) {
        Activity context = activity;
        // The screen width is converted from px to dp, and the height keeps a 300:130 ratio, cut
        // to an int; for example, 360 dp wide gives 360 / 300 * 130 = 156.
        float expressViewWidth = DensityUtil.px2dip(context, DensityUtil.getScreenWidth(context));
        float expressViewHeight = (int) (expressViewWidth / 300.0f * 130.0f);
        AdSlot mBannerAd = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        TTAdNative mTtAdNative = AdSdkHelper.getAdManager(activity.getApplicationContext(), appId)
                .createAdNative(activity);
        // An error reports an event and falls back to loadNextAd; a successful load passes the ads
        // to showExpressAd with the current positions.
        mTtAdNative.loadBannerExpressAd(mBannerAd, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // 头条穿山甲
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "0",
                        AdEventReporter.AdSourceType.toutiao);
                loadNextAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (mView == null) return;

                // 加载条幅广告
                mView.showExpressAd(ads, positions);
            }
        });
    }

    private void loadToutiaoFeedAd(String appId, String posId) {
        AdSlot slot = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true)
                .setExpressViewAcceptedSize(90, 150)
                .setAdCount(positions != null ? (positions.size() > 3 ? 3 : positions.size()) : 1)
                .build();
        TTAdNative mTtAdNative = AdSdkHelper.getAdManager(activity.getApplicationContext(), appId)
                .createAdNative(activity);
        mTtAdNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // 头条穿山甲
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "0", AdEventReporter.AdSourceType.toutiao);
                loadNextAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The adapter gets the stored native response before any other check, even when no
                // ads came back.
                if (adapter != null) {
                    adapter.setNativeResponse(nativeResponse);
                }

                if (ads == null || ads.isEmpty()
                        || activity == null
                        || activity.isFinishing()
                ) return;

                // With no positions there is nowhere to insert the ads.
                if (positions.size() < 1) return;

                AdListFilter.filterTtExpress(AdInfoParser.AdInfoType.image, ads, AdEventReporter.EventType.rl, -1);
                // The list is checked again after filtering; if the filter left nothing, the chain
                // moves on through loadNextAd.
                if (ads.size() == 0) {
                    loadNextAd();
                    return;
                }
                if (mView == null) return;

                mView.onExpressAdsLoaded(ads, positions);
            }
        });
    }

    private void loadQqBannerAd(String appId, String posId) {
        // On receive, the view gets this banner; on close, it gets null with true. onNoAD does
        // nothing, so a QQ failure ends the chain with no fallback.
        bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // 加载失败
            }

            @Override
            public void onADReceive() {
                if (mView != null) {
                    mView.showBannerAd(bannerView, false);
                }
            }

            @Override
            public void onADExposure() {
                // 广告曝光
            }

            @Override
            public void onADClosed() {
                if (mView != null) {
                    mView.showBannerAd(null, true);
                }
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

        });
        // bannerView is assigned before loadAD, so onADReceive reads the loaded view and not null.
        bannerView.loadAD();
    }

    public void loadNextAd() {
        // The guard clears the flag only after a real request, so a call made while the activity
        // is missing or finishing does not use up the single retry.
        if (!adPending || activity == null || activity.isFinishing()) return;

        // The retry reuses the stored activity and adapter, and any backAdUnitId saved from an
        // earlier response.
        requestNativeAd(activity, adapter);
        adPending = false;
    }

    public void requestNativeAd(Activity context, SuggestBooksAdapter adapter) {
        // These are stored first because the banner, feed and retry loaders all read them later.
        this.activity = context;
        this.adapter = adapter;

        // 适当时更换AdUnit 信息
        String code = TextUtils.isEmpty(backAdUnitId) ? AdSlotConfig.detailBannerSlot
                : backAdUnitId;
        TataNative nativeAd = new TataNative(context, code, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode Code) {
                Log.d("xupdate", "suggest onNativeFail");

                // While AdSourceManager is disabled, a native failure ends the chain.
                if (!AdSourceManager.enabled) return;

                AdSoureBean sources = AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf);
                if (sources == null) return;

                // The positions are fixed before the feed load, because loadToutiaoFeedAd sizes
                // its request from them.
                positions.clear();
                positions.add(1);
                positions.add(5);
                positions.add(7);

                // Only a toutiao source is loaded; any other provider ends the chain here.
                if (sources.getSoure() == AdSourceManager.AdProvider.toutiao) {
                    loadToutiaoFeedAd(sources.getAppId(), sources.getPosId());
                }
            }

            @Override
            public void onNativeLoad(final NativeResponse nativePrepareResponse) {
                if (context == null || context.isFinishing()) return;

                nativeResponse = nativePrepareResponse;
                String type = (String) nativePrepareResponse.getExtra("redirect");
                // Each response overwrites this, so a response without the extra sets it back to
                // null and the next request uses the default slot.
                backAdUnitId = (String) nativePrepareResponse.getExtra("backAdUnitId");
                // The "pos" extra holds comma-separated ints, for example "2,6,9"; without it the
                // ad is skipped.
                String posExtra = (String) nativePrepareResponse.getExtra("pos");
                if (TextUtils.isEmpty(posExtra)) return;
                String[] poses = posExtra.split(",");
                positions.clear();
                for (String pos : poses) {
                    // Each part is parsed on its own, so "2,6,9" gives [2, 6, 9]; a part that is
                    // not an integer makes parseInt throw.
                    positions.add(Integer.parseInt(pos));
                }

                // The "yd" type ends here after the positions are set, with no loader or view
                // call.
                if ("yd".equalsIgnoreCase(type)) {
                    String posId = (String) nativePrepareResponse.getExtra("posId");
                    return;
                }

                if ("tt".equalsIgnoreCase(type)) {
                    // 使用头条广告（banner）
                    String appId = (String) nativePrepareResponse.getExtra("appId");
                    String bannerAsPostId = (String) nativePrepareResponse.getExtra("posId");
                    // The "posId" extra is used as the code id of the toutiao banner slot.
                    loadToutiaoBannerAd(appId, bannerAsPostId);
                    return;
                }

                if ("qq".equalsIgnoreCase(type)) {
                    // 使用qq广告
                    String appId = (String) nativePrepareResponse.getExtra("appId");
                    String posId = (String) nativePrepareResponse.getExtra("posId");
                    loadQqBannerAd(appId, posId);
                    return;
                }

                // Any other redirect type, including none, passes the native response and its
                // positions to the view.
                if (mView == null) return;
                mView.onNativeAdLoaded(nativePrepareResponse, positions);
            }

        });
        nativeAd.makeRequest();
    }
}
