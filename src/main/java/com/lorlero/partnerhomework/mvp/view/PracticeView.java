/*
 * One callback that receives the list of PracticeChapterBean items to show as practice chapters.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.PracticeChapterBean;
import java.util.List;

/** Practice chapters. */
public interface PracticeView extends BaseContract.BaseView {
    void onPracticeChaptersLoaded(List<PracticeChapterBean> practiceChapterBeans);
}
