package com.tormevex.user;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tormevex.base.http.SuperDataMan;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SuperDataMan.serverUrl(THIRD_LOGIN_URL)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = ("loginType=weixin&code=" + URLEncoder.encode(code == null ? "" : code, "utf-8"))
                    .getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
