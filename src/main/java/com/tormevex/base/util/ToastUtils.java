/*
 * Shows a short toast from any thread: on the main thread it is shown at once, and from any other
 * thread it is posted through a Handler bound to the main looper.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormevex.base.ETApplication;

/** Short toasts; callable from any thread (shown on the main thread). */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(ETApplication.getInstance(), msg);
    }

    public static void show(Context context, final String msg) {
        // The application context is used when there is one, so a pending toast doesn't keep an
        // Activity alive.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
