package com.tormevex.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormevex.stat.util.SharedPreferencesHelper;

/**
 * The ad SDK's cached device values, in the same "shareadsdk" file the stat UrlGenerator reads.
 */
public class SdkPreferences {

    public static SharedPreferences get(Context context) {
        return SharedPreferencesHelper.getSharedAdSdkPreferences(context);
    }
}
