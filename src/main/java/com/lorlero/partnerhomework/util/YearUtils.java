/*
 * Lists years as strings with the newest first: next year, then the current year down to 2015. A
 * current year of 2017 gives 2018, 2017, 2016, 2015.
 */
package com.lorlero.partnerhomework.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearUtils {
    public static List<String> getYearList() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        List<String> yearList = new ArrayList<>();
        yearList.add(String.valueOf(year + 1));
        for (int i = year; i >= 2015; i--) {
            yearList.add(String.valueOf(i));
        }
        return yearList;
    }
}
