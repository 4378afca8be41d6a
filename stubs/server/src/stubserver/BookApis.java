// Stand-in for the maker's homework-answer server: book search, answer albums, favourites, progress, uploads, home feed, feedback, share pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.ok;
import static stubserver.Store.arr;
import static stubserver.Store.find;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.s;

final class BookApis {

    static final int PAGE = 10;
    private static final String[] INFO = {"id", "title", "grade", "subject", "bookVersion", "volumn", "year", "code",
            "publisher", "uploaderName", "createTime", "updateTime"};
    /** Book fields a search keyword may name besides the title, in the order they are taken out of it. */
    private static final String[] NAMED = {"grade", "subject", "bookVersion", "volumn", "publisher", "code"};

    private BookApis() {
    }

    static void register(StandInServer srv) {
        Store st = srv.store;

        srv.on("ZyHotSearchHandler", r -> {
            List<String> top = new ArrayList<>(st.searchCounts.keySet());
            top.sort(Comparator.comparing(k -> -st.searchCounts.get(k)));
            return ok(top.subList(0, Math.min(PAGE, top.size())));
        });
        srv.on("ZySearchSuggestHandler", r -> {
            String kw = r.p("keyword");
            Set<String> out = new LinkedHashSet<>();
            if (!kw.isEmpty()) {
                for (String w : st.searchCounts.keySet()) if (w.contains(kw)) out.add(w);
                for (JsonObject b : st.books) if (matches(b, kw)) out.add(s(b, "title"));
            }
            return ok(new ArrayList<>(out).subList(0, Math.min(PAGE, out.size())));
        });
        srv.on("ZySearchBookHandler", r -> {
            String kw = r.p("keyword");
            String[][] filters = {{"grade", r.p("grade")}, {"subject", r.p("subject")}, {"year", r.p("year")},
                    {"bookVersion", r.p("version")}, {"volumn", r.p("volume")}};
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject b : st.books) {
                boolean ok = kw.isEmpty() || matches(b, kw);
                for (String[] f : filters) ok &= f[1].isEmpty() || f[1].equals(s(b, f[0]));
                if (ok) hits.add(info(r, b));
            }
            String trace = st.next("t");
            if (!kw.isEmpty() && !hits.isEmpty()) st.searchCounts.merge(kw, 1, Integer::sum);
            st.searches.add(obj("traceID", trace, "keyword", kw, "openID", r.user(), "filters", r.q,
                    "hits", hits.size(), "at", System.currentTimeMillis()));
            return ok(obj("traceID", trace, "list", page(hits, r.i("page", 1), PAGE)));
        });
        srv.on("ZyRecommendBookHandler", r -> {
            List<JsonObject> l = new ArrayList<>(st.books);
            l.sort(Comparator.comparing(b -> -(n(b, "views") + 3L * favCount(st, s(b, "id")))));
            return ok(infos(r, l.subList(0, Math.min(PAGE, l.size()))));
        });
        srv.on("ZyAnswerAlbumHandler", r -> {
            String id = r.p("answerID"), me = r.user();
            JsonObject b = find(st.books, "id", id);
            if (b == null) return fail(404, "没有找到这本书");
            b.addProperty("views", n(b, "views") + 1);
            JsonArray pages = new JsonArray();
            int idx = 0;
            for (JsonElement p : b.getAsJsonArray("pages")) pages.add(obj("answerURL", r.abs(p.getAsString()), "idx", ++idx));
            JsonObject prog = progress(st, me, id);
            JsonObject headers = b.has("headers") ? b.getAsJsonObject("headers") : new JsonObject();
            return ok(obj("answer", info(r, b), "thumbs", pages, "details", pages.deepCopy(),
                    "lastViewIdx", prog == null ? 0 : n(prog, "idx"), "linkURL", s(b, "linkURL"), "headers", headers,
                    "adss", new JsonArray()));
        });
        srv.on("ZyRelatedBookHandler", r -> {
            JsonObject b = find(st.books, "id", r.p("answerID"));
            if (b == null) return ok(new JsonArray());
            List<JsonObject> same = new ArrayList<>(), near = new ArrayList<>();
            for (JsonObject o : st.books) {
                if (o == b) continue;
                boolean g = s(o, "grade").equals(s(b, "grade")), sub = s(o, "subject").equals(s(b, "subject"));
                if (g && sub) same.add(o);
                else if (g || sub) near.add(o);
            }
            same.addAll(near);
            return ok(infos(r, same.subList(0, Math.min(PAGE, same.size()))));
        });
        srv.on("ZySaveProgressHandler", r -> {
            String me = r.user(), id = r.p("answerID");
            if (me.isEmpty() || find(st.books, "id", id) == null) return fail(400, "缺少用户或书籍");
            JsonObject p = progress(st, me, id);
            if (p == null) st.progress.add(p = obj("openID", me, "bookId", id, "viewSeq", new JsonArray()));
            p.addProperty("idx", r.i("idx", 0));
            p.addProperty("preIdx", r.p("preIdx"));
            p.getAsJsonArray("viewSeq").add(r.p("viewSeq"));
            p.addProperty("at", System.currentTimeMillis());
            return ok(n(p, "idx"));
        });
        srv.on("ZyFavoriteBookHandler", r -> {
            String me = r.user();
            if (me.isEmpty()) return fail(401, "请先登录");
            List<String> ids = new ArrayList<>();
            for (String id : r.p("ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if ("remove".equals(r.p("op"))) {
                st.favorites.removeIf(f -> me.equals(s(f, "openID")) && ids.contains(s(f, "bookId")));
            } else {
                ids.removeIf(id -> find(st.books, "id", id) == null);
                if (ids.isEmpty()) return fail(404, "没有找到这本书");
                for (String id : ids) addFavorite(st, me, id, r.p("sourceType"));
            }
            return ok(favoriteIds(st, me));
        });
        srv.on("ZyFavoriteBookListHandler", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> mine = new ArrayList<>();
            String me = r.user();
            for (JsonObject f : st.favorites) if (me.equals(s(f, "openID"))) mine.add(f);
            mine.sort(Comparator.comparing(f -> -n(f, "at")));
            for (JsonObject f : mine) {
                JsonObject b = find(st.books, "id", s(f, "bookId"));
                if (b == null) continue;
                JsonObject i = info(r, b);
                i.addProperty("likeTime", n(f, "at"));
                out.add(i);
            }
            return ok(out);
        });

