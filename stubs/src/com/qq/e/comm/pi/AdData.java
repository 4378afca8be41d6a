// Stand-in for the GDT ad SDK (com.qq.e, not served): what an express ad shows.
package com.qq.e.comm.pi;

import java.util.HashMap;
import java.util.Map;

public class AdData {
    private final Map<String, String> properties = new HashMap<>();

    public AdData(String adId, String title, String desc, String image) {
        properties.put("ad_id", adId);
        properties.put("ad_title", title);
        properties.put("ad_desc", desc);
        properties.put("ad_info", "{\"img\":\"" + (image == null ? "" : image) + "\"}");
    }

    public String getTitle() {
        return properties.get("ad_title");
    }

    public String getDesc() {
        return properties.get("ad_desc");
    }

    public String getProperty(String key) {
        return properties.get(key);
    }
}
