/*
 * Callbacks that fill the album page: the album result, the suggested books, a banner, and list
 * ads in two further SDK types.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.tormevex.sdk.nativeads.NativeResponse;
import java.util.List;

/** Answer album: the album, suggested books and their ads. */
public interface AlbumView extends BaseContract.BaseView {
    void showAlbum(AlbumResultBean bean);
    void showSuggestBooks(List<BookInfo> bookList);
    /**
     * reset is a flag passed along with the banner view, for the view to act on.
     */
    void showBannerAd(UnifiedBannerView adView, boolean reset);
    /**
     * Each list-ad call carries a positions list alongside the ads.
     */
    void showExpressAd(List<TTNativeExpressAd> ads, List<Integer> positions);
    void onExpressAdsLoaded(List<TTNativeExpressAd> ads, List<Integer> positions);
    void onNativeAdLoaded(NativeResponse nativeResponse, List<Integer> positions);
}
