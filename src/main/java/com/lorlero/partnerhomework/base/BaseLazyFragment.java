/*
 * Defers loading to configViews until the fragment both has a view and has been marked visible
 * through setUserVisibleHint, whichever comes second. Both flags are then cleared, so configViews
 * runs once for each such pairing.
 */
package com.lorlero.partnerhomework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyFragment extends BaseFragment {
    /**
     * 是否加载完Viewer
     */
    private boolean isInitView = false;
    /**
     * 是否对用户可见
     */
    private boolean isVisible = false;

    private void isCanLoadData() {
        if (!isInitView) {
            return;
        }

        if (isVisible) {
            configViews();
            //数据加载完毕,恢复标记,防止重复加载
            isInitView = false;
            isVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle bundle) {
        // isLazy must be true before super.onCreateView so the parent skips initDatas.
        isInitView = true;
        /**
         * 初始化的时候去加载一次数据
         */
        isLazy = true;
        View view = super.onCreateView(inflater, container, bundle);
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            // Only a true hint can trigger loading; if no view exists yet, isCanLoadData returns
            // early and onCreateView loads later.
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     */
    public abstract void configViews();
}
