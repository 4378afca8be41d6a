// Stand-in for the GDT ad SDK (com.qq.e, not served): the settings the app hands it.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    /** The personalised-ads state the app hands on; the plain ads are the same either way. */
    private static int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}
