package com.tormevex.sdk.other;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;

/**
 * The device's advertising id is the OAID the app stores for the ad SDKs ("ttsdk_oaid"); tracking
 * follows the user's personalised-ads switch.
 */
public class AdvertisingIdHelper {

    /** Null when no OAID is stored. */
    public static String getAdvertisingId(Context context) {
        String oaid = SdkPreferences.get(context).getString("ttsdk_oaid", null);
        return TextUtils.isEmpty(oaid) ? null : oaid;
    }

    public static boolean isTrackingEnabled(Context context) {
        return SuperDataMan.getPref("personal_ad_setting", false);
    }
}
