/*
 * Checks a book-upload form on the calling thread, stops at the first empty required field with a
 * toast and onUploadFailed, and packs the name, grades, subjects and categories into one
 * comma-joined string. The upload then runs on a background thread through ThreadHelper, with
 * category, tag and folk passed as separate arguments. AccountApi reports back through a listener
 * that reposts each outcome to the activity's UI thread before telling the view, so view calls
 * happen on that thread.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.mvp.view.BookUploadView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;

import java.io.File;

public class BookUploadPresenter extends BasePresenter<BookUploadView> {

    /**
     * Checks the required fields in order. The first empty one shows its toast, calls
     * onUploadFailed and stops. category and filePaths are not checked.
     */
    public void submitBook(final Activity activity,
                           String name, String grades, String subjects, String categories,
                           String tag, String folk, String category,
                           final File[] filePaths) {


        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入书籍名称");
            mView.onUploadFailed();
            return;
        }

        if (TextUtils.isEmpty(grades)) {
            ToastUtils.show("请选择年级");
            mView.onUploadFailed();
            return;
        }

        if (TextUtils.isEmpty(subjects)) {
            ToastUtils.show("请选择科目");
            mView.onUploadFailed();
            return;
        }

        if (TextUtils.isEmpty(categories)) {
            ToastUtils.show("请选择版本");
            mView.onUploadFailed();
            return;
        }

        if (TextUtils.isEmpty(folk)) {
            ToastUtils.show("请选择年份");
            mView.onUploadFailed();
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            ToastUtils.show("请选择上下册");
            mView.onUploadFailed();
            return;
        }

        // Commas inside the name become spaces because commas separate the fields of bookInfo; for
        // example name "A,B", grades "3", subjects "math" and categories "v1" give "A
        // B,3,math,v1".
        String bookInfo = name;
        if (name.contains(",")) {
            bookInfo = name.replace(",", " ");
        }
        bookInfo = bookInfo + "," + grades + "," + subjects + "," + categories;

        // A final copy is needed for the lambda, since bookInfo is reassigned above.
        final String fBookInfo = bookInfo;
        // The network call runs off the caller's thread, so submitBook returns right away and the
        // outcome only arrives later through the view callbacks.
        ThreadHelper.run(() -> uploadFiles(activity, category, fBookInfo, filePaths, tag, folk));
    }

    private void uploadFiles(final Activity context, String category, String baseMsg, File[] filePaths, String tag
            , String folk) {
        // The comma-joined string goes in as baseMsg, and the fixed "0" is passed as given.
        AccountApi.getInstance().uploadBook(context, category, "0",
                baseMsg, filePaths,
                tag, folk,
                new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object keyword, Object result) {
                        // Results are posted to the UI thread. When the activity is finishing,
                        // neither onUploadSuccess nor onUploadFailed is called.
                        if (context == null || context.isFinishing()) return;
                        context.runOnUiThread(() -> onUploadSuccess());
                    }

                    @Override
                    public void onFail(Object keyword, String reason) {
                        if (context == null || context.isFinishing()) return;
                        context.runOnUiThread(() -> onUploadFailed(reason));
                    }

                    private void onUploadSuccess() {
                        mView.onUploadSuccess();
                    }

                    // The toast shows the failure reason exactly as the upload listener reported
                    // it, with nothing added in front.
                    private void onUploadFailed(String reason) {
                        ToastUtils.show(reason);
                        mView.onUploadFailed();
                    }
                });
    }

}
