// Stand-in for the Pangle/TT ad SDK's manager (com.bytedance.sdk.openadsdk, not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The plain ads need no device permission, so there is nothing to ask for. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
