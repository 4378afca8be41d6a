package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Verification code screen: code sending, sign-up and password change. */
public interface AccountView extends BaseContract.BaseView {
    void startCountdown();
    void onLoginSuccess();
    void onRequestError();
    void onBindSuccess();
    void onCodeError();
    void onDataEmpty();
}
