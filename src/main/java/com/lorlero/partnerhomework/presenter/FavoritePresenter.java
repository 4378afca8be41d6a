/*
 * Manages whether an exercise is a favorite in the wrong-question book, and loads exercise details
 * for a PracticeDetailView through PracticeDataMan. addFavorite upserts the entry on the server.
 * removeFavorite updates it on the server and, on success, also drops it from the local
 * WrongQuestionStore. loadFavorites fetches the question list. Every callback returns early when
 * no view is attached.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.WrongQuestionStore;
import com.lorlero.partnerhomework.data.PracticeDataMan;
import com.lorlero.partnerhomework.mvp.view.PracticeDetailView;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

public class FavoritePresenter extends BasePresenter<PracticeDetailView> {
    /**
     * s is passed on unchanged as the first argument of upsertWrongQuestionBook. On code 200 only
     * the icon changes; WrongQuestionStore is not touched here, unlike in removeFavorite.
     */
    public void addFavorite(String s, String unitId, String exerciseId, String productId, String correctRate) {
        PracticeDataMan.getInstance()
                .upsertWrongQuestionBook(s, unitId, exerciseId, productId, correctRate, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object tag, Object t) {
                        if (mView == null) {
                            return;
                        }
                        BaseBean<String> bean = (BaseBean<String>) t;
                        if (bean.getCode() == 200) {
                            mView.setCollectedIcon();
                        } else {
                            ToastUtils.show("收藏失败" + bean.getMsg());
                            mView.showError();
                        }
                    }

                    @Override
                    public void onFail(Object tag, String msg) {
                        if (mView == null) {
                            return;
                        }
                        mView.showError();
                        ToastUtils.show("收藏失败" + msg);
                    }
                });
    }

    public void removeFavorite(String unitId, String productId) {
        PracticeDataMan.getInstance()
                .updateWrongQuestionBook(unitId, productId, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object tag, Object t) {
                        // Because of this early return, a server success that arrives after the
                        // view detached is not applied to WrongQuestionStore.
                        if (mView == null) {
                            return;
                        }
                        BaseBean<String> bean = (BaseBean<String>) t;
                        if (bean.getCode() == 200) {
                            // The local store changes only after the server confirms, so a failed
                            // request leaves both sides as they were. remove takes productId
                            // first, while the server call above takes unitId first.
                            WrongQuestionStore.getInstance().remove(productId, unitId);
                            ToastUtils.show("已取消收藏");
                            mView.onCollectStateChanged();
                        } else {
                            ToastUtils.show("取消收藏失败" + bean.getMsg());
                            mView.showError();
                        }
                    }

                    @Override
                    public void onFail(Object tag, String msg) {
                        if (mView == null) {
                            return;
                        }
                        mView.showError();
                        ToastUtils.show("取消收藏失败" + msg);
                    }
                });
    }

    /**
     * getExercisesDetailList takes contentType before keyId, so the arguments are reordered here.
     * Loading dialogs are dismissed only on the two failure paths; on success dismissal is left to
     * the view.
     */
    public void loadFavorites(int keyId, String contentType, String unitId) {
        PracticeDataMan.getInstance()
                .getExercisesDetailList(contentType, keyId, unitId, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object t) {
                        if (mView == null) {
                            return;
                        }
                        BaseBean bean = (BaseBean) t;
                        if (bean.getCode() == 200) {
                            mView.showQuestions((List) bean.getDatas());
                        } else {
                            LoadingDialogs.dismissAll();
                            ToastUtils.show("请求数据失败" + bean.getMsg());
                        }

                    }

                    @Override
                    public void onFail(Object o, String msg) {
                        if (mView == null) {
                            return;
                        }
                        LoadingDialogs.dismissAll();
                        ToastUtils.show("请求数据失败" + msg);
                    }
                });
    }
}
