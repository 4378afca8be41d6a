/*
 * Does the view lookups and click wiring that ButterKnife.bind performs for BetterDoubleGridView:
 * it fills recyclerView and btnConfirm from the inflated layout and routes button clicks to
 * clickDone. unbind reverses this and can run only once.
 */
package com.lorlero.partnerhomework.view.betterDoubleGrid;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class BetterDoubleGridView_ViewBinding implements Unbinder {
    private BetterDoubleGridView target;

    private View btnConfirmView;

    @UiThread
    public BetterDoubleGridView_ViewBinding(final BetterDoubleGridView target, View source) {
        this.target = target;

        View view;
        //自动findviewbyid
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_filter_done, "field 'btnConfirm' and method 'clickDone'");
        target.btnConfirm = Utils.castView(view, R.id.btn_filter_done, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one double tap does not toggle
        // clickDone twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDone();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BetterDoubleGridView target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnConfirm = null;

        // Clearing the listener means the button stops holding the anonymous listener that
        // references target.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
