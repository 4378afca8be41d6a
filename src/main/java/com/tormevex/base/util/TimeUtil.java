/*
 * Formats times for display: a wall-clock time through a date pattern, and an elapsed count of
 * seconds either as Chinese unit words or as zero-padded clock fields.
 */
package com.tormevex.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** Today as the number yyyyMMdd, e.g. 20240315: it grows from day to day. */
    public static int getToday() {
        return Integer.parseInt(getTime(System.currentTimeMillis(), "yyyyMMdd"));
    }

    public static String getTime(long millis, String pattern) {
        // A fresh SimpleDateFormat on each call means no instance is shared between threads; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDate(long millis) {
        return getTime(millis, "yyyy-MM-dd HH:mm");
    }

    /** Elapsed seconds in words: 65 -> "1分5秒", 3725 -> "1小时2分5秒". */
    public static String getChinatime(long seconds) {
        // For 3725 s: h = 3725 / 3600 = 1, m = 125 / 60 = 2, s = 3725 % 60 = 5.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("小时");
        // Minutes are written whenever hours are, even at zero: 3605 gives "1小时0分5秒".
        if (h > 0 || m > 0) sb.append(m).append("分");
        return sb.append(s).append("秒").toString();
    }

    /** Elapsed seconds as a clock: 45 -> "45", 5 -> "05", 65 -> "01:05", 3725 -> "01:02:05". */
    public static String getChinatime2(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        // Locale.US keeps the digits ASCII whatever the device language.
        if (h > 0) return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        if (m > 0) return String.format(Locale.US, "%02d:%02d", m, s);
        return String.format(Locale.US, "%02d", s);
    }
}
