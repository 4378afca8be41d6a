/*
 * Fetches one page of a user's wrong-question list for a book and subject through PracticeDataMan.
 * A code of 200 passes the data list to PracticeView2. Any other code, or a transport failure,
 * shows a toast and calls showError. Replies that arrive after the view has detached are ignored.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.PracticeDataMan;
import com.lorlero.partnerhomework.mvp.view.PracticeView2;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

public class WrongQuestionPresenter extends BasePresenter<PracticeView2> {

    /**
     * 获取错题本列表
     */
    public void loadWrongQuestions(String userId, String bookId, int page, String subjectId) {
        PracticeDataMan.getInstance().getWrongQuestionList(userId, bookId, page, subjectId, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == 200) {
                    // The data is cast to a raw List, so the element type is whatever the data
                    // layer put into the bean.
                    mView.onDataLoaded((List) bean.getDatas());
                } else {
                    ToastUtils.show("获取错题本失败" + bean.getMsg());
                    mView.showError();
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                // Both failure paths call showError, differing only in whether the toast carries
                // the server's message or the transport error.
                mView.showError();
                ToastUtils.show("获取错题本失败" + errmsg);
            }
        });
    }
}
