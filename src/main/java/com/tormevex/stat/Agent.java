/*
 * Builds the map of device and app facts for stat uploads from the build constants, the package
 * manager and the display metrics, and holds only the application context.
 */
package com.tormevex.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and app facts sent with every stat upload.
 */
public class Agent {
    private final Context context;

    public Agent(Context context) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    /** A fresh, mutable map each call. */
    public Map<String, String> clientParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", StatApplication.getClientId());
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("pkn", context.getPackageName());
        // If the package lookup fails, vn and vc are left out and the other entries are still
        // returned.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("vn", info.versionName);
            params.put("vc", String.valueOf(info.versionCode));
        } catch (Exception ignored) {
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, such as "1080x2340"; the two figures swap when the
        // device is rotated.
        params.put("sc", dm.widthPixels + "x" + dm.heightPixels);
        return params;
    }
}
