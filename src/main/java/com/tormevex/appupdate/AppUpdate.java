package com.tormevex.appupdate;

import com.google.gson.annotations.Expose;

/**
 * The latest version the update server offers.
 */
public class AppUpdate {
    @Expose
    private String title;
    @Expose
    private int verCode;
    @Expose
    private String remark;
    /** Where the package is downloaded from. */
    @Expose
    private String url;
    /** 0 optional, once a day; 1 forced, once a day; 2 forced on every launch. */
    @Expose
    private int updateType;

    public String getTitle() {
        return title;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public int getUpdateType() {
        return updateType;
    }
}
