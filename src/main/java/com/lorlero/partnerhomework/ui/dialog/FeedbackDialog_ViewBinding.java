/*
 * Routes taps on the four feedback options, the close icon and the cancel text to
 * FeedbackDialog.onViewClicked. No views are stored in the dialog's fields; only the six clickable
 * views are kept here. Each view is looked up as required, so the layout must contain all six ids.
 * unbind detaches every listener and may run only once per binding.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevex.comment.R;

public class FeedbackDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private FeedbackDialog target;

    /**
     * These fields are numbered in the same order as the click list (one, three, four, two), and
     * each is kept only so unbind can remove its listener.
     */
    private View option1View;
    private View option3View;
    private View option4View;
    private View option2View;
    private View closeView;
    private View cancelView;

    @UiThread
    public FeedbackDialog_ViewBinding(FeedbackDialog target, View source) {
        this.target = target;

        View view;
        // Lookups follow the @OnClick list, not the option numbers; the dialog's switch maps each
        // id to its code, so the order here does not change the codes.
        view = Utils.findRequiredView(source, R.id.ll_feedback_one, "method 'onViewClicked'");
        option1View = view;
        // Debouncing drops rapid repeat taps, so a quick double tap on an option reports its code
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback_three, "method 'onViewClicked'");
        option3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback_four, "method 'onViewClicked'");
        option4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback_two, "method 'onViewClicked'");
        option2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_feedback_close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        // R.id.tv_cancel has to equal R.id.tv_cancel for onViewClicked's close-only case to match. Any
        // other id still reaches dismiss through the switch.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        // Kept so unbind can clear the cancel listener as well.
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackDialog target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching each listener releases its captured reference to the dialog.
        option1View.setOnClickListener(null);
        option1View = null;
        option3View.setOnClickListener(null);
        option3View = null;
        option4View.setOnClickListener(null);
        option4View = null;
        option2View.setOnClickListener(null);
        option2View = null;
        closeView.setOnClickListener(null);
        closeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
