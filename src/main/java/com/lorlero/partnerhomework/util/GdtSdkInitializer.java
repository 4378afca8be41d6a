/*
 * Initialises GDTAdSdk at most once per process. Before init it passes 0 to setPersonalizedState
 * when the personal_ad_setting preference is true (1 otherwise), and sets the app-install and
 * privacy flags.
 */
package com.lorlero.partnerhomework.util;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tormevex.base.http.SuperDataMan;

public class GdtSdkInitializer {
    private static boolean initialized = false;

    public static void init(Context context, String appId) {
        if (initialized) return;

        synchronized (GdtSdkInitializer.class) {
            // Rechecked inside the lock so two threads that both passed the first check initialise
            // only once; initialized is set only after GDTAdSdk.init returns.
            if (initialized) return;

            GlobalSetting.setPersonalizedState(SuperDataMan.getPref("personal_ad_setting", false) ? 0 : 1);
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            GlobalSetting.setAgreePrivacyStrategy(true);
            GDTAdSdk.init(context, appId);

            initialized = true;
        }
    }
}
