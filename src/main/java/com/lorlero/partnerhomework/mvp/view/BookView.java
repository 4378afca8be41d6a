package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import java.util.List;

/** Search screen: hot words, suggestions and history. */
public interface BookView extends BaseContract.BaseView {
    void showHotSearch(List<String> list);
    void showSuggestSearch(List<String> list);
    void showSearchHistory(List<String> list);
}
