package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Grade choice saved for the user. */
public interface GradeContractView extends BaseContract.BaseView {
    void onGradeSaved();
    void onDataLoaded();
}
