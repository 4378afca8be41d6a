/*
 * Toggles a book's subscription from its grid button. A subscribed book is removed and the button
 * reverts to its unsubscribed look. Otherwise a cached copy with pages is favorited at once;
 * without one, the book is fetched and FavorCallback finishes the subscription through this
 * listener's book and button fields.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.data.FavoriteStore;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.util.ToastUtils;

class FavorClickListener implements View.OnClickListener {
    final DianDu book;
    final TextView subscribeButton;

    FavorClickListener(TechBookActivity.BookListAdapter adapter, DianDu book, TextView button) {

        this.book = book;
        this.subscribeButton = button;
    }

    @Override
    public void onClick(View view) {
        // Only unsubscribing reports a tracking event here; the cached subscribe path below
        // reports none.
        if (FavoriteStore.getInstance().isFavorite(book.getId())) {
            FavoriteStore.getInstance().removeFavorite(book);
            subscribeButton.setText("订阅本书");
            subscribeButton.setBackgroundResource(R.drawable.bg_subscribed);
            MonitorDataMan.getDataMan().transfer(book.getId() + "", UserConfig.product + "-diandu-unfavor");
            return;
        }
        String bookId = String.valueOf(book.getId());
        DianDu cachedBook = StudyDataMan.getInstance().getCachedDianDu(bookId);
        // The fetch needs the id as a string, and the button does not change until the callback
        // succeeds.
        if (cachedBook == null || cachedBook.getPages().size() == 0) {
            StudyDataMan.getInstance().queryDianDuById(bookId, new FavorCallback(this));
            return;
        }

        FavoriteStore.getInstance().addFavorite(cachedBook);
        subscribeButton.setText("已订阅");
        subscribeButton.setBackgroundResource(R.drawable.bg_subscribe);
        ToastUtils.show("已订阅本书");
    }
}
