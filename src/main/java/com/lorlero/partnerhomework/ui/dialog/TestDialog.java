/*
 * Minimal BaseDialog that only inflates dialog_test, with empty init hooks and its class name as
 * its tag. It takes R from the app package rather than from the shared comment module, and its
 * onAttach only calls the base class.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseDialog;

@SuppressLint("ValidFragment")
public class TestDialog extends BaseDialog {

    @Override
    public int getLayout() {
        return R.layout.dialog_test;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    protected String getDialogTag() {
        return TestDialog.class.getSimpleName();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

}
