/*
 * Callbacks telling the phone sign-in screen whether sign-in failed or succeeded.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Phone sign-in. */
public interface PhoneLoginView extends BaseContract.BaseView {
    void onLoginFail();
    void onLoginSuccess();
}
