// Stand-in for the obfuscated name of StatusBarCompat (com.githang:status-bar-compat, not served).
package com.githang.statusbar;

import android.app.Activity;

public class c_2 {
    public static void c(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }
}
