package com.lorlero.partnerhomework.ui.dialog;

import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.comment.R;

/**
 * Bottom sheet with three actions, each of which closes it.
 */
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
        return 2131821284;
    }

    @Override
    public int getLayout() {
        return 2131427444;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick({2131231720, 2131231807, 2131231736})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131231720:
                // Request code 3 identifies this result when it comes back to the activity.
                Navigator.openGestureForResult(getActivity(), 3);
                dismiss();
                break;
            case 2131231807:
                // Writes an empty string under "mKeyGesture", and nothing else is changed.
                SuperDataMan.savePref("mKeyGesture", "");
                dismiss();
                break;
            // R.id.tv_cancel must resolve to 2131231736 from the @OnClick list. Otherwise this
            // case never matches and the sheet stays open.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
