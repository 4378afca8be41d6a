/*
 * Writes debug-level log lines under the single tag "TataSdk", with or without a stack trace.
 */
package com.tormevex.sdk.other;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "TataSdk";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Throwable t) {
        Log.d(TAG, message, t);
    }
}
