/*
 * One callback that receives the list of PracticeDetailBean items to show as practice levels.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import java.util.List;

/** Practice levels. */
public interface PracticeStairView extends BaseContract.BaseView {
    void onPracticeDetailsLoaded(List<PracticeDetailBean> practiceDetailBeans);
}
