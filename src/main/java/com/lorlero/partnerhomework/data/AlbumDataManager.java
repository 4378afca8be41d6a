package com.lorlero.partnerhomework.data;

import com.google.gson.reflect.TypeToken;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.bean.SearchResultBean;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import static com.lorlero.partnerhomework.data.AccountApi.BASE;
import static com.lorlero.partnerhomework.data.AccountApi.HOMEWORK;
import static com.lorlero.partnerhomework.data.AccountApi.form;
import static com.lorlero.partnerhomework.data.AccountApi.parser;

/**
 * Singleton client for the answer books: search, the answer album, favourites ("my answers"),
 * reading progress and answer uploads.
 */
public class AlbumDataManager extends SuperDataMan {
    private static final IHttpJsonConvert WORDS = parser(new TypeToken<BaseBean<List<String>>>() {}.getType());
    private static final IHttpJsonConvert BOOKS = parser(new TypeToken<BaseBean<List<BookInfo>>>() {}.getType());
    private static AlbumDataManager instance;

    public static synchronized AlbumDataManager getInstance() {
        if (instance == null) {
            instance = new AlbumDataManager();
        }
        return instance;
    }

    /**
     * BaseBean<List<String>>: the most searched words.
     */
    public void getBookList(HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyHotSearchHandler", form(), listener, WORDS);
    }

    /**
     * BaseBean<List<String>>: suggestions for what the user is typing.
     */
    public void getFilterList(String keyword, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZySearchSuggestHandler", form("keyword", keyword), listener, WORDS);
    }

    /**
     * BaseBean<List<BookInfo>>: books to recommend when a search finds nothing.
     */
    public void getSearchBookList(HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyRecommendBookHandler", form(), listener, BOOKS);
    }

    /**
     * BaseBean<SearchResultBean>: page (1-based) of the books matching the keyword (title or
     * ISBN) and the filters ("" for any); volume is 上册, 下册, 全册, 暑假作业 or 寒假作业.
     */
    public void search(String keyword, String grade, String subject, String year, String version, String volume,
                       String page, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZySearchBookHandler", form("keyword", keyword, "grade", grade, "subject", subject,
                "year", year, "version", version, "volume", volume, "page", page), listener,
                parser(new TypeToken<BaseBean<SearchResultBean>>() {}.getType()));
    }

    /**
     * BaseBean<AlbumResultBean>: the book, its answer pages and the user's last viewed page.
     * sourceType, traceId and targetIdx tell where the user came from.
     */
    public void queryAlbums(String openId, String answerId, String sourceType, String traceId, int targetIdx,
                            HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyAnswerAlbumHandler", form("openID", openId, "answerID", answerId, "sourceType", sourceType,
                "traceID", traceId, "targetIdx", String.valueOf(targetIdx)), listener,
                parser(new TypeToken<BaseBean<AlbumResultBean>>() {}.getType()));
    }

    /**
     * BaseBean<List<BookInfo>>: books related to the answer book.
     */
    public void queryAlbumBooks(String answerId, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyRelatedBookHandler", form("answerID", answerId), listener, BOOKS);
    }

    /**
     * Saves the reading progress in an answer book: the page now shown (idx), the last page
     * saved before (preIdx) and the pages viewed, comma-joined. BaseBean.
     */
    public void saveProgress(String userId, String answerId, String idx, String preIdx, String viewSeq,
                             HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZySaveProgressHandler", form("openID", userId, "answerID", answerId, "idx", idx,
                "preIdx", preIdx, "viewSeq", viewSeq), listener, BASE);
    }

    /**
     * Sends the progress kept on the device while it could not be saved.
     */
    public void uploadShowBookCache(String userId, String answerId, String idx, String preIdx, String viewSeq,
                                    HttpModuleHandleListener listener) {
        saveProgress(userId, answerId, idx, preIdx, viewSeq, listener);
    }

    /**
     * Puts the answer book in openId's favourites; sourceType tells from where. BaseBean.
     */
    public void addFavorite(String openId, String answerId, String sourceType, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyFavoriteBookHandler", form("openID", openId, "ids", answerId, "op", "add",
                "sourceType", sourceType), listener, BASE);
    }

    public void removeFavorite(String openId, String answerId, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyFavoriteBookHandler", form("openID", openId, "ids", answerId, "op", "remove"), listener, BASE);
    }

    /**
     * Adds the books another user shared to openId's favourites. BaseBean.
     */
    public void collectBooks(String openId, List<BookInfo> books, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyFavoriteBookHandler", form("openID", openId, "ids", ids(books), "op", "add",
                "sourceType", "share"), listener, BASE);
    }

    public void deleteBooks(String openId, List<BookInfo> books, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyFavoriteBookHandler", form("openID", openId, "ids", ids(books), "op", "remove"),
                listener, BASE);
    }

    /**
     * BaseBean<List<BookInfo>>: openId's favourite answer books.
     */
    public void queryBooks(String openId, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyFavoriteBookListHandler", form("openID", openId), listener, BOOKS);
    }

    public void queryUserBooks(String openId, HttpModuleHandleListener listener) {
        queryBooks(openId, listener);
    }

    /**
     * The favourites of the user who shared them (their openId came by QR code or link).
     */
    public void getBookById(String openId, HttpModuleHandleListener listener) {
        queryBooks(openId, listener);
    }

    /**
     * Creates an answer upload task for a book; the listener gets the task id (String), or
     * null when the server refused.
     */
    public void upload(String openId, String nickname, String title, String grade, String subject, String version,
                       String volume, String year, String isbn, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyUploadTaskHandler", form("openID", openId, "nickname", nickname, "title", title,
                "grade", grade, "subject", subject, "version", version, "volume", volume, "year", year,
                "isbn", isbn), listener, body -> {
            BaseBean bean = (BaseBean) parser(new TypeToken<BaseBean<String>>() {}.getType()).convert(body);
            return bean.getCode() == 200 ? bean.getDatas() : null;
        });
    }

    /**
     * Uploads all images of a task at once, on the calling thread, then submits their URLs;
     * "uploadSuccess" or "uploadFail" follows on EventBus.
     */
    public void uploadImages(String taskId, File[] files) {
        BaseBean<List<String>> stored = AccountApi.storeFiles(taskId, files);
        if (stored.getCode() != 200) {
            EventBus.getDefault().post("uploadFail");
            return;
        }
        StringBuilder urls = new StringBuilder();
        for (String url : stored.getDatas()) {
            urls.append(url).append(",");
        }
        AccountApi.getInstance().submitImageUrls(taskId, urls.toString(), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                EventBus.getDefault().post(((BaseBean) result).getCode() == 200 ? "uploadSuccess" : "uploadFail");
            }

            @Override
            public void onFail(Object tag, String message) {
                EventBus.getDefault().post("uploadFail");
            }
        });
    }

    private static String ids(List<BookInfo> books) {
        StringBuilder ids = new StringBuilder();
        for (BookInfo book : books) {
            ids.append(ids.length() == 0 ? "" : ",").append(book.getId());
        }
        return ids.toString();
    }
}
