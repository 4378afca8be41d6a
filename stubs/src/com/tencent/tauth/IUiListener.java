// Stand-in for the QQ SDK (com.tencent.tauth, not served): the answer of a login, profile or share call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
