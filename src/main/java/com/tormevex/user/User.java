/*
 * Holds a user's identity and profile as plain fields that Gson reads and writes; every field
 * carries Expose, so they are all serialized even when Gson requires that mark.
 */
package com.tormevex.user;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user as the maker's user server sends it and the app keeps it.
 */
public class User {
    @Expose
    private String id;
    @Expose
    private String openId;
    @Expose
    private String nickname;
    @Expose
    private String headImgUrl;
    /** "tata" (phone and password), "qq" or "weixin". */
    @Expose
    private String loginType;

    /**
     * The public no-argument constructor lets Gson and outside callers create an empty user.
     */
    public User() {
    }

    /**
     * Package-private: builds a user from third-party profile data and leaves id null.
     */
    User(String openId, String nickname, String headImgUrl, String loginType) {
        this.openId = openId;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Package-private, so only code in this package can fill in a missing login type.
     */
    void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
