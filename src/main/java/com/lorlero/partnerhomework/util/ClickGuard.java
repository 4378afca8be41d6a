/*
 * Debounces clicks app-wide: isFastClick returns true within 500 ms of the last accepted click,
 * and only an accepted click resets the timer.
 */
package com.lorlero.partnerhomework.util;

import java.util.Calendar;

public class ClickGuard {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastClickTime > 500) {
            lastClickTime = nowTime;
            return false;
        } else {
            return true;
        }
    }
}
