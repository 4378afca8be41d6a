/*
 * Binds ViewPagerActivity's views in the ButterKnife manner. The constructor finds each required
 * view in source, assigns it to the activity's fields and gives five clickable views debounced
 * listeners that all call onViewClicked. It keeps those views so unbind can detach the listeners
 * after clearing the activity's fields.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ViewPagerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ViewPagerActivity target;

    /**
     * Hold the clickable views, including the two with no activity field, so unbind can clear
     * their listeners.
     */
    private View view2131230942;
    private View view2131231782;
    private View view2131231197;
    private View view2131231578;
    private View view2131230865;

    @UiThread
    public ViewPagerActivity_ViewBinding(final ViewPagerActivity target, View source) {
        this.target = target;

        View view;
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        // One lookup serves both the tvCollect field and its click binding.
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
        target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        view2131230942 = view;
        // The debouncing listener drops a click that comes in while another click from the bound
        // views is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvViewpager = Utils.findRequiredViewAsType(source, R.id.rv_viewpager, "field 'rvViewpager'", RecyclerView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layoutNavigation'", ConstraintLayout.class);
        target.tvNavigationTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_title, "field 'tvNavigationTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.t_navigationRight, "field 'tNavigationRight' and method 'onViewClicked'");
        target.tNavigationRight = Utils.castView(view, R.id.t_navigationRight, "field 'tNavigationRight'", TextView.class);
        view2131231782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        view2131231197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flEyeshield = Utils.findRequiredViewAsType(source, R.id.fl_eyeshield, "field 'flEyeshield'", FrameLayout.class);

        // The share and back views are bound only for clicks; no activity field refers to them.
        view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
        view2131231578 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.t_navigation, "method 'onViewClicked'");
        view2131230865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clears the activity's fields first, then detaches every stored listener; a second call
        // throws IllegalStateException.
        ViewPagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBottomBar = null;
        target.tvCollect = null;
        target.rvViewpager = null;
        target.magicIndicator = null;
        target.layoutNavigation = null;
        target.tvNavigationTitle = null;
        target.tNavigationRight = null;
        target.ivRight = null;
        target.flEyeshield = null;

        // Removing the listeners stops these views from keeping the activity reachable after
        // unbinding.
        view2131230942.setOnClickListener(null);
        view2131230942 = null;
        view2131231782.setOnClickListener(null);
        view2131231782 = null;
        view2131231197.setOnClickListener(null);
        view2131231197 = null;
        view2131231578.setOnClickListener(null);
        view2131231578 = null;
        view2131230865.setOnClickListener(null);
        view2131230865 = null;
    }
}
