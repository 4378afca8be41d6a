/*
 * Maps the device's active connection to a small numeric code whose string form is that number
 * rather than the constant's name.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ClientMetadata {

    /**
     * The connection type sent as "ct": its number, e.g. WIFI as "2".
     */
    public enum YouDaoNetworkType {
        UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

        private final int id;

        YouDaoNetworkType(int id) {
            this.id = id;
        }

        /** The type of the active connection; UNKNOWN with none. */
        public static YouDaoNetworkType of(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service and having no active network both give UNKNOWN, so
            // of() never returns null.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null) {
                return UNKNOWN;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                case ConnectivityManager.TYPE_MOBILE:
                    return MOBILE;
                // Other transports, such as Bluetooth or VPN, also give UNKNOWN, so the code 0
                // does not by itself mean offline.
                default:
                    return UNKNOWN;
            }
        }

        /**
         * With this override, concatenation and String.valueOf give the number: MOBILE becomes
         * "3", not "MOBILE".
         */
        @Override
        public String toString() {
            return Integer.toString(id);
        }
    }
}
