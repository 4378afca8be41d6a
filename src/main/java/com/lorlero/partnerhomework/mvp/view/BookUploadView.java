/*
 * Callbacks reporting whether a book feedback upload succeeded or failed.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Book feedback upload. */
public interface BookUploadView extends BaseContract.BaseView {
    void onUploadSuccess();
    void onUploadFailed();
}
