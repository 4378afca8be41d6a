/*
 * Pairs an AdSourceManager.AdProvider value with appId and posId strings. The three-argument
 * constructor sets all three; the no-arg one leaves them null until the setters run. Nothing
 * checks for null or empty values.
 */
package com.lorlero.partnerhomework.bean;

import com.lorlero.partnerhomework.util.AdSourceManager;

public class AdSoureBean {
    private AdSourceManager.AdProvider soure;
    private String appId;
    private String posId;

    public AdSoureBean() {
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public AdSourceManager.AdProvider getSoure() {
        return soure;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setSoure(AdSourceManager.AdProvider soure) {
        this.soure = soure;
    }

    public AdSoureBean(AdSourceManager.AdProvider soure, String appId, String posId) {
        this.soure = soure;
        this.appId = appId;
        this.posId = posId;
    }
}
