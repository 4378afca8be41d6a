/*
 * Callbacks for the search screen: found books, suggested books and words, and a source string.
 * They also deliver ads in three SDK types, each with a positions list, and remove one express ad
 * view.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.sdk.nativeads.NativeResponse;
import java.util.List;

/** Search results, suggestions and their ads. */
public interface SearchAdView extends BaseContract.BaseView {
    void showBooks(List<BookInfo> books);
    void showSuggestBooks(List<BookInfo> books);
    void showSuggestWords(List<String> wordsList);
    /**
     * Takes a plain string naming where the results came from, for the view to show or use.
     */
    void setSource(String source);
    void addExpressViews(List<NativeExpressADView> bookAdList, List<Integer> positions);
    void addExpressAds(List<TTNativeExpressAd> bookAdList, List<Integer> positions);
    void addNativeAd(NativeResponse bookAd, List<Integer> positions);
    /**
     * Takes the ad view itself to drop, not its position.
     */
    void removeExpressAd(NativeExpressADView adView);
}
