/*
 * Sends three account requests through UserDataMan: registration, sending a verification code, and
 * changing the password. Each asynchronous reply becomes a toast plus a call on the attached
 * AccountView. Every callback first returns if the view has been detached, so a reply that arrives
 * after the screen is gone does nothing. A reply counts as success only when the result string
 * equals "ok", ignoring case. Any other string is shown to the user as the server's own message.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.AccountView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.UserDataMan;

/**
 * 用户账户相关 Presenter
 */
public class AccountPresenter extends BasePresenter<AccountView> {

    /**
     * 注册
     */
    public void register(String account, String password, String openid, String tal) {
        // regUser takes openid before password, while this method receives password before openid,
        // so the order is swapped on purpose here.
        UserDataMan.getUserDataMan().regUser(account, openid, password, tal, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                // The result is treated as the server's reply text, so "OK" and "ok" are both
                // accepted as success.
                String data = (String) result;
                if ("ok".equalsIgnoreCase(data)) {
                    ToastUtils.show("注册成功");
                    // Registration success goes through onLoginSuccess; no separate registration
                    // callback is used here.
                    mView.onLoginSuccess();
                } else {
                    mView.onRequestError();
                    ToastUtils.show(data);
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                // On a transport failure the toast is a fixed message and errmsg is never shown.
                ToastUtils.show("注册失败");
                mView.onRequestError();
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String account) {
        UserDataMan.getUserDataMan().sendValidCode(account, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                String data = (String) result;
                if ("ok".equalsIgnoreCase(data)) {
                    ToastUtils.show("发送验证码成功");
                    // The countdown starts only after a confirmed send, so a failed send leaves
                    // the resend control as it was.
                    mView.startCountdown();
                } else {
                    // A server rejection and a transport failure (onFail) both end in onDataEmpty.
                    mView.onDataEmpty();
                    ToastUtils.show(data);
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                ToastUtils.show("发送验证码失败");
                mView.onDataEmpty();
            }
        });
    }

    /**
     * 修改用户密码
     */
    public void changePassword(String account, String oldPassword, String newPassword) {
        UserDataMan.getUserDataMan().updatePwd(account, oldPassword, newPassword, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                String data = (String) result;
                if ("ok".equalsIgnoreCase(data)) {
                    ToastUtils.show("修改成功");
                    // Success is reported through onBindSuccess; both a rejection and a transport
                    // failure end in onCodeError.
                    mView.onBindSuccess();
                } else {
                    ToastUtils.show(data);
                    mView.onCodeError();
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                ToastUtils.show("修改密码失败");
                mView.onCodeError();
            }
        });
    }
}
