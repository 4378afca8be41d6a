/*
 * One callback that receives CompositionBean items, the element type of a page parsed by
 * CompositionDataManager.queryCompositions.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.CompositionBean;
import java.util.List;

/** Composition list. */
public interface CompositionListView extends BaseContract.BaseView {
    void showCompositions(List<CompositionBean> compositions);
}
