/*
 * Gives stat code a network check by handing it to the base library's AndroidUtils.
 */
package com.tormevex.stat.util;

import android.content.Context;

import com.tormevex.base.util.AndroidUtils;

public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        return AndroidUtils.isNetworkConnected(context);
    }
}
