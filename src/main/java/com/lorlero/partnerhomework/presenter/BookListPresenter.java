/*
 * Fetches the books of a content type and deletes selected books through AlbumDataManager,
 * reporting results to a MyAnswersView. Both calls are asynchronous. Each callback first checks
 * that a view is still attached and drops the result if it is not. A code of 200 in the returned
 * BaseBean marks success.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.mvp.view.MyAnswersView;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

public class BookListPresenter extends BasePresenter<MyAnswersView> {

    /**
     * On success the bean's datas goes to showBooks as a raw List; any other code shows a toast
     * with the server message. Loading dialogs are dismissed on both outcomes while a view is
     * attached, so a caller may show one before calling.
     */
    public void loadBooks(String contentType) {
        AlbumDataManager.getInstance()
                .queryBooks(contentType, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object t) {
                        if (mView == null) {
                            return;
                        }
                        // The cast is unchecked, so queryBooks must deliver a BaseBean as the
                        // second callback argument.
                        BaseBean bean = (BaseBean) t;
                        if (bean.getCode() == 200) {
                            mView.showBooks((List) bean.getDatas());
                        } else {
                            ToastUtils.show("获取数据失败" + bean.getMsg());
                        }
                        LoadingDialogs.dismissAll();
                    }

                    @Override
                    public void onFail(Object o, String msg) {
                        if (mView == null) {
                            return;
                        }
                        LoadingDialogs.dismissAll();
                        ToastUtils.show("获取数据失败" + msg);
                    }
                });
    }

    /**
     * The outcome is only toasted and the view is never notified, so the shown list stays as it
     * was until loadBooks runs again.
     */
    public void deleteBooks(String contentType, List<BookInfo> bookInfoList) {
        AlbumDataManager.getInstance()
                .deleteBooks(contentType, bookInfoList, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object t) {
                        if (mView == null) {
                            return;
                        }
                        BaseBean bean = (BaseBean) t;
                        if (bean.getCode() == 200) {
                            ToastUtils.show("删除成功");
                        } else {
                            ToastUtils.show("删除失败" + bean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object o, String msg) {
                        if (mView == null) {
                            return;
                        }
                        ToastUtils.show("删除失败" + msg);
                    }
                });
    }
}
