// Stand-in for the GDT ad SDK (com.qq.e, not served): the settings the app hands it. The plain ads ignore them.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int personalizedState;
    private static boolean collectAppInstallStatus = true, agreePrivacyStrategy;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }
}
