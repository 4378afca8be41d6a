/*
 * Base fragment that in onCreateView inflates getLayoutResId, binds views with ButterKnife, caches
 * the host activity, sets a light status bar, attaches the presenter and runs initView, then
 * initDatas unless isLazy is set. onCreate passes the arguments to getBundle before any view
 * exists. onDestroyView undoes the binding and the presenter attachment, and onDetach clears the
 * cached activity.
 */
package com.lorlero.partnerhomework.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlero.partnerhomework.util.StatusBarUtil;

public abstract class BaseFragment extends Fragment implements BaseContract.BaseView {

    /**
     * 为true时，onCreateView中不调用initDatas，
     * 数据加载交由{@link BaseLazyFragment}处理
     */
    protected boolean isLazy = false;
    /**
     * View是布局文件转换后的实体类，视图操作的载体
     */
    protected View parentView;
    /**
     * 上下文
     */
    protected FragmentActivity activity;

    protected LayoutInflater inflater;

    protected Context mContext;

    /**
     * 返回根布局
     */
    protected View getParentView() {
        return parentView;
    }

    /**
     * 返回当前Fragment所在的FragmentActivity
     */
    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    /**
     * 提供引导初始化方法
     */
    public abstract void initView();

    /**
     * Checks if a layout is visible.
     *
     * @param layout the layout to be checked
     * @return a boolean for whether or not the Layout is visible
     */
    protected boolean isVisible(View layout) {
        // 0 is View.VISIBLE, so INVISIBLE and GONE both give false.
        return layout.getVisibility() == 0;
    }

    /**
     * 返回layout资源文件
     *
     * @return inflate 后的布局
     */
    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * 设置变量值
     */
    protected void getBundle(Bundle bundle) {

    }

    //P层的引用
    private BasePresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no arguments were set; getBundle overrides must allow for
        // that.
        getBundle(getArguments());
    }

    private Unbinder unbinder;

    @Nullable
    @Override
    public
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化当前Fragment的显示View
        parentView = inflater.inflate(getLayoutResId(), container, false);
        // Views are bound before getPresenter and initView run, so both can use them.
        unbinder = ButterKnife.bind(this, parentView);
        activity = getSupportActivity();
        // Runs on every view creation, using the activity just cached.
        StatusBarUtil.setLightStatusBar(activity);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // mContext is the same host activity and, like activity, is only set once a view is
        // created.
        mContext = activity;
        this.inflater = inflater;
        initView();
        // Subclasses set isLazy before this method runs; BaseLazyFragment sets it to true and
        // loads its data in configViews instead.
        if (!isLazy) {
            initDatas();
        }
        return parentView;
    }

    /**
     * initdata
     */
    public abstract void initDatas();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding and the presenter's view end with the view and are set again on the next
        // onCreateView.
        unbinder.unbind();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any code reading activity after detach gets null.
        activity = null;//如果使用的是activity.runonuithread()就有可能出现空指针
    }

    protected abstract BasePresenter getPresenter();


    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }
}
