/*
 * One callback that receives the list of PracticeDetailBean items to show as wrong questions.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import java.util.List;

/** Wrong questions. */
public interface PracticeView2 extends BaseContract.BaseView {
    void onDataLoaded(List<PracticeDetailBean> beans);
}
