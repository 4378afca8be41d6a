/*
 * Sends feedback text and contact details through AccountApi on a background thread started by
 * ThreadHelper. On success it returns to the activity's UI thread, saves the send time in
 * preferences, shows a toast and calls mView.complete. On failure it closes the loading dialogs
 * and shows the reason in a toast. Both callbacks do nothing when the activity is null or
 * finishing.
 */
package com.lorlero.partnerhomework.presenter;

import android.app.Activity;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.mvp.view.FeedbackView;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    public void submitFeedbackInBackground(final Activity activity, String feedback,
                                           String contact) {
        ThreadHelper.run(() -> submitFeedback(feedback, contact, activity));
    }

    private void submitFeedback(String content, String contact, final Activity activity) {
        // The null arguments and the fixed "5" are passed as given.
        AccountApi.getInstance().submitFeedback(null, null,
                "5", content, contact,
                null, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object keyword, Object result) {
                        if(activity == null || activity.isFinishing()) return;
                        activity.runOnUiThread(() -> onSubmitSuccess());
                    }

                    @Override
                    public void onFail(Object keyword, String reason) {
                        if(activity == null || activity.isFinishing()) return;
                        // The dialogs are closed directly in the callback, while the toast is
                        // posted to the UI thread.
                        LoadingDialogs.dismissAll();
                        activity.runOnUiThread(() ->ToastUtils.show("提交失败" + reason));
                    }

                    // This is reached only through runOnUiThread, so the pref write, the toast and
                    // the view call all run on the UI thread.
                    private void onSubmitSuccess() {
                        // remember when feedback was last sent
                        SuperDataMan.savePref("feed_back_time", Long.valueOf(System.currentTimeMillis()));

                        ToastUtils.show("提交成功");
                        // The view gets this call only on success; a failure produces no view
                        // callback.
                        mView.complete();
                    }
                });
    }
}
