/*
 * Base screen: sets the status bar by API level, inflates the subclass layout, reports app start
 * to the push agent, binds views with ButterKnife and attaches the subclass presenter before
 * calling initView and then initData. onDestroy unbinds the views and detaches the presenter, so
 * both init hooks can rely on bound views and an attached presenter.
 */
package com.lorlero.partnerhomework.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlero.partnerhomework.util.StatusBarUtil;
import com.githang.statusbar.StatusBarCompat;
import com.tormevex.base.ETActivity;
import com.umeng.message.PushAgent;

/**
 * 父类Activity
 */
public abstract class BaseActivity extends ETActivity implements BaseContract.BaseView {

    //P层的引用
    private BasePresenter mPresenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 6.0以下单独处理状态栏
        int version = Build.VERSION.SDK_INT;
        // API 23 is the split: below it the light bar is set before setContentView, and from 23 on
        // a white bar color is applied after it.
        if (version < 23) {
            StatusBarUtil.setLightStatusBar(this);
        }
        setContentView(getLayoutView());
        PushAgent.getInstance(this).onAppStart();
        if (version >= 23) {
            StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        }
        unbinder = ButterKnife.bind(this);

        // Null from getPresenter is allowed; attach here and detach in onDestroy are then both
        // skipped.
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract BasePresenter getPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }
}
