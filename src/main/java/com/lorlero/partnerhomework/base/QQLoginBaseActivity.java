/*
 * Signs a user in with QQ and then routes them by the state of their account. onCreate builds the
 * Tencent instance and uiListener before calling super, and onActivityResult feeds each login
 * result to uiListener. A completed result goes to initOpenidAndToken, which stores the token and
 * openid on mTencent and calls updateUserQQInfo. That method fetches the QQ profile and hands it
 * to UserDataMan, then fetches the user's extended data. On code 200 it posts a "login" event and
 * may open phone binding or identity input.
 */
package com.lorlero.partnerhomework.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.UserDataMan;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class QQLoginBaseActivity extends CameraPermissionBaseActivity {
    /**
     * Created in onCreate. It holds the access token and openid once initOpenidAndToken succeeds,
     * and updateUserQQInfo reads both back from it.
     */
    public Tencent mTencent;
    private static final String TAG = "LoginActivity";

    /**
     * Null until updateUserQQInfo runs with a valid session; each such call replaces it with a new
     * UserInfo.
     */
    public UserInfo mInfo;

    /**
     * Receives the results routed by onActivityResult; its doComplete passes the response JSON to
     * initOpenidAndToken.
     */
    public BaseUiListener uiListener;

    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws JSONException when any of access_token, expires_in or openid is
            // missing. The catch below only prints it, so nothing is set on mTencent and no
            // profile request is made.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // All three values must also be non-empty. For example, a present token with an empty
            // openid skips both setters and the profile update.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                // updateUserQQInfo checks the session and reads the QQ token and openid from
                // mTencent, so it has to come after the two setters.
                updateUserQQInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新用户信息，请求API登陆
     */
    private void updateUserQQInfo() {
        // With no instance or an invalid session the method returns silently: no profile is
        // fetched and no screen opens.
        if (mTencent != null && mTencent.isSessionValid()) {
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    super.doComplete(values);
                    // The profile JSON is handed to UserDataMan, with the openid and the
                    // configured product, before the extended-data request starts.
                    UserDataMan.getUserDataMan().qqToUser(mTencent.getOpenId(), values, UserConfig.product);
                    UserExtDataMan.getInstance().fetchUserExt(mTencent.getOpenId(), new HttpModuleHandleListener() {
                        @Override
                        public void onComplete(Object tag, Object object) {
                            BaseBean<UserExtBean> baseBean = (BaseBean<UserExtBean>) object;
                            // Only code 200 continues. Any other code, like onFail below, ends the
                            // flow with no message and no navigation.
                            if (baseBean.getCode() == 200) {
                                // Posted before the profile checks, so subscribers hear of the
                                // login even when the user is then sent to phone binding or
                                // identity input.
                                EventBus.getDefault().post("login");
                                //未绑定手机号码
                                if (TextUtils.isEmpty(baseBean.getDatas().getMobile())) {
                                    // An empty mobile number takes priority over the grade and
                                    // type check below. The toast asks for phone binding under
                                    // real-name rules, and the bind-phone screen opens with
                                    // argument 1.
                                    ToastUtils.show("根据相关规定，互联网需实名认证，为保证你正常使用，请完成手机号绑定！");
                                    Navigator.openBindPhone(QQLoginBaseActivity.this, 1);
                                }
                                //需要身份选择
                                else if (TextUtils.isEmpty(baseBean.getDatas().getGrade()) || TextUtils.isEmpty(baseBean.getDatas().getType())) {
                                    // Reached only when a mobile number exists. Either an empty
                                    // grade or an empty type opens identity input; when both are
                                    // filled, no screen opens.
                                    Navigator.openInputIdentity(QQLoginBaseActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFail(Object tag, String str) {

                        }
                    });
                }

                @Override
                protected void finished() {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Tencent SDK with uiListener. For request code 10100 the
        // data is also passed to handleResultData with the same listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        if (requestCode == 10100) {
            Tencent.handleResultData(data, uiListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so they are already set while the
        // superclass's creation runs.
        mTencent = Tencent.createInstance(UserConfig.QQ_APP_ID, getApplicationContext());
        uiListener = new BaseUiListener() {
            @Override
            protected void doComplete(JSONObject values) {
                // Only responses with at least one key reach this point, because
                // BaseUiListener.onComplete drops null and empty JSON first.
                initOpenidAndToken(values);
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "#onCancel " + "取消");
            }
        };
        super.onCreate(savedInstanceState);
    }

    /**
     * Turns IUiListener into two hooks: doComplete for a non-empty JSON result, and finished,
     * which runs after completion, cancel or error. Both hooks do nothing by default.
     */
    public static class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            finished();
        }

        @Override
        public void onComplete(Object response) {
            // A null response, or an empty JSON object such as {}, returns early, so neither
            // doComplete nor finished is called for it.
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            // For a completed response, doComplete always runs before finished.
            doComplete((JSONObject) response);
            finished();
        }

        protected void doComplete(JSONObject values) {

        }

        protected void finished() {

        }

        @Override
        public void onError(UiError e) {
            finished();
        }
    }
}
