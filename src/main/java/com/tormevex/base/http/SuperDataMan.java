package com.tormevex.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.sdk.other.SdkPreferences;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the data managers: form POSTs to the servers with the common parameters, and the
 * app's preferences, kept as text and read back by the type of the default.
 */
public class SuperDataMan {
    public static final String APP_KEY = "partnerhomework";
    /** When set (e.g. http://127.0.0.1:8089), every request goes to that server instead. */
    public static final String SERVER_PROPERTY = "partnerhomework.server";
    private static final String PREFS = "superdataman";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public SuperDataMan() {
    }

    /** Sends the request in the background; the listener hears on the main thread. */
    public void handle(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        send(url, params, listener, convert, true);
    }

    /** Like handle, but the listener hears on the background thread. */
    public void handleBackThread(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        send(url, params, listener, convert, false);
    }

    private void send(final String url, final Object params, final HttpModuleHandleListener listener,
                      final IHttpJsonConvert convert, final boolean onMain) {
        ThreadHelper.run(() -> {
            Object result = null;
            String fail = null;
            try {
                String body = post(serverUrl(url), formBody(params));
                result = convert == null ? body : convert.convert(body);
            } catch (Exception e) {
                fail = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            }
            if (listener == null) {
                return;
            }
            final Object res = result;
            final String msg = fail;
            Runnable deliver = () -> {
                if (msg == null) {
                    listener.onComplete(params, res);
                } else {
                    listener.onFail(params, msg);
                }
            };
            if (onMain) {
                MAIN.post(deliver);
            } else {
                deliver.run();
            }
        });
    }

    /** A form POST; the answer of a 2xx status, else an IOException. Blocks. */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] bytes = body.getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    public static String readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * List items are sent as their text: a BasicNameValuePair prints as "name=value" with the
     * value the caller already encoded, a String is a "k=v" item. Map keys and values are
     * encoded here. The common parameters follow, unless the params carry the key already.
     */
    static String formBody(Object params) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = new HashSet<>();
        if (params instanceof List) {
            for (Object item : (List<?>) params) {
                if (item == null) continue;
                String pair = String.valueOf(item);
                keys.add(pair.split("=", 2)[0]);
                append(sb, pair);
            }
        } else if (params instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                String key = String.valueOf(e.getKey());
                keys.add(key);
                append(sb, enc(key) + "=" + enc(e.getValue() == null ? "" : String.valueOf(e.getValue())));
            }
        }
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            if (!keys.contains(e.getKey())) {
                append(sb, e.getKey() + "=" + enc(e.getValue()));
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String pair) {
        if (sb.length() > 0) sb.append('&');
        sb.append(pair);
    }

    private static Map<String, String> commonParams() {
        Map<String, String> m = new LinkedHashMap<>();
        User user = UserDataMan.getUserDataMan().getUser();
        String openId = user == null ? null : user.getOpenId();
        m.put("openID", openId == null ? "" : openId);
        m.put("appkey", APP_KEY);
        m.put("vc", String.valueOf(versionCode()));
        m.put("imei", ClientMetadata.getInstance().getImeiStr());
        return m;
    }

    private static long versionCode() {
        try {
            Context ctx = ETApplication.getInstance();
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "id=<id>" and the common parameters, as a query string for the H5 pages. */
    public String fullRequestParams2(String id) {
        StringBuilder sb = new StringBuilder("id=").append(enc(id == null ? "" : id));
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        return sb.toString();
    }

    /** Replaces the scheme, host and port of url by the partnerhomework.server property, when set. */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int s = url.indexOf("://");
        if (s < 0) {
            return url;
        }
        int e = s + 3;
        while (e < url.length() && "/?#".indexOf(url.charAt(e)) < 0) {
            e++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(e);
    }

    private static SharedPreferences prefs(String name) {
        return ETApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored text parsed by the type of def (String, Integer, Long, Boolean, Float, Double);
     * def when missing or unparsable; the text itself when def is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPref(String key, T def) {
        String s = prefs(PREFS).getString(key, null);
        if (s == null) {
            return def;
        }
        if (def == null || def instanceof String) {
            return (T) s;
        }
        try {
            String v = s.trim();
            if (def instanceof Integer) return (T) Integer.valueOf(v);
            if (def instanceof Long) return (T) Long.valueOf(v);
            if (def instanceof Float) return (T) Float.valueOf(v);
            if (def instanceof Double) return (T) Double.valueOf(v);
            if (def instanceof Boolean) {
                if ("true".equalsIgnoreCase(v)) return (T) Boolean.TRUE;
                if ("false".equalsIgnoreCase(v)) return (T) Boolean.FALSE;
            }
        } catch (NumberFormatException e) {
            // unparsable: the default
        }
        return def;
    }

    /** Stores the value's text; null removes the key. */
    public static void savePref(String key, Object value) {
        SharedPreferences.Editor ed = prefs(PREFS).edit();
        put(ed, key, value);
        ed.apply();
    }

    public static void savePref(Map<String, ?> values) {
        SharedPreferences.Editor ed = prefs(PREFS).edit();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            put(ed, e.getKey(), e.getValue());
        }
        ed.apply();
    }

    private static void put(SharedPreferences.Editor ed, String key, Object value) {
        if (value == null) {
            ed.remove(key);
        } else {
            ed.putString(key, String.valueOf(value));
        }
    }

    /** Values shared with the ad SDKs, in the "shareadsdk" file that stat.util.UrlGenerator reads. */
    public static String getAdSdkPref(String key, String def) {
        return SdkPreferences.get(ETApplication.getInstance()).getString(key, def);
    }

    public static void saveAdSdkPref(String key, String value) {
        SdkPreferences.get(ETApplication.getInstance()).edit().putString(key, value).apply();
    }

    /** Records that the user has answered the market rating prompt. */
    public static void setToMarketScores() {
        savePref("toMarketScores", true);
    }
}
