/*
 * Callbacks for the home feed: its items, then ads in three SDK types, each delivered with the
 * positions list that goes with it, and the removal of one express ad view.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.HomeFlowBean;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.sdk.nativeads.NativeResponse;
import java.util.List;

/** Home feed and its ads. */
public interface FlowView extends BaseContract.BaseView {
    void onDataLoaded(List<HomeFlowBean> dataList);
    void onExpressAdLoaded(List<NativeExpressADView> dataList, List<Integer> adPos);
    void onAdsLoaded(List<TTNativeExpressAd> dataList, List<Integer> adPos);
    void onNativeAdLoaded(NativeResponse nativeResponse, List<Integer> adPos);
    /**
     * Takes the single ad view to drop, not a position.
     */
    void onAdRemoved(NativeExpressADView ad);
}
