package com.lorlero.partnerhomework.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /**
     * Returns true only when every permission is granted and none needs a rationale. An empty
     * array gives true. Nothing is requested here.
     */
    public static boolean checkPermissions(Activity context, String permissions[]) {
        List<String> permissionList = new ArrayList();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, perm)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, perm)) {
                permissionList.add(perm);
            }
        }
        return permissionList.size() == 0;
    }
}
