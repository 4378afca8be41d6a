// Stand-in for the Pangle/TT ad SDK's entry (com.bytedance.sdk.openadsdk, not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (callback == null) return;
        if (config == null) callback.fail(4000, "init was not called");
        else callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Takes the personal-ads data of a later config. */
    public static void updateAdConfig(TTAdConfig adConfig) {
        if (config != null && adConfig != null && adConfig.data != null) config.data = adConfig.data;
    }
}
