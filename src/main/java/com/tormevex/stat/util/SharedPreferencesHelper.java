/*
 * Gives static access to three private preference files under fixed names, and to any other file
 * by name. The put and get pair use one of those files as a string key-value cache. put writes
 * with commit, and get returns null for any key that was never stored.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {

    public final static String PREFERENCE_NAME = "youdaoSettings";
    public final static String AD_CACHE_NAME = "youdaoBrandAd";
    public final static String ADSHARE_CACHE_NAME = "shareadsdk";

    private SharedPreferencesHelper() {
        // defeat instantiation.
    }

    public static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * UrlGenerator reads and writes this same file for cached device identifiers and the wifi MAC
     * and SSID.
     */
    public static SharedPreferences getSharedAdSdkPreferences(Context ctx) {
        return ctx.getSharedPreferences(ADSHARE_CACHE_NAME,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context ctx,String name) {
        return ctx.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }
    /**
     * commit writes to disk before it returns, so this call blocks the calling thread.
     */
    public static void put(Context ctx,String key,String value){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(AD_CACHE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString(key, value);
        e.commit();
    }
    /**
     * Returns null, not an empty string, when the key was never put.
     */
    public static String get(Context ctx,String key){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(AD_CACHE_NAME,
                Context.MODE_PRIVATE);
       return  sharedPreferences.getString(key, null);
    }
}
