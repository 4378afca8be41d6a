/*
 * Callbacks for a nickname change; a failure carries its error message as text.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Nickname change. */
public interface NameUpdateCallback extends BaseContract.BaseView {
    void onNameUpdated();
    void onNameUpdateFailed(String error);
}
