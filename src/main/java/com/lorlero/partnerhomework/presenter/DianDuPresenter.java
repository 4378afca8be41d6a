/*
 * Builds the list of DianDu entries shown by a MyReadView. Entries come from a JSON string cached
 * under a preference key or, if that is empty or cannot be parsed, from StudyDataMan. Either way
 * they pass through filterDianDu, which asks AccountApi for the ids allowed to the logged-in user
 * and shows only the matching entries. Failures at each stage end in showError. reportDianDu sends
 * a report and ignores its result.
 */
package com.lorlero.partnerhomework.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.lorlero.partnerhomework.mvp.view.MyReadView;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DianDuPresenter extends BasePresenter<MyReadView> {
    public void loadDianDu() {
        String s = SuperDataMan.getPref("xuexiao_index_diandu", "");
        // With no cached string the server is queried directly.
        if (TextUtils.isEmpty(s)) {
            loadDianDuFromServer();
            return;
        }
        try {

            // Gson parses the cached string into a HashMap, which ReflectionUtil.fillMapByReflect
            // turns into the list. Any exception from either step falls back to the server.
            List<DianDu> data = ReflectionUtil.fillMapByReflect(DianDu.class, ETMan.getMananger().getGson().fromJson(s, HashMap.class));
            filterDianDu(data);
        } catch (Exception e) {
            loadDianDuFromServer();
        }
    }

    private void loadDianDuFromServer() {
        StudyDataMan.getInstance().queryDianDuIndex(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object o, Object t) {
                // Unlike the other callbacks here, queryDianDuIndex delivers the list itself
                // rather than a BaseBean, and the cast is unchecked.
                List<DianDu> list = (List<DianDu>) t;
                // An empty list does not return. Filtering still runs, so the view can get
                // showError() and then a list afterwards.
                if (list == null || list.size() == 0) {
                    if (mView != null) {
                        mView.showError();
                    }
                    Log.i("index", "no more content");
                }
                if (list == null) {
                    return;
                }

                filterDianDu(list);
            }

            @Override
            public void onFail(Object o, String s) {
                if (mView != null) {
                    mView.showError();
                }
            }
        });
    }

    // keeps only the entries whose ids the server returns for the current user
    private void filterDianDu(List<DianDu> data) {
        // With no logged-in user nothing is queried and the view gets no call at all, neither a
        // list nor an error.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            return;
        }
        AccountApi.getInstance()
                .queryDianDuIds(user.getOpenId(), new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object t) {
                        if (mView == null) {
                            return;
                        }
                        BaseBean bean = (BaseBean) t;
                        if (bean.getCode() == 200) {
                            // A 200 reply whose datas is null returns silently, so the view keeps
                            // whatever it showed before.
                            if (bean.getDatas() == null) {
                                return;
                            }
                            // The ids are copied into a HashSet for constant-time lookups.
                            // contains uses equals, so an entry matches only when its getId()
                            // value equals an element of datas of the same type.
                            Set idSet = new HashSet<>((Collection) bean.getDatas());

                            // The order of data is kept: with entry ids [1, 2, 3] and allowed ids
                            // [3, 1], the view gets the entries with ids 1 and 3, in that order.
                            List<DianDu> tmp = new ArrayList<>();
                            for (DianDu joke : data) {
                                if (idSet.contains(joke.getId())) {
                                    tmp.add(joke);
                                }
                            }
                            mView.showDianDuList(tmp);
                        } else {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onFail(Object o, String msg) {
                        if (mView == null) {
                            return;
                        }
                        mView.showError();
                    }
                });

    }

    /**
     * The request is sent and both outcomes are ignored, so the view gets no feedback.
     */
    public void reportDianDu(String contentType, String id) {
        AccountApi.getInstance()
                .reportDianDu(contentType, id, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object o2) {

                    }

                    @Override
                    public void onFail(Object o, String s) {

                    }
                });
    }
}
