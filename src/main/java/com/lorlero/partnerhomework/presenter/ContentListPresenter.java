/*
 * Loads the chapter list of a unit for a content type and stage through PracticeDataMan and passes
 * it to a PracticeView. The result is dropped when no view is attached. A 200 code delivers the
 * list; any other code, or a transport failure, shows a toast and calls showError.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.PracticeDataMan;
import com.lorlero.partnerhomework.mvp.view.PracticeView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

public class ContentListPresenter extends BasePresenter<PracticeView> {
    public void loadContent(String unitId, String contentType, String stageId) {
        PracticeDataMan.getInstance()
                .getUnitList(unitId, contentType, stageId, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object t) {
                        if (mView == null) {
                            return;
                        }
                        BaseBean bean = (BaseBean) t;
                        if (bean.getCode() == 200) {
                            mView.onPracticeChaptersLoaded((List) bean.getDatas());
                        } else {
                            ToastUtils.show("获取数据失败" + bean.getMsg());
                            mView.showError();
                        }
                        // complete() follows both outcomes of onComplete but is not called from
                        // onFail, where the view only receives showError.
                        mView.complete();
                    }

                    @Override
                    public void onFail(Object o, String msg) {
                        if (mView == null) {
                            return;
                        }
                        ToastUtils.show("获取数据失败" + msg);
                        mView.showError();
                    }
                });
    }
}
