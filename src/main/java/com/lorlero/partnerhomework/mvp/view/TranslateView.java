/*
 * Callbacks for word look-up: the word's detail bean, an audio URL to play, and an error text.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.FindUpWordBean;

/** Word look-up. */
public interface TranslateView extends BaseContract.BaseView {
    void showWordDetail(FindUpWordBean findUpWordBean);
    void playAudio(String audioUrl);
    void showError2(String error);
}
