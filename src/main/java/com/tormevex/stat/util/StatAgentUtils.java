/*
 * Decides whether network use should be skipped. It does so only when the static isAgentForbidden
 * switch is set and an HTTP proxy host and port are both configured.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

public class StatAgentUtils {

    /**
     * Mutable global switch, false by default, so isNetworkForbidden returns false until some
     * caller sets it to true.
     */
    public static boolean isAgentForbidden = false;

    public static boolean isNetworkForbidden(Context context) {
        return isAgentForbidden && isWifiProxy(context);
    }

    /**
     * Check if the device's access to the network is connected via a proxy server.
     */
    private static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which fails the final check. A non-numeric value
            // makes parseInt throw NumberFormatException.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

}
