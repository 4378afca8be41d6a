/*
 * Binds book rows and the ad rows mixed in with them. It also sends collect and uncollect requests
 * and keeps the local HomeworkDb record in step with them. A row's collected state is read from
 * the database at bind time and passed into toggleCollect. After the server confirms, the record
 * is saved or deleted and all rows are rebound.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.util.Navigator;
import com.tencent.tauth.Tencent;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

/**
 * Search results and recommendations: book rows with ads mixed in. Each book row has a collect
 * toggle; the collected state is the local record (HomeworkDb) of the signed-in user, so a
 * refresh shows changes made on other screens. Signed out, the toggle opens the login dialog.
 */
public class SearchResultAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    private final Activity activity;
    /**
     * This is sent with addFavorite; removeFavorite doesn't use it.
     */
    private final String bookType;
    private final Tencent tencent;
    /**
     * These go with tencent to the login dialog when the user is signed out.
     */
    private final QQLoginBaseActivity.BaseUiListener uiListener;
    private NativeResponse nativeResponse;

    public SearchResultAdapter(Activity activity, String bookType, Tencent tencent,
                               QQLoginBaseActivity.BaseUiListener uiListener) {
        super(R.layout.item_search_result);
        this.activity = activity;
        this.bookType = bookType;
        this.tencent = tencent;
        this.uiListener = uiListener;
    }

    /** The house response that brought the third-party ads; their shows and clicks count on it. */
    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    /** Rebinds the rows, which read the collected state again. */
    public void refreshCollectState() {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        FrameLayout adContainer = helper.getView(R.id.fl_ad_container);
        // AdRows.bind clears the container and returns false when the row has no ad. No callback
        // is passed for a failed render, so such a row just stays without an ad.
        boolean ad = AdRows.bind(activity, adContainer, nativeResponse, item.getTtNativeExpressAd(), item.getAdView(),
                item.getSelfNativeResponse(), () -> {
                    // The position is looked up when the ad is dismissed, since earlier removals
                    // may have shifted the row.
                    int position = getData().indexOf(item);
                    if (position >= 0) removeAt(position);
                }, null);
        // Exactly one of the two layouts shows: the ad container or the book content.
        helper.setGone(R.id.fl_ad_container, !ad).setGone(R.id.ll_book, ad);
        // Ad rows have no book fields to fill in.
        if (ad) return;
        ImageManager.bindImageDefult((ImageView) helper.getView(R.id.iv_book_cover), item.getCoverURL(), R.drawable.img_book_default_cover);
        helper.setText(R.id.tv_book_title, item.getTitle())
                .setText(R.id.tv_book_grade, item.getGrade())
                .setText(R.id.tv_book_subject, item.getSubject())
                .setText(R.id.tv_book_version, item.getBookVersion())
                .setText(R.id.tv_book_uploader, item.getUploaderName())
                .setGone(R.id.tv_book_grade, TextUtils.isEmpty(item.getGrade()))
                .setGone(R.id.tv_book_subject, TextUtils.isEmpty(item.getSubject()))
                .setGone(R.id.tv_book_version, TextUtils.isEmpty(item.getBookVersion()))
                .setGone(R.id.tv_book_uploader, TextUtils.isEmpty(item.getUploaderName()));
        User user = UserDataMan.getUserDataMan().getUser();
        // When signed out, a book always shows as not collected and the database isn't read.
        boolean collected = user != null && HomeworkDb.getInstance().exists(item.getId(), user.getOpenId());
        helper.setText(R.id.tv_book_collect, collected ? "已收藏" : "收藏");
        helper.getView(R.id.tv_book_collect).setSelected(collected);
        // The state read at bind time decides whether the tap removes or adds the book.
        helper.getView(R.id.tv_book_collect).setOnClickListener(v -> toggleCollect(item, collected));
    }

    private void toggleCollect(BookInfo book, boolean collected) {
        User user = UserDataMan.getUserDataMan().getUser();
        // When signed out, no request is sent and the tap only opens the login dialog.
        if (user == null) {
            Navigator.showLoginDialog((AppCompatActivity) activity, tencent, uiListener);
            return;
        }
        // The id is captured now, so the local record goes to the user who sent the request.
        String openId = user.getOpenId();
        HttpModuleHandleListener listener = new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                BaseBean bean = (BaseBean) result;
                // Any code other than 200 counts as a failure; the toast shows the server's
                // message and the local record is left unchanged.
                if (bean.getCode() != 200) {
                    ToastUtils.show((collected ? "取消收藏失败" : "收藏失败") + bean.getMsg());
                    return;
                }
                // The local record changes only after the server accepts the request, which keeps
                // it in line with the server.
                if (collected) {
                    HomeworkDb.getInstance().deleteRecord(book.getId(), openId);
                } else {
                    HomeworkDb.getInstance().saveRecord(book.getId(), openId);
                }
                ToastUtils.show(collected ? "取消收藏成功" : "收藏成功");
                // Rows are rebound only while the activity is alive; each one reads the database
                // again.
                if (!activity.isFinishing()) refreshCollectState();
            }

            @Override
            public void onFail(Object tag, String message) {
                // A failed request only shows a message; both the record and the row stay as they
                // were.
                ToastUtils.show(message);
            }
        };
        if (collected) {
            AlbumDataManager.getInstance().removeFavorite(openId, book.getId(), listener);
        } else {
            AlbumDataManager.getInstance().addFavorite(openId, book.getId(), bookType, listener);
        }
    }
}
