/*
 * Bottom sheet with three actions for the gesture password: open the gesture screen for a result,
 * overwrite the stored gesture preference, or cancel. Each of the three actions closes the sheet.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.comment.R;

public class GesturePwdSetDialog extends BaseDialog {

    @Override
    protected String getDialogTag() {
        return GesturePwdSetDialog.class.getSimpleName();
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogBottomAnimation;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_gesture_pwd_set;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_gesture_pwd_again, R.id.tv_set_gesture_pwd, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_gesture_pwd_again:
                // Started before dismiss while the dialog is still attached, so getActivity() is
                // the host that will receive the result for request code 3.
                Navigator.openGestureForResult(getActivity(), 3);
                dismiss();
                break;
            case R.id.tv_set_gesture_pwd:
                // Writes an empty value under "mKeyGesture" through SuperDataMan, replacing
                // whatever was stored under that key.
                SuperDataMan.savePref("mKeyGesture", "");
                dismiss();
                break;
            // R.id.tv_cancel must resolve to R.id.tv_cancel from the @OnClick list. Otherwise this
            // case never matches and the sheet stays open.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
