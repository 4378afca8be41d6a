// Stand-in for the maker's study servers: practice units and exercises, wrong-question book, compositions, dictionary, textbook read-along.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.BookApis.page;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.Store.find;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.s;

final class StudyApis {

    /** The read-along detail's key, shared with the client's EncryptUtil (CONTRACT.md "Encryption"). */
    private static final byte[] KEY = "PnHomeworkAesKey".getBytes(StandardCharsets.UTF_8);

    private StudyApis() {
    }

    static void register(StandInServer srv) {
        Store st = srv.store;

        // Practice: catalogue, units, exercises, wrong-question book.
        srv.on("ZyBaseInfoHandler", r -> {
            JsonArray out = new JsonArray();
            for (String school : new String[]{"小学", "中学"}) {
                Map<String, Map<String, JsonArray>> subjects = new LinkedHashMap<>();
                for (JsonObject t : st.textbooks) {
                    if (!school.equals(s(t, "school"))) continue;
                    subjects.computeIfAbsent(s(t, "subject"), k -> new LinkedHashMap<>())
                            .computeIfAbsent(s(t, "version"), k -> new JsonArray()).add(s(t, "grade"));
                }
                JsonArray gd = new JsonArray();
                subjects.forEach((sub, versions) -> {
                    JsonArray vl = new JsonArray();
                    versions.forEach((v, grades) -> vl.add(obj("version", v, "gradeList", grades)));
                    gd.add(obj("subject", sub, "versionList", vl));
                });
                out.add(obj("school", school, "gradeDaoList", gd));
            }
            return ok(out);
        });
        srv.on("ZyUnitListHandler", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : st.textbooks) {
                if (!s(t, "grade").equals(r.p("grade")) || !s(t, "subject").equals(r.p("subject"))
                        || !s(t, "version").equals(r.p("version"))) continue;
                for (JsonObject u : Store.list(t.get("units"))) {
                    JsonArray points = new JsonArray();
                    for (JsonObject k : Store.list(u.get("points")))
                        points.add(obj("thrknow", s(k, "thrknow"), "thrknowID", s(k, "thrknowID")));
                    out.add(obj("unit", s(u, "unit"), "unitID", s(u, "unitID"), "thrknowDaoList", points));
                }
            }
            return ok(out);
        });
        srv.on("ZyExercisesDetailListHandler", r -> {
            String k = r.p("thrknowID"), d = r.p("difficulty");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : st.exercises)
                if (s(e, "thrknowID").equals(k) && (d.isEmpty() || d.equals(s(e, "difficulty")))) l.add(exercise(st, e));
            JsonArray p = page(l, r.i("pageNo", 1), BookApis.PAGE);
            return ok(p.size() == 0 ? null : p);
        });
        srv.on("ZyUpsertWrongQuestionBookHandler", r -> {
            String me = r.user();
            if (me.isEmpty()) return fail(401, "请先登录");
            JsonArray ids = new JsonArray();
            for (String item : r.p("wrongQuestion").split(",")) {
                int dash = item.lastIndexOf('-');
                String id = (dash < 0 ? item : item.substring(0, dash)).trim();
                JsonObject e = find(st.exercises, "id", id);
                if (e == null) continue;
                st.wrong.removeIf(w -> me.equals(s(w, "openID")) && id.equals(s(w, "exerciseId")));
                st.wrong.add(obj("openID", me, "exerciseId", id, "choice", dash < 0 ? "No" : item.substring(dash + 1).trim(),
                        "thrknowID", r.p("thrknowID").isEmpty() ? s(e, "thrknowID") : r.p("thrknowID"),
                        "difficulty", r.p("difficulty").isEmpty() ? s(e, "difficulty") : r.p("difficulty"),
                        "single", r.p("single"), "at", System.currentTimeMillis()));
                ids.add(id);
            }
            // a practice with no wrong answer sends none: nothing to store
            return ids.size() == 0 && !r.p("wrongQuestion").isEmpty() ? fail(404, "题目不存在") : ok(ids);
        });
        srv.on("ZyUpdateWrongQuestionBookHandler", r -> {
            String me = r.user();
            List<String> ids = Arrays.asList(r.p("id").split(","));
            int before = st.wrong.size();
            st.wrong.removeIf(w -> me.equals(s(w, "openID")) && ids.contains(s(w, "exerciseId")));
            return ok(before - st.wrong.size());
        });
        srv.on("ZyWrongQuestionListHandler", r -> {
            String me = r.user(), sub = r.p("subject"), d = r.p("difficulty");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : st.wrong) if (me.equals(s(w, "openID"))) mine.add(w);
            mine.sort(Comparator.comparing(w -> -n(w, "at")));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : mine) {
                JsonObject e = find(st.exercises, "id", s(w, "exerciseId"));
                if (e == null) continue;
                JsonObject x = exercise(st, e);
                if (!sub.isEmpty() && !sub.equals(s(x, "subject")) || !s(w, "difficulty").contains(d)) continue;
                x.addProperty("wrongOption", "No".equals(s(w, "choice")) ? "" : s(w, "choice"));
                x.add("createTime", obj("time", n(w, "at")));
                l.add(x);
            }
            JsonArray p = page(l, r.i("pageNum", 1), r.i("pageSize", 100));
            return ok(p.size() == 0 ? null : p);
        });

        // Compositions.
        srv.on("QueryCompositionListHandler", r -> {
            String kw = r.p("keyword"), type = r.p("type"), grade = r.p("grade"),
                    material = r.p("articleType"), range = r.p("wordsNum");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.compositions) {
                int words = words(s(c, "content"));
                if (!type.isEmpty() && !type.equals(s(c, "type")) || !grade.isEmpty() && !grade.equals(s(c, "grade"))
                        || !material.isEmpty() && !material.equals(s(c, "articleType")) || !inRange(words, range)
                        || !kw.isEmpty() && !s(c, "title").contains(kw) && !s(c, "content").contains(kw)) continue;
                String content = s(c, "content");
                l.add(obj("id", s(c, "id"), "code", s(c, "code"), "title", s(c, "title"),
                        "subContent", content.length() > 60 ? content.substring(0, 60) + "…" : content, "content", content,
                        "grade", s(c, "grade"), "articleType", s(c, "articleType"), "wordsNum", String.valueOf(words)));
            }
            JsonArray p = page(l, r.i("page", 1), r.i("pageSize", BookApis.PAGE));
            return ok(p.size() == 0 ? null : p); // the list screen reads no datas as "nothing found"
        });
        srv.on("QueryCompositionDetailHandler", r -> {
            JsonObject c = find(st.compositions, "code", r.p("code"));
            if (c == null) return fail(404, "没有找到这篇作文");
            return ok(obj("title", s(c, "title"), "grade", s(c, "grade"), "articleType", s(c, "articleType"),
                    "wordsNum", String.valueOf(words(s(c, "content"))), "content", s(c, "content")));
        });

        // Dictionary.
        srv.on("DictLookupHandler", r -> {
            String word = r.p("word").toLowerCase(Locale.ROOT);
            JsonObject w = find(st.words, "word", word);
            return ok(obj("oq", word, "uksm", s(w, "uksm"), "ussm", s(w, "ussm"),
                    "basic", w == null ? null : w.get("basic"), "msg", w == null ? "没有找到这个单词" : "ok"));
        });
        srv.on("DictTranslateHandler", r -> {
            String text = r.p("word"), key = text.toLowerCase(Locale.ROOT).replaceAll("[^a-z' ]", " ").trim();
            if (st.phrases.has(key)) return ok(st.phrases.get(key).getAsString());
            StringBuilder sb = new StringBuilder();
            for (JsonObject w : st.words) if (text.equals(s(w, "translation"))) return ok(s(w, "word"));
            for (Map.Entry<String, JsonElement> p : st.phrases.entrySet())
                if (text.equals(p.getValue().getAsString())) return ok(p.getKey());
            for (String t : key.split("\\s+")) {
                JsonObject w = find(st.words, "word", t);
                if (w != null) sb.append(s(w, "translation"));
            }
            return sb.length() == 0 ? fail(404, "没有找到翻译") : ok(sb.toString());
        });
        srv.on("DictAudioHandler", r -> {
            JsonObject w = find(st.words, "word", r.p("word").toLowerCase(Locale.ROOT));
            String path = s(w, "2".equals(r.p("type")) ? "usAudio" : "ukAudio");
            return path.isEmpty() ? fail(404, "没有找到读音") : ok(r.abs(path));
        });

        // Textbook read-along.
        srv.on("QueryXiaoxueDianDuIndexHandler", r -> {
            JsonArray out = new JsonArray();
            String code = r.p("code");
            for (JsonObject b : st.diandu) {
                if (!code.isEmpty() && !code.equals(s(b, "id")) && !code.equals(s(b, "typeLabel"))) continue;
                JsonObject o = b.deepCopy();
                o.remove("pages");
                o.addProperty("imgUrl", r.abs(s(b, "imgUrl")));
                out.add(o);
            }
            return ok(out);
        });
        srv.on("QueryXiaoxueDianduByIdHandler", r -> {
            JsonObject b = find(st.diandu, "id", r.p("code"));
            if (b == null) return fail(404, "没有找到这本书");
            JsonObject o = b.deepCopy();
            o.addProperty("imgUrl", r.abs(s(b, "imgUrl")));
            for (JsonElement pe : o.getAsJsonArray("pages")) {
                JsonObject p = pe.getAsJsonObject();
                p.addProperty("imgUrl", r.abs(s(p, "imgUrl")));
                p.addProperty("thumbnail", r.abs(s(p, "thumbnail")));
                p.addProperty("lineNum", p.getAsJsonArray("lines").size());
                for (JsonElement le : p.getAsJsonArray("lines"))
                    le.getAsJsonObject().addProperty("mp3Url", r.abs(s(le.getAsJsonObject(), "mp3Url")));
            }
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            String data = Base64.getEncoder().encodeToString(c.doFinal(Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8)));
            return obj("code", 200, "msg", "ok", "data", data);
        });
        srv.on("UpdateTranslateHandler", r -> {
            String result = r.p("result");
            JsonObject f = obj("id", st.next("fr"), "openID", r.user(), "lineId", result.replaceFirst("#.*$", ""),
                    "content", r.p("content"), "translate", r.p("translate"), "speakUrl", r.rel(r.p("speakUrl")),
                    "at", System.currentTimeMillis());
            st.followReads.add(f);
            return ok(s(f, "id"));
        });
        srv.on("DianDuFavorHandler", r -> {
            String me = r.user(), id = r.p("id");
            if (me.isEmpty()) return fail(401, "请先登录");
            st.dianduFavs.removeIf(f -> me.equals(s(f, "openID")) && id.equals(s(f, "dianDuId")));
            if (!"remove".equals(r.p("op"))) {
                if (find(st.diandu, "id", id) == null) return fail(404, "没有找到这本书");
                st.dianduFavs.add(obj("openID", me, "dianDuId", id, "at", System.currentTimeMillis()));
            }
            return ok(dianduIds(st, me));
        });
        srv.on("DianDuFavorIdsHandler", r -> ok(dianduIds(st, r.user())));
        srv.on("DianDuUnfavorBatchHandler", r -> {
            String me = r.user();
            List<String> ids = Arrays.asList(r.p("ids").split(","));
            int before = st.dianduFavs.size();
            st.dianduFavs.removeIf(f -> me.equals(s(f, "openID")) && ids.contains(s(f, "dianDuId")));
            return ok(before - st.dianduFavs.size());
        });
    }

    /** An exercise as PracticeDetailBean, with the subject of its textbook. */
    private static JsonObject exercise(Store st, JsonObject e) {
        String subject = "";
        for (JsonObject t : st.textbooks)
            for (JsonObject u : Store.list(t.get("units")))
                if (find(Store.list(u.get("points")), "thrknowID", s(e, "thrknowID")) != null) subject = s(t, "subject");
        return obj("id", s(e, "id"), "question", s(e, "question"), "optionList", e.get("optionList"),
                "answer", s(e, "answer"), "analysis", s(e, "analysis"),
                "difficulty", s(e, "difficulty"), "wrongOption", "", "subject", subject,
                "createTime", obj("time", n(e, "createTime")));
    }

    private static int words(String text) {
        return text.replaceAll("\\s", "").length();
    }

    /** "a_b" is a..b words; "a_0" is a or more; "" is any. */
    private static boolean inRange(int words, String range) {
        String[] ab = range.split("_");
        try {
            return range.isEmpty() || words >= Integer.parseInt(ab[0])
                    && (ab.length < 2 || Integer.parseInt(ab[1]) == 0 || words <= Integer.parseInt(ab[1]));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static JsonArray dianduIds(Store st, String me) {
        JsonArray ids = new JsonArray();
        for (JsonObject f : st.dianduFavs)
            if (me.equals(s(f, "openID")) && find(st.diandu, "id", s(f, "dianDuId")) != null) ids.add((int) n(f, "dianDuId"));
        return ids;
    }
}
