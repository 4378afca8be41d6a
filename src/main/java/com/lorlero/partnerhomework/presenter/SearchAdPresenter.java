/*
 * Serves the search screen. Book search, suggestion lists and the book dialog go through
 * AlbumDataManager, while ads come from a chain that starts with a TataNative request. The
 * response's extras either send it straight to the view or start a TTAdNative or NativeExpressAD
 * request, and its pos extra lists the result positions for the ads. A failed or fully filtered
 * second request calls loadAd, which may issue one more TataNative request; canRequestAd allows
 * that once until reset. The activity, adapter, positions and latest native response are shared by
 * all these callbacks.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.adapter.SearchResultAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.SearchResultBean;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.mvp.view.SearchAdView;
import com.lorlero.partnerhomework.ui.dialog.AddBookDialog;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdInfoParser;
import com.lorlero.partnerhomework.util.AdListFilter;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.lorlero.partnerhomework.util.GdtSdkInitializer;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import java.util.ArrayList;
import java.util.List;

public class SearchAdPresenter extends BasePresenter<SearchAdView> {
    /**
     * Set by requestNativeAd and reused by loadAd and both SDK loaders. It stays null until
     * requestNativeAd has run, and loadAd checks for that.
     */
    private Activity activity;
    private SearchResultAdapter adapter;
    /**
     * Latest TataNative response. The NativeExpressAD callbacks record impressions and clicks
     * against it, and the adapter receives it when TTAdNative ads load.
     */
    private NativeResponse nativeResponse;
    /**
     * Unit id for the next TataNative request. Each response's backAdUnitId extra replaces it and
     * reset clears it; when it is empty, AdSlotConfig.searchSlot is used.
     */
    private String backAdUnitId = null;
    private NativeExpressAD nativeExpressAd;
    // indexes in the result list where ads are inserted
    private List<Integer> positions = new ArrayList<>();
    // only one fallback request per reset
    private boolean canRequestAd = true;

    /**
     * Requests express ads at the screen width in dp with automatic height, one ad per entry in
     * positions. For example, pos "2,6,9" gives loadAD(3).
     */
    private void loadQqAd(final String appId, final String posId) {

        int adWidth = DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity));
        GdtSdkInitializer.init(activity, appId);//初始化SDK
        ADSize adSize = new ADSize(adWidth, ADSize.AUTO_HEIGHT);
        String posIdQQ = posId;
        int nNum = 1;
        nativeExpressAd = new NativeExpressAD(activity, adSize, posIdQQ, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list returns here without calling loadAd, unlike a list the
                // filter empties below.
                if (list == null || list.size() == 0) {
                    return;
                }
                AdListFilter.filterGdtExpress(list, AdEventReporter.EventType.sl, -1);
                // The list is checked again after filtering. If nothing is left, loadAd tries the
                // fallback request.
                if (list.size() == 0) {
                    loadAd();
                    return;
                }
                if (mView == null){
                    return;
                }
                mView.addExpressViews(list, positions);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            // When a TataNative response led here, impressions and clicks on these views are also
            // recorded against it.
            @Override
            public void onADExposure(NativeExpressADView adView) {
                if (nativeResponse != null) {
                    nativeResponse.recordImpression(adView);
                }
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "1", AdEventReporter.AdSourceType.guangdiantong);
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                if (nativeResponse != null) {
                    nativeResponse.recordClick(adView);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                if (mView == null){
                    return;
                }
                mView.removeExpressAd(adView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            // Reports the no-ad event for this source, then asks loadAd for the fallback request,
            // which runs at most once until reset.
            @Override
            public void onNoAD(AdError error) {
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "0", AdEventReporter.AdSourceType.guangdiantong);
                loadAd();
            }
        });
        if (positions != null) {
            nNum = positions.size();
        }
        nativeExpressAd.loadAD(nNum);
    }

    /**
     * Asks for at most three ads: pos "1,4,8,12" gives an ad count of 3 and "2,6" gives 2. The
     * accepted size is the width in dp by a quarter of it times 1.3333334, so a 360 dp screen asks
     * for 360 by 120.
     */
    private void loadTouTiaoAd(final String appId, final String posId) {
        int adWidth = DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity));
        String posIdTT = posId;

        int nTtNum = 1;
        if (positions != null) {
            nTtNum = positions.size() > 3 ? 3 : positions.size();
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posIdTT)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(adWidth, (int) (0.25 * adWidth * 1.3333334f))
                .setAdCount(nTtNum)
                .build();

        AdSdkHelper.getAdManager(activity.getApplicationContext(), appId).createAdNative(activity)
                .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // The adapter gets the current native response before any check, so it is
                        // set even when these ads are then dropped.
                        if (adapter != null) {
                            adapter.setNativeResponse(nativeResponse);
                        }

                        if (ads == null || ads.isEmpty() || activity == null || activity.isFinishing()) {
                            return;
                        }
                        // With no target positions there is nowhere to place the ads, so they are
                        // dropped.
                        if (positions.size() < 1) {
                            return;
                        }
                        // If the filter rejects every ad, this counts as a failure and loadAd
                        // tries the fallback request.
                        AdListFilter.filterTtExpress(AdInfoParser.AdInfoType.image, ads, AdEventReporter.EventType.sl, -1);
                        if (ads.size() == 0) {
                            loadAd();
                            return;
                        }
                        if (mView == null){
                            return;
                        }
                        mView.addExpressAds(ads, positions);
                    }

                    // Reports the failure for this source, then tries the one fallback TataNative
                    // request through loadAd.
                    @Override
                    public void onError(int code, String message) {
                        AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "0", AdEventReporter.AdSourceType.toutiao);
                        loadAd();
                    }
                });
    }

    /**
     * Issues the fallback TataNative request at most once per reset, because canRequestAd is
     * cleared after sending and only reset sets it again. It reuses the activity and adapter
     * stored by the last requestNativeAd, so calling it earlier returns on the null activity.
     * Example: a TTAdNative error calls loadAd once, and if that second chain also fails, its own
     * loadAd call returns here.
     */
    public void loadAd() {
        if (!canRequestAd) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        requestNativeAd(activity, adapter);
        canRequestAd = false;
    }

    /**
     * Starts the ad chain. It stores its arguments in fields for the SDK callbacks and for loadAd,
     * then requests backAdUnitId or, when that is empty, AdSlotConfig.searchSlot.
     */
    public void requestNativeAd(final Activity activity, final SearchResultAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        String unitId = TextUtils.isEmpty(backAdUnitId) ? AdSlotConfig.searchSlot : backAdUnitId;
        TataNative tataNative = new TataNative(activity, unitId, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                SearchAdPresenter.this.nativeResponse = nativeResponse;
                String redirect = (String) nativeResponse.getExtra("redirect");
                // Every response overwrites this, with null when the extra is missing, so the next
                // loadAd uses the unit from the latest response.
                backAdUnitId = (String) nativeResponse.getExtra("backAdUnitId");
                String pos = (String) nativeResponse.getExtra("pos");
                // Without a pos extra no ad is placed, although the response and backAdUnitId were
                // already stored above.
                if (TextUtils.isEmpty(pos)) {
                    return;
                }

                // Example: pos " 3, 8,12" becomes positions [3, 8, 12], because each piece is
                // trimmed before parsing. A non-numeric piece throws NumberFormatException out of
                // this callback.
                String[] strings = pos.split(",");
                positions.clear();
                for (String str : strings) {
                    positions.add(Integer.parseInt(str.trim()));
                }

                // The redirect extra picks the source and is compared without regard to case. tt
                // loads TTAdNative ads and qq loads NativeExpressAD ads with the response's appId
                // and posId. A value matching no branch, including a missing one, sends the native
                // response itself to the view.
                if ("yd".equalsIgnoreCase(redirect)) {
                    String mPosId = (String) nativeResponse.getExtra("posId");
                } else if ("tt".equalsIgnoreCase(redirect)) {
                    String mAppId = (String) nativeResponse.getExtra("appId");
                    String mPosId = (String) nativeResponse.getExtra("posId");
                    loadTouTiaoAd(mAppId, mPosId);
                } else if ("qq".equalsIgnoreCase(redirect)) {
                    String mAppId = (String) nativeResponse.getExtra("appId");
                    String mPosId = (String) nativeResponse.getExtra("posId");
                    loadQqAd(mAppId, mPosId);
                } else if (mView != null) {
                    mView.addNativeAd(nativeResponse, positions);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // When AdSourceManager is enabled, the next source for the shelf position is
                // tried. Only AdProvider.toutiao starts a request; a null or other source ends the
                // chain.
                Log.d("xupdate", "search onNativeFail");
                if (AdSourceManager.enabled) {
                    AdSoureBean adSoure = AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf);
                    if (adSoure == null) {
                        return;
                    }

                    // These fixed positions replace any taken from an earlier pos extra.
                    positions.clear();
                    positions.add(1);
                    positions.add(5);
                    positions.add(7);

                    if (adSoure.getSoure() == AdSourceManager.AdProvider.toutiao) {
                        String mAppId = adSoure.getAppId();
                        String mPosId = adSoure.getPosId();
                        loadTouTiaoAd(mAppId, mPosId);
                    }
                }
            }
        });
        tataNative.makeRequest();
    }

    /**
     * On success the datas field must be a SearchResultBean. Its list, then its traceID, then
     * complete() go to the view in that order. Failures toast and call showError.
     */
    public void search(String gradeId, String subjectId, String versionId, String tag, String locationName,
                       String k_page, String k_word, String k_sort) {

        AlbumDataManager.getInstance().search(gradeId, subjectId, versionId, k_word, tag,
                locationName, k_page, new HttpModuleHandleListener() {

                    @Override
                    public void onComplete(Object api, Object result) {
                        if (mView == null){
                            return;
                        }
                        BaseBean bean = (BaseBean) result;
                        if (bean.getCode() == 200) {
                            mView.showBooks(((SearchResultBean) bean.getDatas()).getList());
                            mView.setSource(((SearchResultBean) bean.getDatas()).getTraceID());
                            mView.complete();
                        } else {
                            ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + bean.getMsg());
                            mView.showError();
                        }
                    }

                    @Override
                    public void onFail(Object api, String erMsg) {
                        if (mView == null){
                            return;
                        }
                        ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + erMsg);
                        mView.showError();
                    }
                });
    }

    /**
     * On a 200 code the raw datas list goes to showSuggestBooks. Other codes and failures only
     * toast.
     */
    public void loadBookList() {

        AlbumDataManager.getInstance().getSearchBookList(new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object api, Object result) {
                if (mView == null){
                    return;
                }
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == 200) {
                    mView.showSuggestBooks((List) bean.getDatas());
                } else {
                    ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                if (mView == null){
                    return;
                }
                ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + erMsg);
            }
        });
    }

    /**
     * Same flow as BookDialogPresenter.showBookDialog. It uses the passed activity, not mView, and
     * needs an AppCompatActivity.
     */
    public void showBookDialog(final Activity activity, String bookId) {

        AlbumDataManager.getInstance().getBookById(bookId, new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object api, Object result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                BaseBean entity = (BaseBean) result;
                if (entity.getCode() == 200) {
                    if (entity.getDatas() == null || ((List) entity.getDatas()).isEmpty()) {
                        ToastUtils.show("\u6ca1\u6709\u83b7\u53d6\u5230\u6570\u636e");
                        return;
                    }
                    AddBookDialog.newInstance((List) entity.getDatas()).show((AppCompatActivity) activity);
                } else {
                    ToastUtils.show("\u83b7\u53d6\u6570\u636e\u5931\u8d25" + entity.getMsg());
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                ToastUtils.show("\u7f51\u7edc\u9519\u8bef");
            }
        });
    }

    /**
     * Sends getFilterList with the given id and hands the raw datas list to showSuggestWords.
     */
    public void loadVersionList(String bookId) {

        AlbumDataManager.getInstance().getFilterList(bookId, new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object api, Object result) {
                if (mView == null){
                    return;
                }
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == 200) {
                    mView.showSuggestWords((List) bean.getDatas());
                } else {
                    ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                if (mView == null){
                    return;
                }
                ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + erMsg);
            }
        });
    }

    /**
     * Prepares a new round of ads: the next request uses AdSlotConfig.searchSlot again, and loadAd
     * may fire once more. positions, the stored activity and the native response keep their
     * values.
     */
    public void reset(){
        backAdUnitId = null;
        canRequestAd = true;
    }
}
