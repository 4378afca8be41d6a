// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): an ad picture.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
