package com.tormevex.user;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tormevex.base.http.SuperDataMan;

import java.net.URLEncoder;

/**
 * WeChat sign-in: the auth request to the WeChat app, then the exchange of its code with the
 * maker's user server.
 */
public class LoginUtils {
    private static final String THIRD_LOGIN_URL = "https://app.service.example/appapi/api.s?h=ThirdLoginHandler";

    public static void weixinLogin(IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /**
     * Sends the code and answers the server's reply (the user envelope), or null when the server
     * can't be reached or answers an error status. Blocks: call it off the main thread.
     */
    public static String loginBack(String code) {
        try {
            return SuperDataMan.post(SuperDataMan.serverUrl(THIRD_LOGIN_URL),
                    "loginType=weixin&code=" + URLEncoder.encode(code == null ? "" : code, "utf-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
