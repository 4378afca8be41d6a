/*
 * Bottom sheet dialog that offers two choices and a cancel button, and reports the choice to a
 * caller-supplied PhotoWayListener. The base dialog inflates dialog_select_photo_way, places it at
 * the bottom and slides it in. Clicks reach onViewClicked through the generated binding, which
 * tells the three views apart by id.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.tormevex.comment.R;

public class SelectPhotoWayDialog extends BaseDialog {

    /**
     * May stay null. Clicks then only dismiss the dialog.
     */
    private PhotoWayListener listener;

    public void setListener(PhotoWayListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getDialogTag() {
        return SelectPhotoWayDialog.class.getSimpleName();
    }

    public interface PhotoWayListener {
        void onFirstOptionChosen();

        void onSecondOptionChosen();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_select_photo_way;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogBottomAnimation;
    }


    @OnClick({R.id.tv_first_option, R.id.tv_second_option, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_first_option:
                // The listener is called before dismiss, so the caller receives the choice while
                // the dialog is still showing. Every branch, cancel included, ends by closing the
                // dialog.
                if (listener != null) {
                    listener.onFirstOptionChosen();
                }
                dismiss();
                break;
            case R.id.tv_second_option:
                if (listener != null) {
                    listener.onSecondOptionChosen();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
