/*
 * Connects AnswerSheetDialog's annotated fields and click handler to the views in its layout. The
 * constructor looks up the grid and the submit button and routes taps on submit and close to
 * onViewClicked. It keeps those two views so that unbind can detach their listeners and clear the
 * dialog's fields; unbind may run only once per binding.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lorlero.partnerhomework.R;

public class AnswerSheetDialog_ViewBinding implements Unbinder {
    private AnswerSheetDialog target;

    /**
     * Held only so unbind can remove the listener set here.
     */
    private View submitView;
    private View closeView;

    @UiThread
    public AnswerSheetDialog_ViewBinding(AnswerSheetDialog target, View source) {
        this.target = target;

        View view;
        target.rvSheet = Utils.findRequiredViewAsType(source, R.id.rv_sheet, "field 'rvSheet'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sheet_close, "method 'onViewClicked'");
        closeView = view;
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
        AnswerSheetDialog target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSheet = null;
        target.tvSubmit = null;

        // Detaching the listener drops its captured reference to the dialog.
        submitView.setOnClickListener(null);
        submitView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
