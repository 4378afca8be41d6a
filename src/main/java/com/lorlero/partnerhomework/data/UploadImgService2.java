/*
 * Uploads a task's images one file at a time, paced by EventBus events. onHandleIntent queues a
 * File for each path and starts the first upload with AccountApi.uploadFiles. Each BaseBean list
 * event that arrives records the returned URL and starts the next file. When the queue is empty,
 * the collected URLs are joined and sent with submitImageUrls, and the result is posted as the
 * string "uploadSuccess" or "uploadFail". An "uploadFail" string makes the service stop itself.
 * Bus registration runs from onCreate to onDestroy.
 */
package com.lorlero.partnerhomework.data;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.UploadProgress;
import com.lorlero.partnerhomework.util.FileUtils2;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadImgService2 extends IntentService {

    private String taskId;
    private List<String> imagePaths;
    private Queue<File> pendingFiles = new LinkedList<>();
    private List<String> uploadedUrls = new ArrayList<>();

    public UploadImgService2() {
        super("UploadImgService2");
    }

    /**
     * Drops everything from the first "?" onward, so "a/b.jpg?t=1" becomes "a/b.jpg"; URLs without
     * "?" and null pass through unchanged.
     */
    private String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf("?");
        if (index < 0) {
            return url;
        }
        return url.substring(0, index);
    }

    private void submitUploadedUrls() {
        StringBuffer urlBuf = new StringBuffer();

        // Every URL is followed by a comma, so "u1" and "u2" give "u1,u2," and an empty list gives
        // an empty string.
        for (String url : uploadedUrls) {
            urlBuf.append(stripQuery(url));
            urlBuf.append(",");
        }

        String urls = urlBuf.toString();
        AccountApi.getInstance().submitImageUrls(taskId, urls,
                new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object modulde, Object result) {
                        BaseBean bean = (BaseBean)result;
                        // Only code 200 counts as success; any other code posts the failure event
                        // and shows the server message.
                        if (bean.getCode() == 200) {
                            EventBus.getDefault().post("uploadSuccess");
                        } else {
                            EventBus.getDefault().post("uploadFail");
                            // The toast is posted to the main looper because this callback is not
                            // assumed to run on the main thread.
                            Handler handler = new Handler(UploadImgService2.this.getMainLooper());
                            handler.post(() -> ToastUtils.show(bean.getMsg()));
                        }
                        try {
                            // The upload directory is cleared after every completed submission,
                            // whether or not it succeeded, and any error while clearing is
                            // ignored.
                            String uploadDir = FileUtils2.createSubDir(FileUtils2.uploadDir);
                            FileUtils2.clearDirectory(uploadDir);
                        } catch (Exception e) {}
                    }

                    @Override
                    public void onFail(Object module, String message) {
                        EventBus.getDefault().post("uploadFail");
                        Handler handler = new Handler(UploadImgService2.this.getMainLooper());
                        handler.post(() -> ToastUtils.show(message));
                    }
                });
    }

    // Uploads queued files one at a time; once the queue is empty, submits the collected URLs.
    private void uploadNextFile() {
        // Reached both after the last upload and when the intent's list is empty; in that case an
        // empty URL string is submitted.
        if (pendingFiles == null || pendingFiles.size() == 0) {
            submitUploadedUrls();
            return;
        }
        File file = pendingFiles.poll();
        if (file == null) {
            return;
        }
        // The progress value counts the URLs collected so far, so the third file posts 2 when both
        // earlier uploads returned a URL.
        EventBus.getDefault().post(new UploadProgress(uploadedUrls.size()));
        AccountApi.getInstance().uploadFiles(taskId, new File[]{file});
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        taskId = intent.getStringExtra("id");
        imagePaths = (List<String>) intent.getSerializableExtra("imgList");
        for (String imgPath : imagePaths) {
            pendingFiles.add(new File(imgPath));
        }
        uploadNextFile();
    }

    /**
     * Receives every String posted on the bus, including this service's own "uploadSuccess"; only
     * "uploadFail", in any letter case, has an effect.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void uploadFail(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (tag.equalsIgnoreCase("uploadFail")) {
            stopSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void uploadSuccess(BaseBean<List<String>> bean) {
        // Only the first entry of the response list is kept. A response with no usable URL still
        // moves the queue on, so that file adds nothing to the submitted list.
        if (bean != null && bean.getDatas() != null && !bean.getDatas().isEmpty()
                && !TextUtils.isEmpty(bean.getDatas().get(0))) {
            uploadedUrls.add(bean.getDatas().get(0));
        }
        uploadNextFile();
    }
}
