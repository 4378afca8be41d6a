/*
 * Callbacks for the exercise screen: the question list, the collected icon and collect state
 * changes, and showing or hiding a loading indicator.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import java.util.List;

/** Exercises and the wrong-question book. */
public interface PracticeDetailView extends BaseContract.BaseView {
    void showQuestions(List<PracticeDetailBean> practiceDetailBeans);
    void setCollectedIcon();
    void onCollectStateChanged();
    void showLoading();
    void hideLoading();
}
