/*
 * Binds PracticeDetailActivity's annotated fields to views found under a source view and routes
 * clicks on five views to onViewClicked. The constructor looks each view up by id, casts it to the
 * field's type, and keeps the clickable views so unbind can detach their listeners. unbind nulls
 * the fields and may run only once, as a second call throws.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class PracticeDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings are already cleared.
     */
    private PracticeDetailActivity target;

    /**
     * Held only so unbind can remove their listeners; the back view has no field on the activity.
     */
    private View tvNavigationRightView;
    private View ivAnalysisView;
    private View ivCollectView;
    private View tvNextView;
    private View ivBackView;

    @UiThread
    public PracticeDetailActivity_ViewBinding(final PracticeDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
        // One lookup serves both the field and the click listener; the description string names
        // them in the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_navigation_right, "field 'tvNavigationRight' and method 'onViewClicked'");
        target.tvNavigationRight = Utils.castView(view, R.id.tv_navigation_right, "field 'tvNavigationRight'", TextView.class);
        tvNavigationRightView = view;
        // ButterKnife's debouncing listener drops a click that follows another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.pbDetail = Utils.findRequiredViewAsType(source, R.id.pd_detail, "field 'pbDetail'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        ivCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_analysis, "field 'ivAnalysis' and method 'onViewClicked'");
        target.ivAnalysis = Utils.castView(view, R.id.iv_analysis, "field 'ivAnalysis'", ImageView.class);
        ivAnalysisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The back icon is bound only for clicks.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PracticeDetailActivity target = this.target;
        // A second call fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimer = null;
        target.tvNavigationTitle = null;
        target.tvNavigationRight = null;
        target.rvContent = null;
        target.tvNext = null;
        target.pbDetail = null;
        target.ivCollect = null;
        target.ivAnalysis = null;

        // Detaching the listeners drops the references they hold to the activity.
        tvNavigationRightView.setOnClickListener(null);
        tvNavigationRightView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivCollectView.setOnClickListener(null);
        ivCollectView = null;
        ivAnalysisView.setOnClickListener(null);
        ivAnalysisView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
