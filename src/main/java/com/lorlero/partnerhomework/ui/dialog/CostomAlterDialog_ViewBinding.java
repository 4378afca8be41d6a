/*
 * Connects CostomAlterDialog's content text and its two buttons to the layout, and routes taps on
 * both buttons to onViewClicked. The constructor runs on the inflated layout. unbind reverses it
 * once: it clears the dialog's view fields and detaches both listeners, and it throws if called
 * again.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lorlero.partnerhomework.R;

public class CostomAlterDialog_ViewBinding implements Unbinder {
    private CostomAlterDialog target;

    private View leftButtonView;
    private View rightButtonView;

    @UiThread
    public CostomAlterDialog_ViewBinding(CostomAlterDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup: whichever layout was chosen, titled or not, must contain tv_content
        // and both button ids.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_text_left, "field 'tvBtnTextLeft' and method 'onViewClicked'");
        target.tvBtnTextLeft = Utils.castView(view, R.id.tv_btn_text_left, "field 'tvBtnTextLeft'", TextView.class);
        // Kept only so unbind can detach the listener.
        leftButtonView = view;
        // Debouncing collapses rapid repeat taps, so a double tap does not fire the button
        // listener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_text_right, "field 'tvBtnTextRight' and method 'onViewClicked'");
        target.tvBtnTextRight = Utils.castView(view, R.id.tv_btn_text_right, "field 'tvBtnTextRight'", TextView.class);
        rightButtonView = view;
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
        CostomAlterDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind hits the check above.
        this.target = null;

        target.tvContent = null;
        target.tvBtnTextLeft = null;
        target.tvBtnTextRight = null;

        // Removing the listeners drops their captured references to the dialog.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
