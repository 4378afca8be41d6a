package com.lorlero.partnerhomework.util;

import android.content.Context;

import com.tormevex.base.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Share result listener. Subclasses override onShareSuccess and onShareFinished.
 */
public class ShareUiListener implements IUiListener {
    private Context context;

    public ShareUiListener(Context context) {
        this.context = context;
    }

    /**
     * The response is cast to JSONObject. A null response or an empty object counts as failure.
     */
    @Override
    public void onComplete(Object response) {

        // 返回为空, 分享失败
        if (response == null) {
            ToastUtils.show(context, "返回为空，分享失败");
            onShareFinished();
            return;
        }
        // 返回的数据为空
        JSONObject jsonResponse = (JSONObject) response;
        // Both failure paths call onShareFinished, as do success, error and cancel.
        if (jsonResponse != null && jsonResponse.length() == 0) {
            ToastUtils.show(context, "返回为空，分享失败");
            onShareFinished();
            return;
        }

        onShareSuccess(jsonResponse);
        onShareFinished();
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.show(context, "分享失败");
        onShareFinished();
    }

    @Override
    public void onCancel() {
        onShareFinished();
    }

    protected void onShareSuccess(JSONObject jsonObj) {
        ToastUtils.show(context, "分享成功");
    }

    protected void onShareFinished() {

    }
}