        // Uploading a book's answers: the task, its images (file.s), then the submit that publishes it.
        srv.on("ZyUploadTaskHandler", r -> {
            String title = r.p("title");
            if (r.user().isEmpty()) return fail(401, "请先登录");
            if (title.isEmpty()) return fail(400, "请输入书籍名称");
            JsonObject t = obj("taskId", st.next("task"), "openID", r.user(), "nickname", r.p("nickname"),
                    "title", title, "grade", r.p("grade"), "subject", r.p("subject"), "version", r.p("version"),
                    "volume", r.p("volume"), "year", r.p("year"), "isbn", r.p("isbn"),
                    "images", new JsonArray(), "status", "pending", "createdAt", System.currentTimeMillis());
            st.tasks.add(t);
            return ok(s(t, "taskId"));
        });
        srv.on("file.s", r -> {
            if (r.files.isEmpty()) return fail(400, "没有文件");
            JsonObject o = obj("code", 200, "msg", "ok");
            JsonArray urls = new JsonArray();
            for (int i = 0; i < r.files.size(); i++) {
                String url = r.abs(r.files.get(i));
                o.addProperty("file" + i, url);
                urls.add(url);
            }
            o.add("datas", urls);
            return o;
        });
        srv.on("ZyUploadSubmitHandler", r -> {
            JsonObject t = find(st.tasks, "taskId", r.p("taskId"));
            if (t == null) return fail(404, "上传任务不存在");
            JsonArray images = new JsonArray();
            for (String u : r.p("urls").split(",")) if (!u.trim().isEmpty()) images.add(r.rel(u));
            if (images.size() == 0) return fail(400, "没有图片");
            t.add("images", images);
            t.addProperty("status", "submitted");
            if (st.config.get("autoPublish").getAsBoolean()) {
                long id = 0, now = System.currentTimeMillis();
                for (JsonObject b : st.books) id = Math.max(id, n(b, "id"));
                JsonObject b = obj("id", String.valueOf(id + 1), "title", s(t, "title"), "code", s(t, "isbn"),
                        "grade", s(t, "grade"), "subject", s(t, "subject"), "bookVersion", s(t, "version"),
                        "volumn", s(t, "volume"), "year", s(t, "year"), "publisher", "", "uploaderName", s(t, "nickname"),
                        "coverURL", images.get(0).getAsString(), "pages", images, "createTime", now, "updateTime", now,
                        "views", 0);
                st.books.add(b);
                t.addProperty("status", "published");
                t.addProperty("bookId", s(b, "id"));
            }
            return ok(s(t, "taskId"));
        });
        srv.on("ZyBookRequestHandler", r -> {
            String[] info = (r.p("info") + ",,,").split(",", -1);
            if (r.p("isbn").isEmpty() && info[0].trim().isEmpty()) return fail(400, "请输入书籍名称");
            JsonObject q = obj("id", st.next("req"), "openID", r.user(), "isbn", r.p("isbn"),
                    "type", r.p("type"), "title", info[0].trim(), "grade", info[1].trim(), "subject", info[2].trim(),
                    "version", info[3].trim(), "volume", r.p("volume"), "year", r.p("year"),
                    "coverURL", r.files.isEmpty() ? r.p("coverURL") : r.files.get(0), "at", System.currentTimeMillis());
            st.bookRequests.add(q);
            return ok(s(q, "id"));
        });

