/*
 * One callback that delivers the list of PracticeSelectInfoBean items that the subject picker
 * shows.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.PracticeSelectInfoBean;
import java.util.List;

/** Practice subjects. */
public interface PracticeSelectSubjectView extends BaseContract.BaseView {
    void onSchoolsLoaded(List<PracticeSelectInfoBean> practiceSelectInfoBeans);
}
