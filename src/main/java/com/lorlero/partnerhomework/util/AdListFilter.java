/*
 * Filter entry points for GDT express, TT express and TT feed ad lists. Each method is
 * synchronized on the class and returns the same list object it receives, unchanged, ignoring the
 * event type, source id and ad-info-type arguments.
 */
package com.lorlero.partnerhomework.util;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AdListFilter {
    static {
        Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * Passing null returns null. Because the caller gets back its own list instance, later changes
     * to it are seen through both references.
     */
    public static synchronized List<NativeExpressADView> filterGdtExpress(List<NativeExpressADView> lists, AdEventReporter.EventType eventType, int sourceReportId) {
        return lists;
    }

    public static synchronized List<TTNativeExpressAd> filterTtExpress(AdInfoParser.AdInfoType image, List<TTNativeExpressAd> lists, AdEventReporter.EventType eventType, int sourceReportId) {
        return lists;
    }

    public static synchronized List<TTFeedAd> filterTtFeed(AdInfoParser.AdInfoType image, List<TTFeedAd> lists, AdEventReporter.EventType eventType, int sourceReportId) {
        return lists;
    }

    public static synchronized List<TTNativeExpressAd> filterTtExpressBySource(List<TTNativeExpressAd> lists, AdEventReporter.EventType eventType, int sourceReportId) {
        return lists;
    }
}
