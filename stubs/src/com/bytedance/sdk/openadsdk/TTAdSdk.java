// Stand-in for the Pangle/TT ad SDK's entry (com.bytedance.sdk.openadsdk, not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
    }

    /**
     * Reports success at once on the caller's thread, whereas the SDK can call fail.
     */
    public static void start(Callback callback) {
        if (callback != null) callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
    }
}
