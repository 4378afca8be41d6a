// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): the device ids the app may hand it.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean alist();

    /** The SDK's own lookup: this device reports no OAID. */
    public String getDevOaid() {
        return null;
    }

    public abstract String getMacAddress();

    public abstract String getAndroidId();

    public abstract String getDevImei();
}
