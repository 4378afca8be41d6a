/*
 * Generated Butter Knife binding for UploadInfoDialog. It fills rvUploadInfo from the layout and
 * routes taps on the cancel view to onViewClicked, which takes no view argument. unbind sets the
 * field to null, detaches the cancel listener, and throws if called a second time.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevex.comment.R;

public class UploadInfoDialog_ViewBinding implements Unbinder {
    private UploadInfoDialog target;

    private View viewCancel;

    @UiThread
    public UploadInfoDialog_ViewBinding(final UploadInfoDialog target, View source) {
        this.target = target;

        View view;
        // Fails if dialog_upload_info lacks the id or the view is not a RecyclerView. The quoted
        // string names the field in that error message.
        target.rvUploadInfo = Utils.findRequiredViewAsType(source, R.id.rv_upload_info, "field 'rvUploadInfo'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        // Debounced so that a quick double tap on cancel calls dismiss only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadInfoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any view is touched, so a repeated unbind stops at the check
        // above.
        this.target = null;

        target.rvUploadInfo = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
