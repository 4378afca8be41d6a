/*
 * Validates the book-upload form and creates the upload record through AlbumDataManager. It then
 * hands the returned id and the image paths to UploadImgService2. submitUpload must run before
 * startUploadService, because it stores the activity that startUploadService needs. Fields are
 * checked in a fixed order: book name, grade, subject, version, year, volume. The first empty
 * field shows a toast, ends the view's upload state and stops the request.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.data.UploadImgService2;
import com.lorlero.partnerhomework.mvp.view.UploadView;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 上传相关 Presenter
 */
public class UploadPresenter extends BasePresenter<UploadView> {

    /**
     * Set only by submitUpload; until then startUploadService returns without starting anything.
     */
    private Activity activity;

    /**
     * 启动上传服务
     */
    public void startUploadService(String id, List<String> imgList) {
        // Started through the application context, so the upload still begins after the screen
        // has finished.
        if (activity == null) return;
        Intent intent = new Intent(activity, UploadImgService2.class);
        intent.putExtra("id", id);
        // The list is cast to Serializable, so callers must pass a serializable implementation
        // such as ArrayList or the cast throws.
        intent.putExtra("imgList", (Serializable) imgList);
        activity.getApplicationContext().startService(intent);
    }

    /**
     * 提交上传
     *
     * @param activity  上下文
     * @param userId    用户ID
     * @param deviceId  设备号
     * @param bookName  书名
     * @param grade     年级
     * @param subject   科目
     * @param version   版本
     * @param volume    上下册
     * @param year      年份
     * @param extra     备注
     * @param imgList   图片列表
     */
    public void submitUpload(Activity activity, String userId, String deviceId, String bookName,
                             String grade, String subject, String version, String volume,
                             String year, String extra, List<String> imgList) {
        this.activity = activity;
        // extra is the one field left unchecked, so an empty remark is allowed.
        if (TextUtils.isEmpty(bookName)) {
            ToastUtils.show("请输入书籍名称");
            mView.onUploadFinished();
            return;
        }
        if (TextUtils.isEmpty(grade)) {
            ToastUtils.show("请选择年级");
            mView.onUploadFinished();
            return;
        }
        if (TextUtils.isEmpty(subject)) {
            ToastUtils.show("请选择科目");
            mView.onUploadFinished();
            return;
        }
        if (TextUtils.isEmpty(version)) {
            ToastUtils.show("请选择版本");
            mView.onUploadFinished();
            return;
        }
        if (TextUtils.isEmpty(year)) {
            ToastUtils.show("请选择年份");
            mView.onUploadFinished();
            return;
        }
        if (TextUtils.isEmpty(volume)) {
            ToastUtils.show("请选择上下册");
            mView.onUploadFinished();
            return;
        }
        // Reached only when every required field is non-empty, so onUploadStarted is never
        // followed by a validation toast.
        mView.onUploadStarted();
        AlbumDataManager.getInstance().upload(userId, deviceId, bookName, grade, subject, version, volume, year, extra, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                // The result string is taken as the id of the new record and passed to the service
                // as its "id" extra.
                String data = (String) result;
                startUploadService(data, imgList);
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                // On failure only the loading dialogs are dismissed; the view gets no callback and
                // the service is not started.
                LoadingDialogs.dismissAll();
            }
        });
    }
}
