package common.share.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import common.helper.util.WxShareHelper;

/**
 * Shares a web page through the WeChat app; its flag picks the chat where WxShareHelper's picks
 * Moments.
 */
public class WxShareUtil {

    /** toChat: true for a chat, false for Moments. */
    public static void shareWebPage(IWXAPI api, Bitmap thumb, boolean toChat, String title, String url,
                                    String description) {
        WxShareHelper.shareWebPage(api, thumb, !toChat, title, url, description);
    }
}
