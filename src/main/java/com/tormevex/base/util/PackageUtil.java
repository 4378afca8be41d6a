/*
 * Reads the installed app's versionName from PackageManager and turns both a null name and a
 * lookup error into "".
 */
package com.tormevex.base.util;

import android.content.Context;

public class PackageUtil {
    /** The app's versionName, "" when the system has none. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
