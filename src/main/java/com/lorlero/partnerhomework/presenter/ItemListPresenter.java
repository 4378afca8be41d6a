/*
 * Reads, appends to and clears a record for each category, kept by AccountApi as one string whose
 * entries are separated by ";".
 */
package com.lorlero.partnerhomework.presenter;

import android.text.TextUtils;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.mvp.view.ItemListView;
import com.tormevex.base.http.ThreadHelper;

import java.util.Arrays;

public class ItemListPresenter extends BasePresenter<ItemListView> {

    public void loadSplitItems(int categoryId) {
        String result = AccountApi.getInstance().getRecord(categoryId);
        // An empty or null record gives an empty list instead of one blank item; "a;b" gives [a,
        // b].
        String[] questions = TextUtils.isEmpty(result) ? new String[]{} :
                result.split(";");
        mView.showSuggestions(Arrays.asList(questions));
    }

    public void saveItem(int categoryId, String uri) {
        // Appends run on a background thread, while loading and clearing run on the caller's
        // thread.
        ThreadHelper.run(() -> AccountApi.getInstance().appendRecord(categoryId, uri));
    }

    public void clearRecord(int categoryId) {
        AccountApi.getInstance().saveRecord(categoryId, "", "");
    }
}
