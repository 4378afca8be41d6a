package com.tormevex.base;

/**
 * The app's ids for the maker's services and the QQ / WeChat SDKs. The app ids are this build's
 * own settings (the stand-in SDKs accept any id).
 */
public class UserConfig {
    /** Product code: stat types and the product of QQ / WeChat users. */
    public static final String product = "partnerhomework";
    public static final String QQ_APP_ID = "1100000001";
    public static final String WX_APP_ID = "wxpartnerhomework";
    public static final String QQ_SCOPE = "all";
}
