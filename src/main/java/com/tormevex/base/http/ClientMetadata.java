package com.tormevex.base.http;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tormevex.base.ETApplication;
import com.tormevex.sdk.other.DeviceInfo;

/** Device ids for the requests: IMEI (when the system gives it) and the Android ID. */
public class ClientMetadata {
    private static ClientMetadata instance;
    private final Context context;
    private String imei;

    private ClientMetadata(Context context) {
        this.context = context;
    }

    /** Made by ETApplication at start (again for a new Application, as in tests). */
    public static synchronized ClientMetadata getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new ClientMetadata(app);
        }
        return instance;
    }

    public static ClientMetadata getInstance() {
        return getInstance(ETApplication.getInstance());
    }

    /** The IMEI, or "" without the phone permission or a phone. Read once. */
    @SuppressWarnings("deprecation")
    public synchronized String getImeiStr() {
        if (imei == null) {
            String id = null;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm == null ? null : tm.getDeviceId();
            } catch (Exception e) {
                // SecurityException without READ_PHONE_STATE (always on Android 10+)
            }
            imei = id == null ? "" : id;
        }
        return imei;
    }

    public String getAuid() {
        return DeviceInfo.getAndroidId(context);
    }
}
