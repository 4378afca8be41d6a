/*
 * Completes a subscription after a tap found no cached pages for the book and fetched it. A
 * returned book with pages is stored as a favorite, the tapping listener's button switches to its
 * subscribed look, and a favor event is reported; otherwise only a toast appears.
 */
package com.lorlero.partnerhomework.ui.activity;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.data.FavoriteStore;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.util.ToastUtils;

class FavorCallback implements HttpModuleHandleListener {
    final FavorClickListener clickListener;

    FavorCallback(FavorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Object reqObj, Object retObj) {
        DianDu book = (DianDu) retObj;
        // A null or pageless result is treated as a server error, so such a book is never saved as
        // a favorite.
        if (book == null || book.getPages().size() <= 0) {
            ToastUtils.show("服务器错误");
            return;
        }
        FavoriteStore.getInstance().addFavorite(book);
        clickListener.subscribeButton.setText("已订阅");
        clickListener.subscribeButton.setBackgroundResource(R.drawable.bg_subscribe);
        ToastUtils.show("已订阅本书");
        MonitorDataMan.getDataMan().transfer(clickListener.book.getId() + "", UserConfig.product + "-diandu-favor");
    }

    @Override
    public void onFail(Object reqObj, String errMsg) {
        ToastUtils.show("打开失败,请检查网络是否可用");
    }
}
