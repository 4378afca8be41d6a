/*
 * Callbacks marking the start and the finish of a book upload.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Book upload. */
public interface UploadView extends BaseContract.BaseView {
    void onUploadStarted();
    void onUploadFinished();
}
