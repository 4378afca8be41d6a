/*
 * One callback that receives the detail bean, the type that
 * CompositionDataManager.queryCompositionDetail parses into.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.CompositionDetailBean;

/** One composition. */
public interface CompositionDetailView extends BaseContract.BaseView {
    void onCompositionDetailLoaded(CompositionDetailBean compositionBean);
}
