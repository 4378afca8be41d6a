/*
 * Gson-mapped ad configuration: a data URL, an ad type, string black and white lists, and an
 * update time kept as a raw String. Every field is marked @Expose and has a getter and setter. The
 * lists have no default, so a list absent from the JSON leaves its field null, and callers must
 * check before iterating.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AdConfig {
    @Expose
    private String adDataURL;
    @Expose
    private String adType;
    @Expose
    private List<String> blackList;
    @Expose
    private String updateTime;
    @Expose
    private List<String> whiteList;

    public String getAdDataURL() {
        return adDataURL;
    }

    public String getAdType() {
        return adType;
    }

    public List<String> getBlackList() {
        return blackList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setAdDataURL(String adDataURL) {
        this.adDataURL = adDataURL;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
