/*
 * Each public method adds one to its own stored integer counter, reading the old value under a
 * fixed key and writing it back plus one; a key never saved starts from 0.
 */
package com.tormevex.base.util;

import com.tormevex.base.http.SuperDataMan;

/** Local counters of what the user did, kept in SuperDataMan's prefs. */
public class StatisticsUtils {
    public static final String KEY_INTO_TEXTBOOK = "stat_total_into_textbook";
    public static final String KEY_DETAIL_PAGE = "stat_total_detail_page";
    public static final String KEY_AD_FEEDBACK = "stat_total_ad_feedback";

    public static void saveTotalIntoTextbook() {
        increment(KEY_INTO_TEXTBOOK);
    }

    public static void saveTotalDetailPage() {
        increment(KEY_DETAIL_PAGE);
    }

    public static void saveTotalAdFeedBackAd() {
        increment(KEY_AD_FEEDBACK);
    }

    /**
     * Synchronized so two callers of this class can't both read the same old value and lose a
     * count.
     */
    private static synchronized void increment(String key) {
        SuperDataMan.savePref(key, SuperDataMan.getPref(key, 0) + 1);
    }
}
