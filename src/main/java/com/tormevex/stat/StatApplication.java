package com.tormevex.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormevex.base.ETApplication;
import com.tormevex.stat.util.SharedPreferencesHelper;

import java.util.UUID;

/**
 * The stat SDK's static view of the app: its context, its key and this install's client id. Called
 * statically, so it is not an Application itself.
 */
public class StatApplication {
    public static String mAppKey = "partnerhomework";
    private static String clientId;

    public static Context getApplicationContext() {
        return ETApplication.getInstance();
    }

    /** Made once per install and kept in the stat preferences. */
    public static synchronized String getClientId() {
        if (clientId == null) {
            SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences(getApplicationContext());
            clientId = sp.getString("stat_client_id", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("stat_client_id", clientId).commit();
            }
        }
        return clientId;
    }
}
