/*
 * Holds a static, app-wide list of activities. push drops entries that are already finishing or
 * destroyed, then appends the new one. finishAll calls finish on every listed activity not already
 * finishing.
 */
package com.lorlero.partnerhomework.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        // An Iterator is used so stale entries can be removed during the scan without a
        // ConcurrentModificationException.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity pushed = iterator.next();
            if (pushed.isFinishing() || pushed.isDestroyed()) {
                iterator.remove();
            }
        }
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
