package com.tormevex.user;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user, kept as JSON in the prefs, and the calls to the maker's user server. Each
 * call hands its listener "ok" or the server's error text.
 */
public class UserDataMan extends SuperDataMan {
    private static final String KEY_USER = "tata_user";
    private static final String API = "https://app.service.example/appapi/api.s?h=";
    private static UserDataMan instance;

    public static synchronized UserDataMan getUserDataMan() {
        if (instance == null) {
            instance = new UserDataMan();
        }
        return instance;
    }

    /** Null when signed out. */
    public User getUser() {
        String json = getPref(KEY_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            User user = ETMan.getMananger().getGson().fromJson(json, User.class);
            return user == null || TextUtils.isEmpty(user.getOpenId()) ? null : user;
        } catch (Exception e) {
            return null;
        }
    }

    public void saveUser(User user) {
        savePref(KEY_USER, ETMan.getMananger().getGson().toJson(user));
    }

    public void unLogin() {
        savePref(KEY_USER, "");
    }

    /** Phone and password; on "ok" the server's user is signed in. */
    public void loginToTata(String phone, String password, HttpModuleHandleListener listener) {
        handle(API + "LoginHandler", params("phone", phone, "password", password), listener, userConverter("tata"));
    }

    public void regUser(String phone, String nickname, String password, String validCode, HttpModuleHandleListener listener) {
        handle(API + "RegUserHandler", params("phone", phone, "nickname", nickname, "password", password, "code", validCode),
                listener, UserDataMan::answer);
    }

    public void sendValidCode(String phone, HttpModuleHandleListener listener) {
        handle(API + "SendValidCodeHandler", params("phone", phone), listener, UserDataMan::answer);
    }

    /** Sets a new password for the phone, proved by the code sent to it. */
    public void updatePwd(String phone, String newPassword, String validCode, HttpModuleHandleListener listener) {
        handle(API + "UpdatePwdHandler", params("phone", phone, "password", newPassword, "code", validCode),
                listener, UserDataMan::answer);
    }

    /**
     * Signs in the QQ user at once from its profile (get_user_info), then registers it with the
     * server, whose answer replaces it when it comes.
     */
    public void qqToUser(String openId, JSONObject qqUserInfo, String product) {
        String nickname = qqUserInfo == null ? "" : qqUserInfo.optString("nickname");
        String head = "";
        if (qqUserInfo != null) {
            head = qqUserInfo.optString("figureurl_qq_2", qqUserInfo.optString("figureurl_qq_1", qqUserInfo.optString("figureurl_2")));
        }
        saveUser(new User(openId, nickname, head, "qq"));
        handle(API + "ThirdLoginHandler", params("loginType", "qq", "openId", openId, "nickname", nickname, "headImgUrl", head,
                "product", product), null, userConverter("qq"));
    }

    /**
     * Signs in the WeChat user that LoginUtils.loginBack answered with; nothing changes when the
     * exchange failed. Runs on the caller's thread.
     */
    public void weixinToUser(String loginResult, String product) {
        if (loginResult != null) {
            userConverter("weixin").convert(loginResult);
        }
    }

    private IHttpJsonConvert userConverter(final String loginType) {
        return body -> {
            String result = answer(body);
            if (!"ok".equals(result)) {
                return result;
            }
            try {
                User user = ETMan.getMananger().getGson().fromJson(new JSONObject(body).optString("datas"), User.class);
                if (user == null || TextUtils.isEmpty(user.getOpenId())) {
                    return "登录失败";
                }
                if (TextUtils.isEmpty(user.getLoginType())) {
                    user.setLoginType(loginType);
                }
                saveUser(user);
                return result;
            } catch (Exception e) {
                return "登录失败";
            }
        };
    }

    /** "ok" for code 200, else the server's message. */
    static String answer(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code") == 200) {
                return "ok";
            }
            String msg = json.optString("msg");
            return TextUtils.isEmpty(msg) ? "请求失败(" + json.optInt("code") + ")" : msg;
        } catch (Exception e) {
            return "服务器返回有误";
        }
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }
}
