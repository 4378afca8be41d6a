// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): how a slot is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, LOAD, PRELOAD
}
