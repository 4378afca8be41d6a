/*
 * Generated Butter Knife binding that fills UploadDialog's svgaLoading and tvLoading fields from
 * the inflated layout and sets them to null again on unbind. After unbind, setLoadingText on the
 * dialog does nothing because tvLoading is null. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.tormevex.comment.R;

public class UploadDialog_ViewBinding implements Unbinder {
    private UploadDialog target;

    @UiThread
    public UploadDialog_ViewBinding(UploadDialog target, View source) {
        this.target = target;

        // Both lookups fail if dialog_upload lacks the id or the view has another class. The
        // quoted string names the field in that error message.
        target.svgaLoading = Utils.findRequiredViewAsType(source, R.id.svga_loading, "field 'svgaLoading'", SVGAImageView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so a repeated unbind stops at the check
        // above.
        this.target = null;

        target.svgaLoading = null;
        target.tvLoading = null;
    }
}
