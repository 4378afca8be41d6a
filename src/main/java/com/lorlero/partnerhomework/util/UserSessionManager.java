package com.lorlero.partnerhomework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.List;

/**
 * Holds the logged-in user in a static field and refreshes the data tied to that user. Every step
 * reads currentUser, so it must be loaded first.
 */
public class UserSessionManager {
    private static User currentUser;

    /**
     * Reloads the user, then starts three independent async requests. With no stored user, the
     * account data is cleared and nothing is fetched.
     */
    public static void refreshSession() {
        loadCurrentUser();
        if (currentUser == null) {
            return;
        }
        syncBookInfo();
        loadIndexContent();
        loadPracticeInfo();
    }

    /**
     * Copies the server's book list for this user into the local database, adding only ids not yet
     * recorded for this openId.
     */
    private static void syncBookInfo() {
        AlbumDataManager.getInstance().queryUserBooks(currentUser.getOpenId(), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object o, Object bean) {
                BaseBean baseBean = (BaseBean) bean;
                // Any code other than 200 is ignored, and a failed request is silent.
                if (((BaseBean) bean).getCode() != 200) {
                    return;
                }
                // 把本地还没有记录的书本保存下来
                ThreadHelper.run(() -> {
                    // Runs off the callback thread. currentUser is checked again for each item
                    // because the static field can change before the loop ends.
                    final List<BookInfo> bookInfoList = (List<BookInfo>) baseBean.getDatas();
                    if (bookInfoList == null || bookInfoList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < bookInfoList.size(); i++) {
                        if (currentUser != null && !HomeworkDb.getInstance().exists(bookInfoList.get(i).getId(), currentUser.getOpenId())) {
                            HomeworkDb.getInstance().saveRecord(bookInfoList.get(i).getId(), currentUser.getOpenId());
                        }
                    }
                });
            }

            @Override
            public void onFail(Object o, String s) {
            }
        });
    }

    /**
     * With no stored user, the local account data is wiped so no old session data stays behind.
     */
    public static void loadCurrentUser() {
        currentUser = UserDataMan.getUserDataMan().getUser();
        if (currentUser == null) {
            AccountApi.getInstance().clearUserData();
        } else {
            currentUser.getOpenId();
        }
    }


    private static void loadIndexContent() {
        StudyDataMan.getInstance().queryDianDuIndex(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object o, Object o1) {
                List result = (List) o1;
                if (result == null || result.size() == 0) {
                    Log.i("index", "no more content");
                }
                // The result is saved even when empty or null, so an empty response replaces the
                // earlier cached index.
                SuperDataMan.savePref("xuexiao_index_diandu", ETMan.getMananger().getGson().toJson(o1));
            }

            @Override
            public void onFail(Object o, String s) {
            }
        });
    }

    private static void loadPracticeInfo() {
        AccountApi.getInstance().queryPracticeBaseInfo(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object o, Object o1) {
                String json = ETMan.getMananger().getGson().toJson(o1);
                // Cached as JSON under a fixed pref key. A failed request leaves the earlier
                // cached value in place.
                SuperDataMan.savePref("mKeyPracticeBaseInfo", json);
                Log.i("mKeyPracticeBaseInfo", json);
            }

            @Override
            public void onFail(Object o, String s) {
            }
        });
    }

    /**
     * The action must equal the one LoginIntents.loginIntent() builds, or login broadcasts never
     * reach this receiver.
     */
    public static void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.superlove.collegehomework.LOGIN");
        PnApplication.getInstance().registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Every login broadcast triggers a full refreshSession.
     */
    static BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSession();
        }
    };
}
