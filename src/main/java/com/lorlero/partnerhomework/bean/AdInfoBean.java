/*
 * Carries one ad payload: a list of Integer indexes, a list of TTFeedAd, or a single
 * NativeResponse. Each one-argument constructor fills only its own field and leaves the other two
 * null; the no-arg constructor leaves all three null.
 */
package com.lorlero.partnerhomework.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.tormevex.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class AdInfoBean {
    private ArrayList<Integer> adsIndex;
    private List<TTFeedAd> ttFeedAds;
    private NativeResponse mSelfAd;

    public AdInfoBean() {
    }

    public ArrayList<Integer> getAdsIndex() {
        return adsIndex;
    }

    public List<TTFeedAd> getTtFeedAds() {
        return ttFeedAds;
    }

    public NativeResponse getmSelfAd() {
        return mSelfAd;
    }

    public void setAdsIndex(ArrayList<Integer> adsIndex) {
        this.adsIndex = adsIndex;
    }

    public void setTtFeedAds(List<TTFeedAd> ttFeedAds) {
        this.ttFeedAds = ttFeedAds;
    }

    public void setmSelfAd(NativeResponse mSelfAd) {
        this.mSelfAd = mSelfAd;
    }

    public AdInfoBean(List<TTFeedAd> ttFeedAds) {
        this.ttFeedAds = ttFeedAds;
    }

    public AdInfoBean(NativeResponse mSelfAd) {
        this.mSelfAd = mSelfAd;
    }

    /**
     * The one-argument constructors differ only by parameter type, so new AdInfoBean(null) is
     * ambiguous and does not compile; a typed null is needed.
     */
    public AdInfoBean(ArrayList<Integer> adsIndex) {
        this.adsIndex = adsIndex;
    }
}
