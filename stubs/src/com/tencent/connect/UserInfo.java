// Stand-in for the QQ SDK's UserInfo (com.tencent.connect, not served): the signed-in user's profile.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers {"ret":0,"nickname":...}; the nickname is made from the openid. */
    public void getUserInfo(IUiListener listener) {
        // No request leaves the device here; the QQ SDK fetches the profile from QQ's server.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!token.isSessionValid()) {
                listener.onError(new UiError(100030, "not signed in", null));
                return;
            }
            try {
                String openId = token.getOpenId();
                listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                        .put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4))));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }
}
