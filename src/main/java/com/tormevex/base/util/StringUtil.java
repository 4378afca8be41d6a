/*
 * Joins list items into one string with a separator, with one helper shared by the string and
 * integer versions.
 */
package com.tormevex.base.util;

import java.util.List;

public class StringUtil {
    public static String join(String sep, List<String> items) {
        return joinAll(sep, items);
    }

    /** The numbers joined, e.g. [3, 1, 2] with "," -> "3,1,2". */
    public static String joinIntent(String sep, List<Integer> items) {
        return joinAll(sep, items);
    }

    /**
     * A null list gives ""; the separator is added only once text is already built, so ["a", "b"]
     * with "," gives "a,b".
     */
    private static String joinAll(String sep, List<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) sb.append(sep);
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
