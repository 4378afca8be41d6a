/*
 * Persists whether storage permission was requested, under the request_storage_permission key.
 */
package com.lorlero.partnerhomework.util;

import com.tormevex.base.http.SuperDataMan;

public class PermissionPrefs {
    public static void saveStoragePermission(boolean state) {
        SuperDataMan.savePref("request_storage_permission", state);
    }
}
