package com.lorlero.partnerhomework.data;

import android.app.Activity;

import com.lorlero.partnerhomework.PnApplication;

/**
 * What may run only once the user has accepted the agreement and privacy policy.
 */
public class PrivacyDataStore {
    /**
     * Starts the SDKs that read device data (ads, push, OAID); they start once per process.
     */
    public static void initialize(Activity activity) {
        PnApplication.getInstance().initSdks();
    }
}
