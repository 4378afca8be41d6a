/*
 * Builds a WeChat web-page message with an optional thumbnail and sends it through the given API
 * to a chat or to Moments.
 */
package common.helper.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a web page through the WeChat app.
 */
public class WxShareHelper {

    /** toTimeline: true for Moments, false for a chat. */
    public static void shareWebPage(IWXAPI api, Bitmap thumb, boolean toTimeline, String title, String url,
                                    String description) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        // A null thumbnail leaves the message without a preview image.
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag joins a fixed prefix with the current time, so each request gets its
        // own tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
