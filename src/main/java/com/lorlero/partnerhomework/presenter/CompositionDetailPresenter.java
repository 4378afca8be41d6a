/*
 * Fetches one composition by id through CompositionDataManager and gives the parsed detail to the
 * view when the response code is 200. A different code, or a transport failure, only shows a toast
 * with the server message or the reason, and the view gets no error call.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.CompositionDetailBean;
import com.lorlero.partnerhomework.data.CompositionDataManager;
import com.lorlero.partnerhomework.mvp.view.CompositionDetailView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

public class CompositionDetailPresenter extends BasePresenter<CompositionDetailView> {

    public void loadCompositionDetail(String compositionId) {

        CompositionDataManager.getInstance().queryCompositionDetail(compositionId, new HttpModuleHandleListener() {


            @Override
            public void onComplete(Object key, Object result) {
                // A reply that arrives after the view is detached, leaving mView null, is dropped.
                if(mView == null) return;
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == 200) {
                    // The cast expects getDatas to hold a CompositionDetailBean for this query.
                    mView.onCompositionDetailLoaded((CompositionDetailBean) bean.getDatas());
                }else {
                    ToastUtils.show("获取数据失败" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object key, String reason) {
                if(mView == null) return;
                ToastUtils.show("获取数据失败" + reason);
            }
        });
    }
}
