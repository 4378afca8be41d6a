package com.lorlero.partnerhomework.ui.dialog;

import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.tormevex.base.util.DensityUtil;

/**
 * Full-width bottom sheet of feedback choices. Any tap on a bound view closes it.
 */
public class FeedbackDialog extends BaseDialog {

    private FeedbackListener listener;

    @Override
    protected String getDialogTag() {
        return FeedbackDialog.class.getSimpleName();
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getScreenWidth(getContext());
    }

    @Override
    protected int getWindowAnimations() {
        return 2131821284;
    }

    @Override
    public int getLayout() {
        return 2131427442;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Codes do not follow id order. 2131231338 sends 1, 2131231339 sends 2, 2131231337 sends 3,
     * 2131231336 sends 4, 2131231011 sends -1, and 2131231736 sends nothing.
     */
    @OnClick({2131231338, 2131231337, 2131231336, 2131231339, 2131231011, 2131231736})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131231338:
                if (listener != null) {
                    listener.onFeedbackSelected(1);
                }
                break;
            case 2131231337:
                if (listener != null) {
                    listener.onFeedbackSelected(3);
                }
                break;
            case 2131231336:
                if (listener != null) {
                    listener.onFeedbackSelected(4);
                }
                break;
            case 2131231339:
                if (listener != null) {
                    listener.onFeedbackSelected(2);
                }
                break;
            case 2131231011:
                if (listener != null) {
                    listener.onFeedbackSelected(-1);
                }
                break;
            // This id only closes the sheet.
            case 2131231736:
                break;
        }
        // Runs for every branch, including when no listener is set.
        dismiss();
    }

    public interface FeedbackListener {
        void onFeedbackSelected(int type);
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }
}
