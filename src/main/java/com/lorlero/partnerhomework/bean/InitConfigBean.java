/*
 * Holds the startup configuration read from JSON: on/off switches, a list of integers, a service
 * contact string, a nested AdConfig and several ad tuning values. The switches that a payload may
 * omit are boxed Booleans, so their getters return null when absent. A caller that unboxes one
 * directly then gets a NullPointerException. The four ad values below copy AdConfigManager's
 * static values when an instance is constructed, and adAfterBookPageCount starts at 10. A payload
 * lacking any of these keys keeps those defaults, while a payload value overwrites them.
 */
package com.lorlero.partnerhomework.bean;

import com.lorlero.partnerhomework.util.AdConfigManager;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class InitConfigBean {
    /**
     * Boxed so an absent key stays null rather than false; check for null before using it as a
     * boolean.
     */
    @Expose
    private Boolean closeAds;
    @Expose
    private Boolean scanLimit;

    @Expose
    private Boolean allowChoosePhoto;
    @Expose
    private Boolean needShare;
    @Expose
    private Boolean mobileReg;
    @Expose
    private Boolean sourceLimit;

    @Expose
    private ArrayList<Integer> picArray;
    @Expose
    private String serviceQQ;
    @Expose
    private AdConfig adConfig;
    /**
     * Copied from AdConfigManager.adClick at construction; later changes to that static value do
     * not reach an existing instance.
     */
    @Expose
    private float adClick= AdConfigManager.adClick;
    @Expose
    private boolean showTextbook= AdConfigManager.showTextbook;
    @Expose
    private boolean removeAd= AdConfigManager.removeAd;
    @Expose
    private boolean adFilter= AdConfigManager.adFilter;
    /**
     * Stays 10 when the payload has no value for it.
     */
    @Expose
    private int adAfterBookPageCount=10;

    public int getAdAfterBookPageCount() {
        return adAfterBookPageCount;
    }

    public float getAdClick() {
        return adClick;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public Boolean getAllowChoosePhoto() {
        return allowChoosePhoto;
    }

    public Boolean getCloseAds() {
        return closeAds;
    }

    public Boolean getMobileReg() {
        return mobileReg;
    }

    public Boolean getNeedShare() {
        return needShare;
    }

    public ArrayList<Integer> getPicArray() {
        return picArray;
    }

    public Boolean getScanLimit() {
        return scanLimit;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public Boolean getSourceLimit() {
        return sourceLimit;
    }

    public boolean isAdFilter() {
        return adFilter;
    }

    public boolean isRemoveAd() {
        return removeAd;
    }

    public boolean isShowTextbook() {
        return showTextbook;
    }

    public void setAdAfterBookPageCount(int adAfterBookPageCount) {
        this.adAfterBookPageCount = adAfterBookPageCount;
    }

    public void setAdClick(float adClick) {
        this.adClick = adClick;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setAdFilter(boolean adFilter) {
        this.adFilter = adFilter;
    }

    public void setAllowChoosePhoto(Boolean allowChoosePhoto) {
        this.allowChoosePhoto = allowChoosePhoto;
    }

    public void setCloseAds(Boolean closeAds) {
        this.closeAds = closeAds;
    }

    public void setMobileReg(Boolean mobileReg) {
        this.mobileReg = mobileReg;
    }

    public void setNeedShare(Boolean needShare) {
        this.needShare = needShare;
    }

    public void setPicArray(ArrayList<Integer> picArray) {
        this.picArray = picArray;
    }

    public void setRemoveAd(boolean removeAd) {
        this.removeAd = removeAd;
    }

    public void setScanLimit(Boolean scanLimit) {
        this.scanLimit = scanLimit;
    }

    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    public void setShowTextbook(boolean showTextbook) {
        this.showTextbook = showTextbook;
    }

    public void setSourceLimit(Boolean sourceLimit) {
        this.sourceLimit = sourceLimit;
    }
}
