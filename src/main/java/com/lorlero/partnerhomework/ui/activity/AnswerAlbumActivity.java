/*
 * Shows the answer album for one homework answer id taken from the launching intent: initData asks
 * the presenter for the album and for suggested books, and the presenter calls back through the
 * AlbumView methods. showAlbum either loads a link URL into the web view or binds the book header
 * and page thumbnails. showSuggestBooks fills the horizontal suggestion list, records its size in
 * adCount, then requests ads that onExpressAdsLoaded or onNativeAdLoaded splice into that same
 * list. bookInfo and albumResult stay null until bindAlbum runs, so page clicks and sharing depend
 * on it. Banner and express ads share one container.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.AnswerAlbumAdapter;
import com.lorlero.partnerhomework.adapter.SuggestBooksAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.mvp.view.AlbumView;
import com.lorlero.partnerhomework.presenter.SuggestBooksPresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.ui.dialog.ShareAnswerDialog;
import com.lorlero.partnerhomework.view.ExactTextView;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.lorlero.partnerhomework.view.web.BaseWebActivity;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.List;

/**
 * 作业答案详情
 */
public class AnswerAlbumActivity extends BaseWebActivity implements AlbumView {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.tv_navigation_right)
    TextView tvNavigationRight;
    @BindView(R.id.riv_book_cover)
    RoundedImageView rivBookCover;
    @BindView(R.id.etv_book_title)
    ExactTextView etvBookTitle;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_versions)
    TextView tvVersions;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_uploader)
    TextView tvUploader;
    @BindView(R.id.rv_answer_album)
    RecyclerView rvAnswerAlbum;
    @BindView(R.id.rv_suggest_answer)
    RecyclerView rvSuggestAnswer;
    @BindView(R.id.wv_answer)
    WebView wvAnswer;
    /**
     * These four are intent extras read in initView; initData passes all of them to the presenter,
     * so initView must have run first.
     */
    private String answerId;
    private String sourceType;
    private String traceId;
    private int targetIdx;
    private AnswerAlbumAdapter albumAdapter = new AnswerAlbumAdapter();
    private SuggestBooksAdapter suggestAdapter = new SuggestBooksAdapter(this);


    /**
     * Set only by bindAlbum; it stays null when the album is shown as a web page, which makes the
     * share button do nothing.
     */
    private BookInfo bookInfo;
    @BindView(R.id.nsv_answer)
    NestedScrollView nsvAnswer;
    @BindView(R.id.tv_answer_album_count)
    TextView tvAnswerAlbumCount;
    @BindView(R.id.fl_ad_container)
    FrameLayout flAdContainer;
    private AlbumResultBean albumResult;

    /**
     * Switches between the two display modes: true shows the web view and hides the native scroll
     * view, false does the reverse; the null checks skip views that are not bound.
     */
    private void showWebContent(boolean isShow) {
        if (wvAnswer != null) {
            wvAnswer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (nsvAnswer != null) {
            nsvAnswer.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }

    }

    private SuggestBooksPresenter presenter = new SuggestBooksPresenter();
    private String openId;

    /**
     * Fills the openId field. With a signed-in user it takes that user's id. Otherwise it reads
     * the saved id, and only when that value is non-null but empty builds "y" plus the IMEI
     * string, saves it and uses it; a null saved value goes into the field as is.
     */
    private void loadOpenId() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            getImei();
            String openId = AccountApi.getInstance().getSavedOpenId();
            if (openId != null && openId.equals("")) {
                openId = "y" + getImei();
                AccountApi.getInstance().saveOpenId(openId);
            }
            this.openId = openId;
        } else {
            // No local openId is in scope in this branch, so this assigns the field.
            openId = user.getOpenId();
        }

    }

    /**
     * Size of the suggested book list before any ads were spliced in; set in showSuggestBooks and
     * used to turn requested ad positions into list indices.
     */
    private int adCount = 0;

    @SuppressLint("MissingPermission")
    private String getImei() {
        return ClientMetadata.getInstance().getImeiStr();
    }

    /**
     * Opens the pager at the tapped page; it reads bookInfo and albumResult, which bindAlbum sets
     * in the same call that fills this list, so thumbnails can only be tapped once both exist.
     */
    private void onAlbumPageClick(BaseQuickAdapter adapter, View view, int position) {
        Navigator.openViewPager(this, position, bookInfo.getCoverURL(), albumResult.getDetails(), answerId,
                bookInfo.getTitle(), sourceType, albumResult.getLastViewIdx(), bookInfo.getCode());
    }

    /**
     * Every list item, ad entries included, is a BookInfo; this opens the activity again for the
     * tapped book with source "res", no target page and the current trace id.
     */
    private void onSuggestBookClick(BaseQuickAdapter adapter, View view, int position) {
        BookInfo clickBook = (BookInfo) adapter.getData().get(position);
        Navigator.openAnswerAlbum(this, clickBook.getId(), "res", -1, traceId);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {
        loadOpenId();
        LoadingDialogs.showLoadingDefault(this);
        presenter.loadAlbums(openId, answerId, sourceType, traceId, targetIdx);
        presenter.loadBooks(answerId);
    }

    @Override
    protected void initView() {
        initWebView(wvAnswer);
        answerId = getIntent().getStringExtra("mAnswerId");
        sourceType = getIntent().getStringExtra("mSourceType");
        traceId = getIntent().getStringExtra("mTraceID");
        // -1 when the extra is absent.
        targetIdx = getIntent().getIntExtra("mTargetIdx", -1);
        tvNavigationTitle.setText(getResources().getString(R.string.pk_xi_ti_zi_liao));
        tvNavigationRight.setVisibility(View.VISIBLE);
        tvNavigationRight.setText(getResources().getString(R.string.pk_fenxaing));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,
                false);
        rvAnswerAlbum.setLayoutManager(layoutManager);
        rvAnswerAlbum.setAdapter(albumAdapter);
        final LinearLayoutManager suggestLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,
                false);
        rvSuggestAnswer.setLayoutManager(suggestLayoutManager);
        rvSuggestAnswer.setAdapter(suggestAdapter);
        albumAdapter.setOnItemClickListener((adapter, view, position) -> onAlbumPageClick(adapter, view, position));
        suggestAdapter.setOnItemClickListener((adapter, view, position) -> onSuggestBookClick(adapter, view, position));
    }

    @Override
    public void showAlbum(AlbumResultBean bean) {
        // A non-empty link URL means the answer is a web page: bindAlbum is skipped, so the
        // header, thumbnails and bookInfo stay unset. The loading dialog from initData is
        // dismissed on both branches.
        if (!TextUtils.isEmpty(bean.getLinkURL())) {
            loadUrlWithHeaders(bean.getLinkURL(), bean.getHeaders());
            showWebContent(true);
        } else {
            showWebContent(false);
            bindAlbum(bean);
        }
        LoadingDialogs.dismissAll();
    }

    private void bindAlbum(AlbumResultBean bean) {
        // Skips binding when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        this.albumResult = bean;
        this.bookInfo = bean.getAnswer();
        BookInfo book = bean.getAnswer();
        ImageManager.bindImageDefult(rivBookCover, book.getCoverURL(), R.drawable.pic_default);
        tvGrade.setText(book.getGrade());
        tvSubject.setText(book.getSubject());
        tvUploader.setText(book.getUploaderName());
        tvVersions.setText(book.getBookVersion());
        etvBookTitle.setText(book.getTitle());
        tvGrade.setVisibility(TextUtils.isEmpty(book.getGrade()) ? View.GONE : View.VISIBLE);
        tvSubject.setVisibility(TextUtils.isEmpty(book.getSubject()) ? View.GONE : View.VISIBLE);
        tvUploader.setVisibility(TextUtils.isEmpty(book.getUploaderName()) ? View.GONE : View.VISIBLE);
        // The version is also hidden whenever the AdConfigManager tag flag is on, whatever its
        // text.
        tvVersions.setVisibility(TextUtils.isEmpty(book.getBookVersion()) || AdConfigManager.tagEnabled ? View.GONE : View.VISIBLE);
        // Preselects the last viewed page before the thumbnails are set.
        albumAdapter.setSelectedIndex(bean.getLastViewIdx());
        // %S prints the page count, e.g. 12 thumbnails gives 解析共12页.
        tvAnswerAlbumCount.setText(String.format("解析共%S页", bean.getThumbs().size()));
        albumAdapter.setList(bean.getThumbs());
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_answer_album;
    }

    /**
     * A non-null adView replaces whatever the container holds; reset then empties and hides it, so
     * when both are given the container ends empty and hidden.
     */
    @Override
    public void showBannerAd(UnifiedBannerView adView, boolean reset) {
        if (adView != null) {
            flAdContainer.removeAllViews();
            flAdContainer.addView(adView);
            flAdContainer.setVisibility(View.VISIBLE);
        }
        if (reset) {
            flAdContainer.removeAllViews();
            flAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restores the selected thumbnail from the returned lastIdx extra, 0 if missing; other
        // request codes and non-OK results are ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            int lastIdx = data.getIntExtra("lastIdx", 0);
            if (albumAdapter != null) {
                albumAdapter.setSelectedIndex(lastIdx);
            }
        }
    }

    @OnClick(R.id.tv_navigation_right)
    public void onViewClicked() {
        // Nothing is shared until bindAlbum has set bookInfo.
        if (bookInfo == null) {
            return;
        }
        // The book title is appended to the share text only when non-empty.
        String shareTitle = "我刚刚找到了一份作业答案，点击查看" + (TextUtils.isEmpty(bookInfo.getTitle()) ? "" : bookInfo.getTitle());
        String targetUrl = "https://share.homework.example/homeworkapi/h5.s?h" +
                "=ZYBookShareBanXueHandler&answerID=" + answerId;
        ShareAnswerDialog.newInstance(bookInfo.getTitle(), "web",
                targetUrl, bookInfo.getCoverURL(), shareTitle).show(this);
    }

    @Override
    public void showExpressAd(final List<TTNativeExpressAd> ads, List<Integer> positions) {
        // Only the first ad is shown and rendered; an empty list leaves the container untouched.
        if (!ads.isEmpty()) {
            flAdContainer.setVisibility(View.VISIBLE);
            flAdContainer.removeAllViews();
            //取第一个广告
            final View adView = ads.get(0).getExpressAdView();
            flAdContainer.addView(adView);
            ads.get(0).render();
            //增加自己的dislike逻辑
            ads.get(0).setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    flAdContainer.removeAllViews();
                    ads.get(0).destroy();
                    flAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    /**
     * Wraps an ad of one of four SDK types in an empty BookInfo and inserts it at pos, shifting
     * later items; any other object leaves the list unchanged.
     */
    public synchronized void insertAdItem(List<BookInfo> list, Object tmpAd, int pos) {
        BookInfo itemTtAd = new BookInfo();
        if (tmpAd instanceof TTFeedAd) {
            itemTtAd.setTtAd((TTFeedAd) tmpAd);
            list.add(pos, itemTtAd);
        } else if (tmpAd instanceof TTNativeExpressAd) {
            itemTtAd.setTtNativeExpressAd((TTNativeExpressAd) tmpAd);
            list.add(pos, itemTtAd);
        } else if (tmpAd instanceof NativeResponse) {
            itemTtAd.setSelfNativeResponse((NativeResponse) tmpAd);
            list.add(pos, itemTtAd);
        } else if (tmpAd instanceof NativeExpressADView) {
            itemTtAd.setAdView((NativeExpressADView) tmpAd);
            list.add(pos, itemTtAd);
        }
    }

    @Override
    public void onExpressAdsLoaded(List<TTNativeExpressAd> ads, List<Integer> positions) {
        if (isFinishing()) {
            return;
        }
        // Index of the next ad not yet placed.
        int mNativeAdDataPos = 0;
        int lastSize = suggestAdapter.getData().size();
        List<BookInfo> resultOpenBooks = suggestAdapter.getData();
        for (int adIdx = 0; adIdx < positions.size(); adIdx++) {
            int requestAdPos = positions.get(adIdx);
            // Turns a requested position into a list index. Example: 6 books, adCount 6, lastSize
            // 6, positions [2, 7]: 6+2-6 = 2 inserts at 2, while 6+7-6 = 7 is not below 6 and is
            // skipped. Had earlier ads grown the list to 8, position 2 would map to 4.
            int adDataPos = lastSize + requestAdPos - adCount;
            if (adDataPos < lastSize) {
                insertAdItem(resultOpenBooks, ads.get(mNativeAdDataPos), adDataPos);
                mNativeAdDataPos++;
            }
            // Stops once every loaded ad has been placed.
            if (mNativeAdDataPos >= ads.size()) {
                break;
            }
        }
        // The list was changed in place, so the adapter is told once after all inserts; every
        // loaded ad is then rendered, placed or not.
        suggestAdapter.notifyDataSetChanged();
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).render();
        }
    }

    @Override
    public void onNativeAdLoaded(NativeResponse nativeResponse, List<Integer> positions) {
        if (isFinishing()) {
            return;
        }
        int mNativeAdDataPos = 0;
        // Takes the size from getItemCount, not from the data list as onExpressAdsLoaded does.
        int lastSize = suggestAdapter.getItemCount();
        List<BookInfo> resultOpenBooks = suggestAdapter.getData();
        for (int adIdx = 0; adIdx < positions.size(); adIdx++) {
            int requestAdPos = positions.get(adIdx);
            int adDataPos = lastSize + requestAdPos - adCount;
            if (adDataPos < lastSize) {
                // The same NativeResponse is inserted at every qualifying position.
                insertAdItem(resultOpenBooks, nativeResponse, adDataPos);
                mNativeAdDataPos++;
            }
            if (mNativeAdDataPos >= positions.size()) {
                break;
            }
        }
        suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        LoadingDialogs.dismissAll();
    }

    @Override
    public void showSuggestBooks(List<BookInfo> bookList) {
        if (suggestAdapter != null) {
            suggestAdapter.setList(bookList);
        }
        // adCount is taken before the ad request, because the ad callbacks insert into this same
        // list and grow it.
        adCount = bookList.size();
        presenter.requestNativeAd(this, suggestAdapter);
    }

}
