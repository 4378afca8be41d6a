/*
 * Minimal presenter holding the view reference between attachView and detachView; mView is null
 * before attaching and after detaching.
 */
package com.lorlero.partnerhomework.base;

/**
 * Presenter层
 * @param <T> 对应的view
 */
public class BasePresenter<T extends BaseContract.BaseView>implements BaseContract.BasePresenter<T> {
    protected T mView;

    /**
     * 解绑view
     */
    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * 绑定view
     */
    @Override
    public void attachView(T view){
        mView = view;
    }
}
