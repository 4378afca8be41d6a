/*
 * Generated Butter Knife binding that attaches click listeners to the first-option, second-option
 * and cancel views of SelectPhotoWayDialog. All three are routed to its single onViewClicked
 * method, which tells them apart by view id. Each view is kept so that unbind can detach its
 * listener, and a second unbind throws.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevex.comment.R;

public class SelectPhotoWayDialog_ViewBinding implements Unbinder {
    private SelectPhotoWayDialog target;

    /**
     * These three references exist only so that unbind can remove the listeners; the dialog holds
     * no fields for these views.
     */
    private View viewFirstOption;
    private View viewSecondOption;
    private View viewCancel;

    @UiThread
    public SelectPhotoWayDialog_ViewBinding(final SelectPhotoWayDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks this id, so dialog_select_photo_way must
        // contain all three views. The quoted string names the bound method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_first_option, "method 'onViewClicked'");
        viewFirstOption = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap does not notify the listener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_second_option, "method 'onViewClicked'");
        viewSecondOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checking and clearing target first makes a repeated unbind fail here, before it reaches
        // the view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewFirstOption.setOnClickListener(null);
        viewFirstOption = null;
        viewSecondOption.setOnClickListener(null);
        viewSecondOption = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
