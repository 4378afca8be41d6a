/*
 * Looks up words and fetches pronunciation audio through DictionaryDataMan, retrying a failed
 * request by issuing it again. lookUpWord shows the word detail when the result has a basic
 * section and otherwise falls back to queryWord. queryWord itself makes no retries. The retry
 * budgets are static, so all instances and all words share them, and only resetRetryCounts
 * restores them to 3.
 */
package com.lorlero.partnerhomework.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.FindUpWordBean;
import com.lorlero.partnerhomework.data.DictionaryDataMan;
import com.lorlero.partnerhomework.mvp.view.TranslateView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

/**
 * 单词查询 Presenter
 */
public class WordQueryPresenter extends BasePresenter<TranslateView> {

    /**
     * The >= 0 test lets a retry through at 3, 2, 1 and 0, so from a fresh reset up to four
     * retries come before the failure toast.
     */
    private static int wordRetryCount = 3;
    private static int audioRetryCount = 3;

    /**
     * 查询单词释义
     */
    public void queryWord(String word) {
        DictionaryDataMan.getInstance().translateWord(word, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                String data = (String) result;
                if (!TextUtils.isEmpty(data)) {
                    // A non-empty translation goes to the view through showError2; an empty one
                    // ends with a toast and no retry.
                    mView.showError2(data);
                } else {
                    ToastUtils.show("查询失败");
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                ToastUtils.show("查询失败" + errmsg);
            }
        });
    }

    /**
     * 获取读音，失败时重试
     */
    public void loadAudio(String word, int type) {
        DictionaryDataMan.getInstance().getAudio(word, type, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                String data = (String) result;
                if (!TextUtils.isEmpty(data)) {
                    // An empty audio result counts as a failure and uses the same retry budget as
                    // onFail.
                    mView.playAudio(data);
                } else {
                    if (audioRetryCount >= 0) {
                        Log.i("gll", "这是第" + audioRetryCount);
                        loadAudio(word, type);
                        audioRetryCount--;
                    } else {
                        ToastUtils.show("获取读音失败");
                    }
                }
            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                if (audioRetryCount >= 0) {
                    Log.i("gll", "这是第" + audioRetryCount);
                    loadAudio(word, type);
                    audioRetryCount--;
                } else {
                    ToastUtils.show("获取读音失败" + errmsg);
                }
            }
        });
    }

    /**
     * 查词，无基本释义时改用 queryWord，失败时重试
     */
    public void lookUpWord(String word) {
        DictionaryDataMan.getInstance().lookUpWord(word, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requestParams, Object result) {
                if (mView == null) return;
                FindUpWordBean bean = (FindUpWordBean) result;
                if (bean != null) {
                    if (bean.getBasic() == null) {
                        // A result without a basic section is handed to queryWord, whose outcome
                        // is final because that method never retries.
                        queryWord(word);
                    } else {
                        mView.showWordDetail(bean);
                    }
                } else {
                    if (wordRetryCount >= 0) {
                        Log.i("gll", "这是第" + wordRetryCount);
                        lookUpWord(word);
                        wordRetryCount--;
                    } else {
                        ToastUtils.show("查询失败");
                    }
                }

            }

            @Override
            public void onFail(Object requestParams, String errmsg) {
                if (mView == null) return;
                if (wordRetryCount >= 0) {
                    Log.i("gll", "这是第" + wordRetryCount);
                    lookUpWord(word);
                    wordRetryCount--;
                } else {
                    ToastUtils.show("查询失败" + errmsg);
                }
            }
        });
    }

    /**
     * Neither counter resets on success, so without this call a later lookup inherits whatever
     * budget earlier failures left, even for a different word.
     */
    public void resetRetryCounts() {
        wordRetryCount = 3;
        audioRetryCount = 3;
    }
}
