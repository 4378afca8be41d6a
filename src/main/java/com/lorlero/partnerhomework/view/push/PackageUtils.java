/*
 * Forwards to the SDK's PackageUtil.isInstalled to tell whether packageName is installed.
 */
package com.lorlero.partnerhomework.view.push;

import android.content.Context;

import com.tormevex.user.PackageUtil;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtil.isInstalled(context, packageName);
    }
}
