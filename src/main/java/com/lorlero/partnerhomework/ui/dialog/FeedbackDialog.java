/*
 * Full-width bottom sheet offering four feedback choices plus close and cancel. Every tap reaches
 * onViewClicked, which reports a numeric code to the listener when one is set and then always
 * dismisses. The host learns the outcome only through FeedbackListener.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseDialog;
import com.tormevex.base.util.DensityUtil;

public class FeedbackDialog extends BaseDialog {

    /**
     * Optional; without a listener every tap just closes the sheet.
     */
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
        // Full screen width in pixels, so the bottom sheet spans edge to edge.
        return DensityUtil.getScreenWidth(getContext());
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogBottomAnimation;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_feedback;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Codes do not follow id order. R.id.ll_feedback_one sends 1, R.id.ll_feedback_two sends 2, R.id.ll_feedback_three sends 3,
     * R.id.ll_feedback_four sends 4, R.id.iv_feedback_close sends -1, and R.id.tv_cancel sends nothing.
     */
    @OnClick({R.id.ll_feedback_one, R.id.ll_feedback_three, R.id.ll_feedback_four, R.id.ll_feedback_two, R.id.iv_feedback_close, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback_one:
                if (listener != null) {
                    listener.onFeedbackSelected(1);
                }
                break;
            case R.id.ll_feedback_three:
                if (listener != null) {
                    listener.onFeedbackSelected(3);
                }
                break;
            case R.id.ll_feedback_four:
                if (listener != null) {
                    listener.onFeedbackSelected(4);
                }
                break;
            case R.id.ll_feedback_two:
                if (listener != null) {
                    listener.onFeedbackSelected(2);
                }
                break;
            case R.id.iv_feedback_close:
                if (listener != null) {
                    listener.onFeedbackSelected(-1);
                }
                break;
            case R.id.tv_cancel:
                break;
        }
        // Reached for every id in the @OnClick list, cancel included, so no choice leaves the
        // sheet open.
        dismiss();
    }

    /**
     * Called from the click handler at most once per tap, before the sheet dismisses.
     */
    public interface FeedbackListener {
        void onFeedbackSelected(int type);
    }

    /**
     * Replaces any earlier listener; null turns reporting off, but taps still dismiss.
     */
    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }
}
