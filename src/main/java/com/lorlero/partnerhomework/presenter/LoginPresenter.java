/*
 * Logs a user in with a phone number and an auth code through UserDataMan.loginToTata, and reports
 * the result to a PhoneLoginView.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.PhoneLoginView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.user.UserDataMan;

public class LoginPresenter extends BasePresenter<PhoneLoginView> {
    public void login(String phone, String authCode) {
        UserDataMan.getUserDataMan()
                .loginToTata(phone, authCode, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object tag, Object t) {
                        if (mView == null) {
                            return;
                        }

                        // Only the string "ok" in any case counts as success: "OK" succeeds, while
                        // any other value fails, including null, since equalsIgnoreCase(null) is
                        // false.
                        String openId = (String) t;
                        if ("ok".equalsIgnoreCase(openId)) {
                            mView.onLoginSuccess();
                        } else {
                            mView.onLoginFail();
                        }
                    }

                    @Override
                    public void onFail(Object tag, String msg) {
                        if (mView == null) {
                            return;
                        }
                        // A transport failure gives the view the same onLoginFail as a rejected
                        // login.
                        mView.onLoginFail();
                    }
                });
    }
}
