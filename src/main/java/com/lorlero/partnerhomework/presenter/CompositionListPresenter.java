/*
 * Loads a list of compositions for the given mode and filters, passing a fixed "10" next to the
 * mode. When a reply arrives, every loading dialog is closed and the list or an error state goes
 * to the view. Both callbacks return early while the view is detached.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.CompositionDataManager;
import com.lorlero.partnerhomework.mvp.view.CompositionListView;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

public class CompositionListPresenter extends BasePresenter<CompositionListView> {


    public void loadCompositionList(String mode, String grades, String subjects, String categories,
                                    String tag, String key){
        CompositionDataManager.getInstance().queryCompositions(mode, "10", grades, subjects, categories, tag, key,
                new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object keyword, Object result) {
                        if (mView == null) return;
                        // The dialogs are closed before the code is checked, so they close on a
                        // server error as well as on success.
                        LoadingDialogs.dismissAll();
                        BaseBean bean = (BaseBean) result;
                        if(bean.getCode() == 200 && bean != null){
                            // The raw List cast passes on whatever element type the data manager
                            // produced.
                            mView.showCompositions((List) bean.getDatas());
                        }else {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onFail(Object keyword, String reason) {
                        if (mView == null) return;
                        // A transport failure sets the error state and also shows a toast with the
                        // reason; a non-200 code only sets the error state.
                        mView.showError();
                        LoadingDialogs.dismissAll();

                        ToastUtils.show("获取数据失败" + reason);
                    }
                });
    }
}
