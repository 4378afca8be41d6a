package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;

/** Feedback form; complete() ends a sent feedback. */
public interface FeedbackView extends BaseContract.BaseView {
}
