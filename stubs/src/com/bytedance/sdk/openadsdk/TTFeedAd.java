// Stand-in for the Pangle/TT ad SDK's feed ad (com.bytedance.sdk.openadsdk, not served): the plain ad's picture and words.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    private final List<TTImage> images = new ArrayList<>();
    private final String codeId;

    TTFeedAd(String imageUrl, String codeId) {
        if (imageUrl != null) images.add(new TTImage(imageUrl));
        this.codeId = codeId;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "广告位 " + codeId;
    }
}
