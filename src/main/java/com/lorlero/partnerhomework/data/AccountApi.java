package com.lorlero.partnerhomework.data;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.HomeFlowBean;
import com.lorlero.partnerhomework.bean.PracticeSelectInfoBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.tormevex.base.ETMan;
import com.tormevex.base.Slot;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.FileUploadUtil;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton client for the account, feedback, feed, read-along favourite and upload endpoints,
 * and the small local records (guest ids, search histories).
 */
public class AccountApi extends SuperDataMan {
    static final String HOMEWORK = "https://homework.service.example/homeworkapi/api.s?h=";
    static final String APP = "https://app.service.example/appapi/api.s?h=";
    static final String FILES = "https://files.example/filesystem/file.s";
    private static final int HISTORY_SIZE = 10;
    private static AccountApi instance;
    private UploadListener uploadListener;

    /**
     * Installed by the upload service that is running, so it stays alive while it uploads.
     */
    public interface UploadListener {
    }

    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    // ---- shared by the app's data managers ----

    /**
     * Form parameters from name, value pairs; values are URL-encoded, a null value is sent empty.
     */
    public static List<BasicNameValuePair> form(String... namesAndValues) {
        List<BasicNameValuePair> params = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            try {
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                params.add(new BasicNameValuePair(namesAndValues[i], URLEncoder.encode(value, "utf-8")));
            } catch (Exception e) {
            }
        }
        return params;
    }

    /**
     * Parses the answer as type (a BaseBean); an answer that doesn't parse gives a BaseBean with
     * code 500, so the callers show an error rather than fail.
     */
    static IHttpJsonConvert parser(Type type) {
        return body -> {
            try {
                Object bean = ETMan.getMananger().getGson().fromJson(body, type);
                if (bean != null) {
                    return bean;
                }
            } catch (Exception e) {
            }
            BaseBean<Object> error = new BaseBean<>();
            error.setCode(500);
            error.setMsg("数据解析失败");
            return error;
        };
    }

    static final IHttpJsonConvert BASE = parser(BaseBean.class);

    /**
     * Stores files on the file server under the upload task. The answer always holds at least
     * one entry: the stored URLs, or "" when the upload failed.
     */
    static BaseBean<List<String>> storeFiles(String taskId, File[] files) {
        BaseBean<List<String>> bean = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("taskId", taskId == null ? "" : taskId);
            bean = ETMan.getMananger().getGson().fromJson(FileUploadUtil.uploadSubmit(FILES, params, files),
                    new TypeToken<BaseBean<List<String>>>() {}.getType());
        } catch (Exception e) {
            Log.e("AccountApi", "upload failed", e);
        }
        if (bean == null) {
            bean = new BaseBean<>();
            bean.setCode(500);
        }
        if (bean.getDatas() == null || bean.getDatas().isEmpty()) {
            bean.setDatas(Collections.singletonList(""));
        }
        return bean;
    }

    /**
     * RawStringConverter's hook: an answer that reports an error is logged.
     */
    public static void handleRawResponse(String body) {
        try {
            BaseBean bean = ETMan.getMananger().getGson().fromJson(body, BaseBean.class);
            if (bean != null && bean.getCode() != 200) {
                Log.w("AccountApi", "server answered " + bean.getCode() + " " + bean.getMsg());
            }
        } catch (Exception e) {
            Log.w("AccountApi", "unreadable answer: " + body);
        }
    }

    // ---- account ----

    /**
     * BaseBean<String>: datas is the mobile bound to the account, "" when none.
     */
    public void checkRealNameStatus(String openId, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZYCheckRealNameHandler", form("openID", openId), listener,
                parser(new TypeToken<BaseBean<String>>() {}.getType()));
    }

    /**
     * BaseBean<UserExtBean>: datas null when the number is free, else its owner's profile.
     */
    public void checkPhone(String phone, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZYCheckPhoneHandler", form("phone", phone), listener,
                parser(new TypeToken<BaseBean<UserExtBean>>() {}.getType()));
    }

    /**
     * The listener gets "ok" when the code was sent, else the server's message.
     */
    public void sendValidCode(String phone, HttpModuleHandleListener listener) {
        UserDataMan.getUserDataMan().sendValidCode(phone, listener);
    }

    /**
     * Binds phone to openId; userId is the number's previous owner (null when it was free).
     * BaseBean<String>: datas is the message to show.
     */
    public void bindPhone(String phone, String openId, String userId, String code, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZYBindPhoneHandler", form("phone", phone, "openID", openId, "userID", userId, "code", code),
                listener, parser(new TypeToken<BaseBean<String>>() {}.getType()));
    }

    public void deleteAccount(String openId, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZYDeleteAccountHandler", form("openID", openId), listener,
                parser(new TypeToken<BaseBean<String>>() {}.getType()));
    }

    /**
     * BaseBean<List<Slot>>: the first slot's pos is the agreement's version stamp.
     */
    public void fetchAgreementSlot(HttpModuleHandleListener listener) {
        handle(HOMEWORK + "AgreementSlotHandler", form(), listener,
                parser(new TypeToken<BaseBean<List<Slot>>>() {}.getType()));
    }

    // ---- practice catalogue ----

    /**
     * BaseBean<List<PracticeSelectInfoBean>>: primary school first, then middle school.
     */
    public void getPracticeBaseInfo(HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyBaseInfoHandler", form(), listener,
                parser(new TypeToken<BaseBean<List<PracticeSelectInfoBean>>>() {}.getType()));
    }

    public void queryPracticeBaseInfo(HttpModuleHandleListener listener) {
        getPracticeBaseInfo(listener);
    }

    // ---- home feed ----

    /**
     * BaseBean<List<HomeFlowBean>>: page (1-based) of the feed, for a grade ("" for all).
     */
    public void queryDataList(int page, String grade, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyHomeFlowHandler", form("page", String.valueOf(page), "pageSize", "10", "grade", grade),
                listener, parser(new TypeToken<BaseBean<List<HomeFlowBean>>>() {}.getType()));
    }

    /**
     * Counts one read of a feed item.
     */
    public void sendReport(String id, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyHomeFlowReadHandler", form("id", id), listener, RawStringConverter.instance);
    }

    // ---- feedback, events ----

    /**
     * One feedback record; each caller fills the fields it has: an answer error gives the
     * answer id and the book code, general feedback gives code "5", the text and a contact.
     */
    public void submitFeedback(String answerId, String title, String code, String content, String contact,
                               String extra, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyFeedbackHandler", form("answerID", answerId, "title", title, "code", code,
                "content", content, "contact", contact, "extra", extra), listener, BASE);
    }

    public void submitAdFeedback(String reason, AdEventReporter.AdSourceType platform, String placement,
                                 AdEventReporter.EventType scene, String adId, String extra, String title, String desc,
                                 HttpModuleHandleListener listener) {
        handle(APP + "AdFeedbackHandler", form("reason", reason, "platform", platform == null ? "" : platform.name(),
                "placement", placement, "scene", scene == null ? "" : scene.name(), "adId", adId, "extra", extra,
                "title", title, "desc", desc), listener, RawStringConverter.instance);
    }

    public void reportAdEvent(String eventType, String keyPrefix, String sourceType, HttpModuleHandleListener listener) {
        handle(APP + "AdEventHandler", form("eventType", eventType, "keyPrefix", keyPrefix, "sourceType", sourceType),
                listener, RawStringConverter.instance);
    }

    public void logEvent(String event) {
        handle(APP + "EventLogHandler", form("event", event), null, RawStringConverter.instance);
    }

    public void onEnterTextbook() {
        logEvent("enter_textbook");
    }

    // ---- read-along favourites ----

    public void addFavoriteBook(String openId, String bookId, HttpModuleHandleListener listener) {
        handle(APP + "DianDuFavorHandler", form("openID", openId, "id", bookId, "op", "add"), listener, BASE);
    }

    public void removeFavoriteBook(String openId, String bookId, HttpModuleHandleListener listener) {
        handle(APP + "DianDuFavorHandler", form("openID", openId, "id", bookId, "op", "remove"), listener, BASE);
    }

    /**
     * BaseBean<List<Integer>>: the ids of the read-along books openId subscribed to.
     */
    public void queryDianDuIds(String openId, HttpModuleHandleListener listener) {
        handle(APP + "DianDuFavorIdsHandler", form("openID", openId), listener,
                parser(new TypeToken<BaseBean<List<Integer>>>() {}.getType()));
    }

    /**
     * Drops the subscriptions of openId to the comma-joined book ids.
     */
    public void reportDianDu(String openId, String ids, HttpModuleHandleListener listener) {
        handle(APP + "DianDuUnfavorBatchHandler", form("openID", openId, "ids", ids), listener,
                RawStringConverter.instance);
    }

    // ---- uploads ----

    /**
     * Files the missing book request (ISBN, the comma-joined title,grade,subject,version, the
     * volume, the year and the cover photo). Runs in the background; onComplete when the server
     * took it, onFail with its message otherwise.
     */
    public void uploadBook(Activity context, String isbn, String type, String info, File[] files, String volume,
                           String year, HttpModuleHandleListener listener) {
        ThreadHelper.run(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("isbn", isbn == null ? "" : isbn);
            params.put("type", type == null ? "" : type);
            params.put("info", info == null ? "" : info);
            params.put("volume", volume == null ? "" : volume);
            params.put("year", year == null ? "" : year);
            try {
                BaseBean bean = (BaseBean) BASE.convert(FileUploadUtil.uploadSubmit(
                        HOMEWORK + "ZyBookRequestHandler", params, files));
                if (bean.getCode() == 200) {
                    listener.onComplete(params, bean);
                } else {
                    listener.onFail(params, bean.getMsg());
                }
            } catch (Exception e) {
                listener.onFail(params, e.getMessage());
            }
        });
    }

    /**
     * Uploads the files of an answer upload task, on the calling thread, and posts the result on
     * EventBus as a BaseBean<List<String>> whose first entry is the stored URL ("" on failure).
     */
    public void uploadFiles(String taskId, File[] files) {
        EventBus.getDefault().post(storeFiles(taskId, files));
    }

    /**
     * Attaches the comma-joined image URLs to the task and submits it. BaseBean.
     */
    public void submitImageUrls(String taskId, String urls, HttpModuleHandleListener listener) {
        handle(HOMEWORK + "ZyUploadSubmitHandler", form("taskId", taskId, "urls", urls), listener, BASE);
    }

    public void setUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    // ---- local records ----

    /**
     * The signed-in user's openId, else the guest id.
     */
    public String getUserId() {
        User user = UserDataMan.getUserDataMan().getUser();
        return user != null ? user.getOpenId() : getCachedUserId();
    }

    /**
     * The guest id; "" until one is saved.
     */
    public String getCachedUserId() {
        return getPref("mKeyUserId", "");
    }

    public void saveUserId(String userId) {
        savePref("mKeyUserId", userId);
    }

    public String getSavedOpenId() {
        return getPref("mKeyOpenId", "");
    }

    public void saveOpenId(String openId) {
        savePref("mKeyOpenId", openId);
    }

    /**
     * Without a signed-in user, no profile of an earlier session stays behind.
     */
    public void clearUserData() {
        UserExtDataMan.getInstance().unLogin();
    }

    /**
     * The book search history, newest first, ';'-joined.
     */
    public String getSavedSelection() {
        return getPref("mKeySearchHistory", "");
    }

    /**
     * Puts keyword first in the search history (an empty keyword clears it). The history is the
     * device's, whoever searched.
     */
    public void saveSearchHistory(String userId, String keyword) {
        savePref("mKeySearchHistory", TextUtils.isEmpty(keyword) ? "" : prepend(getSavedSelection(), keyword));
    }

    /**
     * The search history of composition type category, ';'-joined.
     */
    public String getRecord(int category) {
        return getPref("mKeyRecord" + category, "");
    }

    public void appendRecord(int category, String item) {
        saveRecord(category, getRecord(category), item);
    }

    /**
     * Saves records with item put first; empty records and item clear the history.
     */
    public void saveRecord(int category, String records, String item) {
        savePref("mKeyRecord" + category, prepend(records, item));
    }

    // item first, then the other entries of the ';'-joined history, at most HISTORY_SIZE.
    private static String prepend(String history, String item) {
        if (TextUtils.isEmpty(item)) {
            return history == null ? "" : history;
        }
        Set<String> items = new LinkedHashSet<>();
        items.add(item);
        for (String old : history.split(";")) {
            if (!old.isEmpty() && items.size() < HISTORY_SIZE) {
                items.add(old);
            }
        }
        return TextUtils.join(";", items);
    }
}
