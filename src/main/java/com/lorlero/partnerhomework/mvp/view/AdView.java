/*
 * Callbacks a presenter uses to hand the answer page its loaded ads, in three SDKs' ad types, and
 * the result of adding or removing a favourite.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorlero.partnerhomework.base.BaseContract;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.sdk.nativeads.NativeResponse;
import java.util.List;

/** Answer pages: the detail ad and the favourite state. */
public interface AdView extends BaseContract.BaseView {
    void onSelfAdLoaded(NativeResponse nativeResponse);
    void onCollectSuccess();
    void onCancelCollectSuccess();
    /**
     * Separate from onExpressAdLoaded, for express ads delivered again.
     */
    void onExpressAdReloaded(List<TTNativeExpressAd> ads);
    void onExpressAdLoaded(List<TTNativeExpressAd> ads);
    void onQqAdLoaded(List<NativeExpressADView> ads);
}
