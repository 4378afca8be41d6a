/*
 * Loads the exercise details of a paper through PracticeDataMan and passes them to a
 * PracticeReportView. The result is dropped when no view is attached. A 200 code delivers the
 * list; any other code, or a transport failure, shows a toast and calls showError.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.PracticeDataMan;
import com.lorlero.partnerhomework.mvp.view.PracticeReportView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

public class PagedListPresenter extends BasePresenter<PracticeReportView> {
    /**
     * paperId takes the unit-id slot and key the numeric slot of getExercisesDetailList, the same
     * call FavoritePresenter.loadFavorites makes. No loading dialog is dismissed here on any path.
     */
    public void loadPagedList(String contentType, String paperId, int key) {
        PracticeDataMan.getInstance()
                .getExercisesDetailList(contentType, key, paperId, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object t) {
                        if (mView == null) {
                            return;
                        }
                        BaseBean bean = (BaseBean) t;
                        if (bean.getCode() == 200) {
                            mView.onPracticeDetailsLoaded((List) bean.getDatas());
                        } else {
                            ToastUtils.show("请求数据失败" + bean.getMsg());
                            mView.showError();
                        }
                    }

                    @Override
                    public void onFail(Object o, String msg) {
                        if (mView == null) {
                            return;
                        }
                        ToastUtils.show("请求数据失败" + msg);
                        mView.showError();
                    }
                });
    }
}
