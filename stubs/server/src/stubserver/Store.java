// Stand-in back-end's state: the data files it starts from (stubs/server/data) and what the app sends, in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The records are Gson trees (numbers keep their JSON form). The fields are public so that a test
 * can read or change the state between requests; the server locks this object per request.
 */
public final class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Path dir;
    public final JsonObject config, ads;
    public final List<JsonObject> books, textbooks, exercises, compositions, words, diandu, feed;
    public final JsonObject phrases;
    /** openId -> user (phone accounts and QQ/WeChat ones); openId -> extended profile. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>(), exts = new LinkedHashMap<>();
    public final List<JsonObject> favorites = new ArrayList<>(), progress = new ArrayList<>(),
            searches = new ArrayList<>(), wrong = new ArrayList<>(), feedback = new ArrayList<>(), events = new ArrayList<>(),
            followReads = new ArrayList<>(), dianduFavs = new ArrayList<>(), tasks = new ArrayList<>(),
            bookRequests = new ArrayList<>();
    /** keyword -> times searched (seeded with the config's hot words). */
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private long seq = 1000;

    Store(Path dir) throws IOException {
        this.dir = dir;
        config = read("config.json").getAsJsonObject();
        ads = read("ads.json").getAsJsonObject();
        books = list(read("books.json"));
        JsonObject practice = read("practice.json").getAsJsonObject();
        textbooks = list(practice.get("textbooks"));
        exercises = list(practice.get("exercises"));
        compositions = list(read("compositions.json"));
        JsonObject dict = read("words.json").getAsJsonObject();
        words = list(dict.get("words"));
        phrases = dict.getAsJsonObject("phrases");
        diandu = list(read("diandu.json"));
        feed = list(read("feed.json"));
        for (JsonElement w : config.getAsJsonArray("hotWords")) searchCounts.put(w.getAsString(), 0);
    }

    /** stubs/server/data, found from the working directory up. */
    static Path dataDir() {
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/server/data");
            if (Files.isDirectory(d)) return d;
        }
        return Paths.get("stubs/server/data");
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    static List<JsonObject> list(JsonElement arr) {
        List<JsonObject> l = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    synchronized String next(String prefix) {
        return prefix + (++seq);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Logs a stat/event call with its parameters; returns the record. */
    JsonObject event(String kind, StandInServer.Req r) {
        JsonObject e = new JsonObject();
        e.addProperty("id", next("ev"));
        e.addProperty("kind", kind);
        e.add("params", GSON.toJsonTree(r.q));
        e.addProperty("at", System.currentTimeMillis());
        events.add(e);
        return e;
    }

    /** Keeps an uploaded file in memory and gives its path under /files/up/. */
    synchronized String saveFile(byte[] data, String name) {
        int dot = name.lastIndexOf('.');
        String path = "/files/up/" + next("f") + (dot >= 0 ? name.substring(dot).toLowerCase() : "");
        uploads.put(path, data);
        return path;
    }

    /** An uploaded file, else a file under data/files; null when there is none. */
    byte[] file(String path) throws IOException {
        synchronized (this) {
            if (uploads.containsKey(path)) return uploads.get(path);
        }
        Path root = dir.resolve("files").normalize();
        Path f = root.resolve(path.substring("/files/".length())).normalize();
        return f.startsWith(root) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".amr")) return "audio/amr";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        if (p.endsWith(".json")) return "application/json";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // Small accessors for the Gson records.

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (s(o, k).equals(v)) return o;
        return null;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }
}
