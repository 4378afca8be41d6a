/*
 * Writes debug-level log lines, with a throwable, under one fixed tag.
 */
package com.tormevex.base.http;

import android.util.Log;

public class EToolLog {
    private static final String TAG = "EToolLog";

    public static void d(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }
}
