package com.tormevex.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a network is there; the callers tell the user themselves. */
    public static boolean checkNetwork(Context context) {
        return isNetworkConnected(context);
    }

    /** True when the offered version code is above the installed one. */
    @SuppressWarnings("deprecation")
    public static boolean isUpdate(long verCode, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return verCode > info.versionCode;
        } catch (Exception e) {
            return false;
        }
    }
}
