// Stand-in for the maker's account, config and ad servers: sign-in, profile, phone binding, app config, update, ad slots, stats.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.Store.obj;
import static stubserver.Store.s;

final class AccountApis {

    private static final Pattern PHONE = Pattern.compile("0?1[3-9]\\d{9}");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] EXT_FIELDS = {"userName", "grade", "headURL", "city", "schoolID", "schoolName", "type"};

    private AccountApis() {
    }

    static void register(StandInServer srv) {
        Store st = srv.store;

        // App config, agreement version, update record, ads.
        srv.on("InitConfigHandler", r -> {
            JsonObject c = st.config.getAsJsonObject("initConfig").deepCopy();
            for (Map.Entry<String, JsonElement> e : st.config.getAsJsonObject("filterConfig").entrySet()) c.add(e.getKey(), e.getValue());
            return ok(c);
        });
        srv.on("AgreementSlotHandler", r -> ok(st.config.get("agreementSlot")));
        srv.on("AppUpdateHandler", r -> {
            st.event("AppUpdateHandler", r);
            JsonObject u = st.config.getAsJsonObject("update");
            // the latest version, whatever the asking app's is: the app compares it with its own
            if (u == null) return ok(null);
            JsonObject o = u.deepCopy();
            o.addProperty("url", r.abs(s(u, "url")));
            return ok(o);
        });
        srv.on("TataAdHandler", r -> {
            String unit = r.p("adUnitId");
            st.event("TataAdHandler", r);
            JsonElement slot = st.ads.get(unit);
            if (slot == null || !slot.isJsonObject() || !slot.getAsJsonObject().has("extras")) return fail(204, "no fill");
            JsonObject a = slot.getAsJsonObject(), extras = new JsonObject();
            for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("extras").entrySet())
                extras.addProperty(e.getKey(), e.getValue().getAsString());
            String track = r.srv.url() + "/tataad/api.s?h=TataAdTrackHandler&adUnitId=" + enc(unit)
                    + "&creativeId=" + enc(s(a, "creativeId")) + "&type=";
            return ok(obj("extras", extras, "title", s(a, "title"), "text", s(a, "text"),
                    "mainImageUrl", r.abs(s(a, "image")), "creativeId", s(a, "creativeId"),
                    "impressionUrl", track + "imp", "clickUrl", track + "click",
                    "clickThroughUrl", r.abs(s(a, "clickThroughUrl"))));
        });

        // The maker's user SDK.
        srv.on("SendValidCodeHandler", r -> {
            String phone = r.p("phone");
            if (!PHONE.matcher(phone).matches()) return fail(400, "请输入正确的手机号码");
            st.codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            System.out.println("stand-in SMS: code " + st.codes.get(phone) + " for " + phone);
            return ok("ok");
        });
        srv.on("RegUserHandler", r -> {
            String phone = r.p("phone"), pwd = r.p("password");
            if (!PHONE.matcher(phone).matches()) return fail(400, "请输入正确的手机号码");
            if (pwd.isEmpty()) return fail(400, "密码不能为空");
            if (phoneUser(st, phone) != null) return fail(409, "该手机号已注册");
            if (!useCode(st, phone, r.p("code"))) return fail(403, "验证码错误");
            String nick = r.p("nickname");
            JsonObject u = newUser(st, null, "tata", nick.isEmpty() ? phone : nick, "");
            u.addProperty("phone", phone);
            u.addProperty("pwd", hash(pwd));
            JsonObject ext = ext(st, s(u, "openId"));
            ext.addProperty("userName", s(u, "nickname"));
            ext.addProperty("mobile", phone);
            return ok(view(u));
        });
        srv.on("LoginHandler", r -> {
            JsonObject u = phoneUser(st, r.p("phone"));
            if (u == null || !s(u, "pwd").equals(hash(r.p("password")))) return fail(401, "用户名或密码错误");
            return ok(view(u));
        });
        srv.on("UpdatePwdHandler", r -> {
            String phone = r.p("phone"), pwd = r.p("password");
            JsonObject u = phoneUser(st, phone);
            if (u == null) return fail(404, "该手机号未注册");
            if (pwd.isEmpty()) return fail(400, "密码不能为空");
            if (!useCode(st, phone, r.p("code"))) return fail(403, "验证码错误");
            u.addProperty("pwd", hash(pwd));
            return ok("ok");
        });
        srv.on("ThirdLoginHandler", r -> {
            // QQ hands its openId; WeChat a one-off code, which stands for the account here
            String openId = r.p("openId");
            if (openId.isEmpty() && !r.p("code").isEmpty()) openId = "wx_" + r.p("code");
            if (openId.isEmpty()) return fail(400, "缺少第三方账号");
            String nick = r.p("nickname"), head = r.p("headImgUrl");
            JsonObject u = st.users.get(openId);
            if (u == null) {
                u = newUser(st, openId, r.p("loginType"), nick, head);
            } else {
                if (!nick.isEmpty()) u.addProperty("nickname", nick);
                if (!head.isEmpty()) u.addProperty("headImgUrl", head);
            }
            return ok(view(u));
        });
        srv.on("ModifyUserHandler", r -> {
            JsonObject u = st.users.get(r.user());
            if (u == null) return fail(401, "用户未登录");
            String name = r.p("uName"), photo = r.p("uPhotoUrl");
            if (!name.isEmpty()) u.addProperty("nickname", name);
            if (photo.startsWith("http")) u.addProperty("headImgUrl", photo);
            JsonObject e = st.exts.get(s(u, "openId"));
            if (e != null) {
                e.addProperty("userName", s(u, "nickname"));
                e.addProperty("headURL", s(u, "headImgUrl"));
            }
            return ok(view(u));
        });

        // The app's profile and account calls.
        srv.on("ZYGetUserExtHander", r -> ok(extView(st.exts.get(r.user()))));
        srv.on("ZYUpsertUserExtHander", r -> {
            if (r.user().isEmpty()) return fail(401, "用户未登录");
            JsonObject e = ext(st, r.user());
            for (String f : EXT_FIELDS) if (!r.p(f).isEmpty()) e.addProperty(f, r.p(f));
            for (String f : new String[]{"longitude", "latitude"}) {
                try {
                    if (!r.p(f).isEmpty()) e.addProperty(f, Double.parseDouble(r.p(f)));
                } catch (NumberFormatException ignored) {
                }
            }
            return ok(extView(e));
        });
        srv.on("ZYCheckRealNameHandler", r -> {
            JsonObject e = st.exts.get(r.user());
            return ok(s(e, "mobile"));
        });
        srv.on("ZYCheckPhoneHandler", r -> ok(extView(phoneOwner(st, r.p("phone"), null))));
        srv.on("ZYBindPhoneHandler", r -> {
            String phone = r.p("phone"), me = r.p("openID");
            if (me.isEmpty()) return fail(401, "用户未登录");
            if (!PHONE.matcher(phone).matches()) return fail(400, "请输入正确的手机号码");
            if (!useCode(st, phone, r.p("code"))) return fail(403, "验证码错误");
            for (JsonObject old; (old = phoneOwner(st, phone, me)) != null; ) old.addProperty("mobile", "");
            ext(st, me).addProperty("mobile", phone);
            return ok("绑定成功");
        });
        srv.on("ZYDeleteAccountHandler", r -> {
            String me = r.user();
            if (me.isEmpty()) return fail(401, "用户未登录");
            boolean known = st.users.remove(me) != null | st.exts.remove(me) != null;
            for (List<JsonObject> l : Arrays.asList(st.favorites, st.progress, st.wrong, st.dianduFavs))
                l.removeIf(o -> me.equals(s(o, "openID")));
            return known ? ok("账号已注销，相关数据已删除") : fail(404, "用户不存在");
        });
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String hash(String pwd) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** A code is good once: it must equal the last one sent to the phone. */
    private static boolean useCode(Store st, String phone, String code) {
        if (code.isEmpty() || !code.equals(st.codes.get(phone))) return false;
        st.codes.remove(phone);
        return true;
    }

    /** A new user; a phone account's openId is made here, a QQ/WeChat one's comes from that service. */
    private static JsonObject newUser(Store st, String openId, String loginType, String nick, String head) {
        String id = st.next("");
        JsonObject u = obj("id", id, "openId", openId == null ? "pn" + id : openId, "nickname", nick,
                "headImgUrl", head, "loginType", loginType, "createdAt", System.currentTimeMillis());
        st.users.put(s(u, "openId"), u);
        return u;
    }

    private static JsonObject phoneUser(Store st, String phone) {
        for (JsonObject u : st.users.values()) if (!phone.isEmpty() && phone.equals(s(u, "phone"))) return u;
        return null;
    }

    private static JsonObject phoneOwner(Store st, String phone, String except) {
        for (Map.Entry<String, JsonObject> e : st.exts.entrySet())
            if (!phone.isEmpty() && phone.equals(s(e.getValue(), "mobile")) && !e.getKey().equals(except)) return e.getValue();
        return null;
    }

    /** The profile of openId, made on first write (pseudo "y..." ids too). */
    private static JsonObject ext(Store st, String openId) {
        JsonObject e = st.exts.get(openId);
        if (e == null) {
            JsonObject u = st.users.get(openId);
            e = obj("id", u != null ? s(u, "id") : st.next(""), "openID", openId, "userName", s(u, "nickname"),
                    "headURL", s(u, "headImgUrl"), "city", "", "schoolID", "", "schoolName", "", "grade", "", "type", "",
                    "mobile", "");
            st.exts.put(openId, e);
        }
        return e;
    }

    private static JsonObject extView(JsonObject e) {
        if (e == null) return null;
        JsonObject v = e.deepCopy();
        if (v.has("longitude")) v.add("mLongitude", v.get("longitude"));
        if (v.has("latitude")) v.add("mLatitude", v.get("latitude"));
        return v;
    }

    private static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("pwd");
        return v;
    }
}
