// Stand-in for the maker's back-end servers (app and homework APIs, ad server, file server, H5 pages), on the JDK's HttpServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes ".../api.s" and ".../h5.s" requests by their h= value, "/filesystem/file.s" to the upload
 * handler, "/files/..." to the static and uploaded files and other "*.html" paths to the pages.
 * Every API answer is HTTP 200 with a JSON envelope; the state is held by {@link Store}.
 */
public class StandInServer {

    interface Api {
        Object call(Req r) throws Exception;
    }


    final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Api> apis = new HashMap<>();

    private StandInServer(int port) throws IOException {
        store = new Store(Store.dataDir());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        AccountApis.register(this);
        BookApis.register(this);
        StudyApis.register(this);
    }

    /** Starts a server on the port (0 = a free one) with the state loaded from stubs/server/data. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The last SMS code sent to the phone and not used yet, or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server on " + s.url() + " (data " + s.store.dir + ")");
    }

    void on(String name, Api api) {
        apis.put(name, api);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                sendFile(ex, path);
                return;
            }
            Req r = new Req(this, ex);
            Object out;
            synchronized (store) {
                if (path.endsWith(".s")) {
                    String h = r.p("h");
                    if (h.isEmpty()) h = path.substring(path.lastIndexOf('/') + 1);
                    Api api = apis.get(h);
                    if (api != null) {
                        out = api.call(r);
                    } else {
                        store.event(h, r);
                        out = ok(new JsonArray());
                    }
                } else {
                    out = BookApis.page(r, path);
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8",
                        Store.GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = Store.GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=utf-8", b);
        } finally {
            ex.close();
        }
    }

    /** Serves an uploaded or a data file; "Range: bytes=a-[b]" gives a 206 with that part. */
    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] data = store.file(path);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int from = 0, to = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            try {
                String[] se = range.substring(6).split("-", 2);
                from = Integer.parseInt(se[0].trim());
                if (se.length > 1 && !se[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(se[1].trim()));
                status = 206;
            } catch (NumberFormatException e) {
                from = 0;
            }
            if (from > to && data.length > 0) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            if (status == 206) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, status, Store.mime(path), Arrays.copyOfRange(data, from, Math.max(from, to + 1)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static JsonObject ok(Object datas) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        o.add("datas", datas instanceof JsonElement ? (JsonElement) datas : Store.GSON.toJsonTree(datas));
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("datas", null);
        return o;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One request: the GET query and the POST form or multipart fields, with the uploaded files' URLs. */
    static final class Req {
        final StandInServer srv;
        final Map<String, String> q = new LinkedHashMap<>();
        final List<String> files = new ArrayList<>();

        Req(StandInServer srv, HttpExchange ex) throws IOException {
            this.srv = srv;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = decode(i < 0 ? kv : kv.substring(0, i));
                if (!q.containsKey(k) || q.get(k).isEmpty()) q.put(k, i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                int next = indexOf(b, sep, start);
                int headEnd = indexOf(b, crlf2, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) files.add(srv.store.saveFile(data, file));
                else if (name != null) q.put(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] s, int from) {
            outer:
            for (int i = Math.max(0, from); i <= b.length - s.length; i++) {
                for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** The first non-empty value among the names, trimmed; "" when none. */
        String p(String... names) {
            for (String n : names) {
                String v = q.get(n);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return "";
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user (or the "y"+IMEI pseudo id) as the request names it. */
        String user() {
            return p("openID", "openId", "openid", "userId", "userID");
        }

        /** A path of the data ("/files/...") as a URL of this server; full URLs stay. */
        String abs(String path) {
            return path == null || path.isEmpty() || !path.startsWith("/") ? path == null ? "" : path : srv.url() + path;
        }

        /** A URL of this server back to its path (what the state keeps). */
        String rel(String url) {
            String u = url.trim();
            int qm = u.indexOf('?');
            if (qm >= 0) u = u.substring(0, qm);
            return u.startsWith(srv.url()) ? u.substring(srv.url().length()) : u;
        }
    }
}
