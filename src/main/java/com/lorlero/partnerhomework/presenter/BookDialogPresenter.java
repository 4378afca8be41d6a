/*
 * Fetches one book by id through AlbumDataManager and, when the response arrives, opens
 * AddBookDialog over the given activity with the returned list. A non-200 code, empty data or a
 * transport failure each end in a toast instead of a dialog.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.ui.dialog.AddBookDialog;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.util.List;

/**
 * mView is never used. Everything goes through the activity
 * argument.
 */
public class BookDialogPresenter extends BasePresenter<BaseContract.BaseView> {

    /**
     * The activity must be an AppCompatActivity, because the success path casts it before showing
     * the dialog. A null or finishing activity makes the callback return before the result is
     * read, so no dialog is shown on a closed window.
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
                    // A 200 code with a null or empty datas list counts as no data and shows a
                    // toast rather than an empty dialog.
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
                // This path does not check the activity, so the toast appears even after the
                // activity has finished.
                ToastUtils.show("\u7f51\u7edc\u9519\u8bef");
            }
        });
    }

}
