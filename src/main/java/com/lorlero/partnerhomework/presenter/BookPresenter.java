/*
 * Feeds a BookView from AlbumDataManager requests: a book list, a filter list for a book type, and
 * a single book by id shown in AddBookDialog. A stored selection string is also split and handed
 * to the view without any request. Each network callback returns early once mView is detached, and
 * it reports non-200 codes or failures with a toast.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.mvp.view.BookView;
import com.lorlero.partnerhomework.ui.dialog.AddBookDialog;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class BookPresenter extends BasePresenter<BookView> {

    /**
     * On a 200 code the datas field goes to showHotSearch as a raw List. Any other code shows a
     * toast with the server message appended, and the view receives nothing.
     */
    public void loadBookList() {

        AlbumDataManager.getInstance().getBookList(new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object api, Object result) {
                if (mView == null){
                    return;
                }
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == 200) {
                    mView.showHotSearch((List) bean.getDatas());
                } else {
                    ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                // This returns before the toast as well, so a failure after the view detaches
                // makes no sound.
                if (mView == null){
                    return;
                }
                ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + erMsg);
            }
        });
    }

    /**
     * Same flow as BookDialogPresenter.showBookDialog. It depends only on the passed activity,
     * which must be an AppCompatActivity, and never reads mView.
     */
    public void showBookDialog(final Activity activity, String bookId) {

        AlbumDataManager.getInstance().getBookById(bookId, new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object api, Object result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                BaseBean entity = (BaseBean) result;
                if (entity.getCode() == 200) {
                    if (entity.getDatas() == null || ((List) entity.getDatas()).isEmpty()) {
                        ToastUtils.show("\u6ca1\u6709\u83b7\u53d6\u5230\u6570\u636e");
                        return;
                    }
                    AddBookDialog.newInstance((List) entity.getDatas()).show((AppCompatActivity) activity);
                } else {
                    ToastUtils.show("\u83b7\u53d6\u6570\u636e\u5931\u8d25" + entity.getMsg());
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                ToastUtils.show("\u7f51\u7edc\u9519\u8bef");
            }
        });
    }

    /**
     * Reads synchronously from AccountApi, and an empty or null string leaves the view untouched.
     * For example "a;b;" splits to [a, b], because split drops trailing empty strings.
     * Arrays.asList gives a fixed-size list backed by the array.
     */
    public void loadSavedSelection() {
        // stored as a ';'-separated list
        String s = AccountApi.getInstance().getSavedSelection();
        if (!TextUtils.isEmpty(s)) {
            mView.showSearchHistory(Arrays.asList(s.split(";")));
        }
    }

    /**
     * Sends getFilterList with the book type id and hands the raw datas list to showSuggestSearch.
     * Failures only toast.
     */
    public void loadSubjectList(String bookTypeId) {

        AlbumDataManager.getInstance().getFilterList(bookTypeId, new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object api, Object result) {
                if (mView == null){
                    return;
                }
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == 200) {
                    mView.showSuggestSearch((List) bean.getDatas());
                } else {
                    ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + bean.getMsg());
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                if (mView == null){
                    return;
                }
                ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + erMsg);
            }
        });
    }
}
