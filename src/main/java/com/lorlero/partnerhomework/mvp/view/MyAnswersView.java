/*
 * One callback that receives the list of BookInfo to show as the user's collected books.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.BookInfo;
import java.util.List;

/** Collected books. */
public interface MyAnswersView extends BaseContract.BaseView {
    void showBooks(List<BookInfo> data);
}
