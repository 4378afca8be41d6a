/*
 * Book record that mixes server data with local display state. The @Expose fields (version, cover,
 * grade, subject, volumn, year, code, id, the create, update and like times, title, publisher and
 * uploader) form the JSON part. viewTime, the two format strings, the collect, ad and selected
 * flags and the four ad objects carry no @Expose, so Gson with its Expose filter neither reads nor
 * writes them. The class extends d_2 and implements Serializable.
 */
package com.lorlero.partnerhomework.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.annotations.Expose;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.sdk.nativeads.NativeResponse;

import java.io.Serializable;

import org.litepal.d.d_2;

public class BookInfo extends d_2 implements Serializable {
    @Expose
    private String bookVersion;
    @Expose
    private String coverURL;
    @Expose
    private String grade;
    @Expose
    private String subject;
    @Expose
    private String volumn;
    @Expose
    private String year;
    @Expose
    private String code;
    @Expose
    private String id;
    /**
     * Typed Object, so Gson keeps whatever JSON form arrives: a number such as 12 becomes the
     * Double 12.0, and a string stays a String. Callers must check the type before use.
     */
    @Expose
    private Object createTime;
    /**
     * Typed Object like createTime, so the same type checks apply.
     */
    @Expose
    private Object updateTime;

    //我的收藏，历史记录
    private String viewTime;
    /**
     * viewTimeFormat and likeTimeFormat are separate strings. Nothing in this class derives them
     * from viewTime or likeTime, so they must be set explicitly.
     */
    private String viewTimeFormat;
    private String likeTimeFormat;
    /**
     * A boxed Long, null when absent. Unboxing that null into a long throws NullPointerException,
     * so check it first.
     */
    @Expose
    private Long likeTime;
    @Expose
    private String title;
    //广告使用
    private TTFeedAd ttAd;
    /**
     * The ad fields are independent of isAd: setting one does not change isAd. This differs from
     * AnswerDetailBean, whose isAd is computed from its ad fields.
     */
    private NativeExpressADView adView;
    private NativeResponse selfNativeResponse;
    private TTNativeExpressAd ttNativeExpressAd;

    private boolean isCollect;
    /**
     * Exposed through isAd and setAd, so JavaBeans introspection names the property ad, not isAd.
     */
    private boolean isAd;
    private boolean isSelected = false;

    @Expose
    private String publisher;
    @Expose
    private String uploaderName;


    public NativeExpressADView getAdView() {
        return adView;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getCode() {
        return code;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public Long getLikeTime() {
        return likeTime;
    }

    public String getLikeTimeFormat() {
        return likeTimeFormat;
    }


    public String getPublisher() {
        return publisher;
    }

    public NativeResponse getSelfNativeResponse() {
        return selfNativeResponse;
    }

    public String getSubject() {
        return subject;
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

    public Object getUpdateTime() {
        return updateTime;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getViewTime() {
        return viewTime;
    }

    public String getViewTimeFormat() {
        return viewTimeFormat;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getYear() {
        return year;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isCollect() {
        return isCollect;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public void setCreateTime(Object  createTime) {
        this.createTime = createTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeTime(Long likeTime) {
        this.likeTime = likeTime;
    }

    public void setLikeTimeFormat(String likeTimeFormat) {
        this.likeTimeFormat = likeTimeFormat;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelfNativeResponse(NativeResponse selfNativeResponse) {
        this.selfNativeResponse = selfNativeResponse;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public void setViewTimeFormat(String viewTimeFormat) {
        this.viewTimeFormat = viewTimeFormat;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
