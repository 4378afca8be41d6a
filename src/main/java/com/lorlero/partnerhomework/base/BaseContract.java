package com.lorlero.partnerhomework.base;

/**
 * Contract for View and Presenter. BasePresenter is typed by the view it holds.
 */
public class BaseContract {
    /**
     * View 层
     */
    public interface BaseView {
        void showError();

        void complete();
    }

    /**
     * Presenter 层
     */
    public interface BasePresenter<T> {
        /**
         * 绑定 View
         */
        void attachView(T view);

        /**
         * 解绑 View
         */
        void detachView();
    }

}
