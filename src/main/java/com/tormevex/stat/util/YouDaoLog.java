/*
 * Writes debug messages and their throwables under one fixed log tag.
 */
package com.tormevex.stat.util;

import android.util.Log;

public class YouDaoLog {
    private static final String TAG = "YouDaoLog";

    public static void d(String message, Throwable t) {
        Log.d(TAG, message, t);
    }
}
