/*
 * Represents one item of a home feed list. The item can hold article data (id, title, category,
 * image url, url, read count and detail) that is read from JSON. It can also hold references to ad
 * objects from several ad SDKs, which the app sets through setters. Nothing in the class makes
 * these kinds exclusive, so one instance can carry any mix of article fields and ad references. A
 * consumer has to check which values are non-null.
 */
package com.lorlero.partnerhomework.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.annotations.Expose;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.sdk.nativeads.NativeResponse;

public class HomeFlowBean {

    @Expose
    private String detail;
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String category;
    @Expose
    private String imgUrl;
    @Expose
    private String url;
    @Expose
    private int readCount;
    private NativeExpressADView adView;
    private TTFeedAd ttAd;
    private NativeResponse selfNativeResponse;
    private TTNativeExpressAd ttNativeExpressAd;

    /**
     * Builds an article item from its parts; detail stays null and no ad reference is attached.
     */
    public HomeFlowBean(String id, String title, String category, String imgUrl, String url, int readCount) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.imgUrl = imgUrl;
        this.url = url;
        this.readCount = readCount;
    }

    /**
     * Leaves every field at its default, null or 0, for filling through setters or by Gson from
     * JSON.
     */
    public HomeFlowBean(){

    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public String getCategory() {
        return category;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getReadCount() {
        return readCount;
    }

    public NativeResponse getSelfNativeResponse() {
        return selfNativeResponse;
    }

    public String getTitle() {
        return title;
    }

    public TTFeedAd getTtAd() {
        return ttAd;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public String getUrl() {
        return url;
    }

    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setSelfNativeResponse(NativeResponse selfNativeResponse) {
        this.selfNativeResponse = selfNativeResponse;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtAd(TTFeedAd ttAd) {
        this.ttAd = ttAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
