/*
 * One slot in an answer sequence: either an answer page, given by its index and URI, or an ad held
 * in one of four fields, each typed to a different ad SDK class. isAd works out the slot's kind
 * from the ad fields, and isSpecial is a separate flag that starts false.
 */
package com.lorlero.partnerhomework.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.sdk.nativeads.NativeResponse;

public class AnswerDetailBean {
    private int answerIndex;
    private String answerUri;
    private boolean isSpecial = false;

    private TTNativeExpressAd expressAd;
    private NativeExpressADView qqAd;
    private NativeResponse selfAd;
    private TTFeedAd ttAd;

    public int getAnswerIndex() {
        return answerIndex;
    }

    public String getAnswerUri() {
        return answerUri;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public NativeExpressADView getQqAd() {
        return qqAd;
    }

    public NativeResponse getSelfAd() {
        return selfAd;
    }

    public TTFeedAd getTtAd() {
        return ttAd;
    }

    /**
     * True when any ad field is non-null, whatever the answer fields hold. For example, index 3
     * with a URI and no ad gives false, while the same bean with qqAd set gives true.
     */
    public boolean isAd() {
        return ttAd != null || qqAd != null || selfAd != null || expressAd != null;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setAnswerUri(String answerUri) {
        this.answerUri = answerUri;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public void setQqAd(NativeExpressADView qqAd) {
        this.qqAd = qqAd;
    }

    public void setSelfAd(NativeResponse selfAd) {
        this.selfAd = selfAd;
    }

    public void setSpecial(boolean special) {
        this.isSpecial = special;
    }

    public void setTtAd(TTFeedAd ttAd) {
        this.ttAd = ttAd;
    }
}
