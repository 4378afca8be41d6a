package com.tormevex.view.swipebacklayout;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class SwipeBackUtils {
    /**
     * Makes the activity's window translucent, so the screen below shows while this one slides
     * away. Best effort: before Android 11 it goes through the hidden convertToTranslucent.
     */
    public static void makeTransparent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.setTranslucent(true);
                return;
            }
            Class<?> listener = Class.forName("android.app.Activity$TranslucentConversionListener");
            Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
            m.setAccessible(true);
            m.invoke(activity, null, null);
        } catch (Throwable t) {
            // the screen below stays hidden; the swipe still closes the activity
        }
    }
}
