/*
 * Requests the exercise detail list for a keyword and file id from PracticeDataMan and hands it to
 * a PracticeStairView. The view is switched to its error state when the request fails or returns a
 * non-200 code.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.PracticeDataMan;
import com.lorlero.partnerhomework.mvp.view.PracticeStairView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

public class QuestionSearchPresenter extends BasePresenter<PracticeStairView> {
    public void loadSearchResults(String keyword, String fileid) {

        // The literal 1 is the same on every call; this method has no parameter to change it.
        PracticeDataMan.getInstance().getExercisesDetailList(keyword, 1, fileid, new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object api, Object result) {
                if (mView == null){
                    return;
                }
                BaseBean bean = (BaseBean) result;
                // A non-200 code and a transport failure both end with a toast plus showError.
                // Neither calls onPracticeDetailsLoaded.
                if (bean.getCode() == 200) {
                    mView.onPracticeDetailsLoaded((List) bean.getDatas());
                } else {
                    ToastUtils.show("\u8bf7\u6c42\u6570\u636e\u5931\u8d25" + bean.getMsg());
                    mView.showError();
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                if (mView == null){
                    return;
                }
                ToastUtils.show("\u8bf7\u6c42\u6570\u636e\u5931\u8d25" + erMsg);
                mView.showError();
            }
        });
    }
}
