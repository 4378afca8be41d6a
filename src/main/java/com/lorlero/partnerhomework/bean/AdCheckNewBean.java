/*
 * Ad record built from an ad ID, title, description, image URL string, source type and ads
 * position, with the app's package name filled in automatically. It extends AdsCheckMultiple, so
 * it can be held alongside AdCheckInWhiteBean as that shared type.
 */
package com.lorlero.partnerhomework.bean;

import com.lorlero.partnerhomework.PnApplication;

public class AdCheckNewBean extends AdsCheckMultiple {
    private String adID;//广告ID
    private String title;
    private String description;
    private String imgURLs;//图片地址
    private String pkn;
    private String sourceType;
    private String adsPosition;

    public AdCheckNewBean(String adID, String title, String description, String imgURLs, String sourceType,String adsPosition) {
        this.adID = adID;
        this.title = title;
        this.description = description;
        this.imgURLs = imgURLs;
        this.sourceType = sourceType;
        this.adsPosition = adsPosition;
        // pkn comes from PnApplication.getInstance(), so the application instance must be
        // available before construction. pkn and adsPosition are set only here, since this class
        // has no getter or setter for either.
        this.pkn = PnApplication.getInstance().getPackageName();
    }

    public String getAdID() {
        return adID;
    }

    public String getDescription() {
        return description;
    }

    public String getImgURLs() {
        return imgURLs;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgURLs(String imgURLs) {
        this.imgURLs = imgURLs;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