        // Home feed and feedback.
        srv.on("ZyHomeFlowHandler", r -> {
            String grade = r.p("grade");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : st.feed) {
                JsonArray g = f.getAsJsonArray("grades");
                if (grade.isEmpty() || g == null || g.size() == 0 || g.contains(new JsonPrimitive(grade)))
                    l.add(obj("id", s(f, "id"), "title", s(f, "title"), "category", s(f, "category"),
                            "imgUrl", r.abs(s(f, "imgUrl")), "url", r.abs(s(f, "url").isEmpty() ? "/study_page/" + s(f, "id") + ".html" : s(f, "url")),
                            "readCount", n(f, "readCount"), "detail", s(f, "detail")));
            }
            return ok(page(l, r.i("page", 1), r.i("pageSize", PAGE)));
        });
        srv.on("ZyHomeFlowReadHandler", r -> {
            JsonObject f = find(st.feed, "id", r.p("id"));
            if (f == null) return fail(404, "文章不存在");
            f.addProperty("readCount", n(f, "readCount") + 1);
            return ok(n(f, "readCount"));
        });
        srv.on("ZyFeedbackHandler", r -> {
            if (r.p("content", "answerID").isEmpty()) return fail(400, "反馈内容不能为空");
            JsonObject f = obj("id", st.next("fb"), "openID", r.user(), "answerID", r.p("answerID"),
                    "title", r.p("title"), "code", r.p("code"), "content", r.p("content"),
                    "contact", r.p("contact"), "extra", r.p("extra"), "at", System.currentTimeMillis());
            st.feedback.add(f);
            return ok(s(f, "id"));
        });

        // Share pages.
        srv.on("ZYBookShareBanXueHandler", r -> {
            JsonObject b = find(st.books, "id", r.p("answerID"));
            if (b == null) return html("作业伙伴", "<p>没有找到这本书</p>");
            StringBuilder sb = new StringBuilder("<img src='" + r.abs(s(b, "coverURL")) + "'><p>" + esc(s(b, "grade"))
                    + " " + esc(s(b, "subject")) + " " + esc(s(b, "bookVersion")) + "</p>");
            for (JsonElement p : b.getAsJsonArray("pages")) sb.append("<img src='").append(r.abs(p.getAsString())).append("'>");
            return html(s(b, "title"), sb.toString());
        });
        srv.on("ZYBookListShareBanXueHandler", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            String me = r.p("userID");
            for (JsonObject f : st.favorites) {
                JsonObject b = me.equals(s(f, "openID")) ? find(st.books, "id", s(f, "bookId")) : null;
                if (b != null) sb.append("<li><img src='").append(r.abs(s(b, "coverURL"))).append("'>")
                        .append(esc(s(b, "title"))).append("</li>");
            }
            return html("TA的书单", sb.append("</ul>").toString());
        });
    }

    /** Home-feed articles (/study_page/<id>.html, or a feed item's own url) and the static pages of config.json "pages" by file name. */
    static String page(StandInServer.Req r, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.html?$", "");
        JsonObject f = find(r.srv.store.feed, "id", name);
        if (path.startsWith("/study_page/") || f != null) {
            return f == null ? null : html(s(f, "title"), "<img src='" + r.abs(s(f, "imgUrl")) + "'><p>" + esc(s(f, "detail")) + "</p>");
        }
        JsonElement p = r.srv.store.config.getAsJsonObject("pages").get(name);
        return p == null ? null : html(p.getAsJsonArray().get(0).getAsString(), "<p>" + esc(p.getAsJsonArray().get(1).getAsString()) + "</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /** The keyword names the book when, after the grade, subject, version, volume, publisher and ISBN it holds are taken out, the rest is in the title or ISBN. */
    static boolean matches(JsonObject b, String kw) {
        String rest = kw.replace(" ", "");
        for (String f : NAMED) if (!s(b, f).isEmpty()) rest = rest.replace(s(b, f), "");
        return rest.isEmpty() || s(b, "title").replace(" ", "").contains(rest) || s(b, "code").contains(rest);
    }

    static JsonObject info(StandInServer.Req r, JsonObject b) {
        JsonObject i = new JsonObject();
        for (String k : INFO) i.add(k, b.get(k));
        i.addProperty("coverURL", r.abs(s(b, "coverURL")));
        return i;
    }

    private static JsonArray infos(StandInServer.Req r, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject b : l) a.add(info(r, b));
        return a;
    }

    static JsonArray page(List<JsonObject> l, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return arr(from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size)));
    }

    private static JsonObject progress(Store st, String me, String bookId) {
        for (JsonObject p : st.progress) if (me.equals(s(p, "openID")) && bookId.equals(s(p, "bookId"))) return p;
        return null;
    }

    private static boolean addFavorite(Store st, String me, String bookId, String source) {
        for (JsonObject f : st.favorites) if (me.equals(s(f, "openID")) && bookId.equals(s(f, "bookId"))) return false;
        st.favorites.add(obj("openID", me, "bookId", bookId, "source", source, "at", System.currentTimeMillis()));
        return true;
    }

    private static long favCount(Store st, String bookId) {
        return st.favorites.stream().filter(f -> bookId.equals(s(f, "bookId"))).count();
    }

    private static List<String> favoriteIds(Store st, String me) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : st.favorites) if (me.equals(s(f, "openID"))) ids.add(s(f, "bookId"));
        return ids;
    }
}
