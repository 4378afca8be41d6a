/*
 * Shows search results for a keyword. initView wires the search box, a drop-down filter menu, a
 * suggestion-word list, a paged book list and a recommendation list, and initData starts the first
 * search and one interstitial ad request. Searches go through SearchAdPresenter.search with the
 * current keyword, filters and page, and the presenter answers through the SearchAdView callbacks,
 * after which it is asked to insert feed ads into the lists. The fields page, refreshing,
 * bookCount and suggestCount are shared between these callbacks: load-more increments page and
 * sets refreshing so that the next result is appended, and the last page sizes place the ads
 * inside the newest page. Book clicks open the answer album directly, or, when a gesture lock is
 * stored, first open a gesture screen whose result comes back in onActivityResult.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.adapter.GradeFilterAdapter;
import com.lorlero.partnerhomework.adapter.SearchResultAdapter;
import com.lorlero.partnerhomework.adapter.SearchSuggestAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.filter.FilterState;
import com.lorlero.partnerhomework.presenter.SearchAdPresenter;
import com.lorlero.partnerhomework.mvp.view.SearchAdView;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.BookVersionFilter;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.SimpleTextWatcher;
import com.lorlero.partnerhomework.view.EmptyViewFactory;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.lorlero.partnerhomework.widget.GdtInterstitialUtils;
import com.lorlero.partnerhomework.ui.dialog.NativeAdDialog;
import com.lorlero.partnerhomework.widget.TtInterstitialUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.comment.R;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.umeng.analytics.AnalyticsConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends QQLoginBaseActivity implements SearchAdView, TextView.OnEditorActionListener, OnFilterDoneListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ddm_filter)
    DropDownMenu dropDownMenu;
    @BindView(R.id.rv_search_suggest_words)
    RecyclerView rvSearchSuggestWords;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_search_book_list)
    RecyclerView rvBookList;

    @BindView(R.id.iv_search_clean_input)
    ImageView ivCleanInput;
    @BindView(R.id.rv_search_suggest_answer)
    RecyclerView rvSuggestAnswer;
    /**
     * Current search text sent to the presenter; it is set from the intent, a tapped suggestion
     * word, the IME search action or the filter callback.
     */
    private String keyword;

    private SearchAdPresenter presenter = new SearchAdPresenter();

    /**
     * 1-based page of the book search; every new query resets it to 1, and only load-more
     * increments it.
     */
    private int page = 1;
    private SearchSuggestAdapter wordsAdapter = new SearchSuggestAdapter();
    private SearchResultAdapter bookAdapter;
    private SearchResultAdapter answerAdapter;
    private String grade;
    private String subject;
    private String publisher;
    private String version;
    private String year;
    /**
     * True between a load-more request and its result, so showBooks appends instead of replacing
     * and does not fall back to showEmpty on an empty page.
     */
    private boolean refreshing = false;
    /**
     * Tracks whether the trimmed search text is non-empty; it decides whether the clean-input icon
     * clears the text or calls startCoreWithCheck.
     */
    private boolean hasInput = false;


    /**
     * Kept across the gesture screen so onActivityResult can still open the album for the tapped
     * book.
     */
    private BookInfo selectedBook = new BookInfo();
    private String bookType;
    /**
     * 1-based rank of the tapped book among the non-ad rows, from findBookPosition.
     */
    private int clickPosition;

    /**
     * Stored gesture lock; when it is non-empty, book clicks go through the gesture screen first.
     */
    private String keyGesture;
    /**
     * Size of the last book page delivered to showBooks (0 after an empty page), used to shift ad
     * offsets into that page.
     */
    private int bookCount = 0;
    /**
     * Size of the last recommendation list from showSuggestBooks, used the same way for the answer
     * list.
     */
    private int suggestCount = 0;
    /**
     * Unit id for the next interstitial request; null means the default search slot, and each
     * loaded response replaces it with its backAdUnitId extra.
     */
    private String adUnitId = null;
    private NativeResponse nativeResponse;
    /**
     * Lets loadAdOnce start at most one follow-up interstitial request.
     */
    private boolean needAdLoad = true;
    private TataNative tataNative;

    /**
     * Supplied by the presenter through setSource and passed on to searches and to the answer
     * album.
     */
    private String source;

    @OnClick({R.id.iv_search_clean_input, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // The clean-input icon has two roles. With text it clears the field, which fires the text
        // watcher and switches the icon back to the camera image. Without text it calls
        // startCoreWithCheck(3).
        int id = view.getId();
        if (id == R.id.iv_search_clean_input) {
            if (hasInput) {
                etSearch.setText("");
            } else {
                startCoreWithCheck(3);
            }
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }


    /**
     * Counts only rows that carry none of the four ad objects, so inserted ads do not shift the
     * rank. For rows [book A, ad, book B], the id of B gives 2. The result is -1 when the id is
     * not among those rows.
     */
    private int findBookPosition(String id) {
        int clickPosition = 1;
        for (BookInfo book : bookAdapter.getData()) {
            if (book.getAdView() == null && book.getSelfNativeResponse() == null && book.getTtAd() == null && book.getTtNativeExpressAd() == null) {
                if (id.equals(book.getId())) {
                    return clickPosition;
                } else {
                    clickPosition++;
                }
            }
        }
        return -1;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_search_result;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    private void setupDropDownMenu() {
        // The headers are grade, subject and year; a fourth version column is added only when
        // AdConfigManager.filterBoxEnabled is false.
        String[] headers = {"年级", "科目", "年份"};
        if (!AdConfigManager.filterBoxEnabled) {
            headers = new String[]{"年级", "科目", "年份", "版本"};
        }
        GradeFilterAdapter adapter = new GradeFilterAdapter(this, headers, this, 0);
        dropDownMenu.setMenuAdapter(adapter);
        // The grade column label shows the grade loaded from the user profile in initView when
        // there is one, otherwise the plain grade header.
        dropDownMenu.setPositionIndicatorText(0, !TextUtils.isEmpty(grade) ? grade : "年级");
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; it lets collectAnswer receive collection-change
        // notices.
        EventBus.getDefault().register(this);
        keyGesture = SuperDataMan.getPref("mKeyGesture", "");
        UserExtBean userExtBean = UserExtDataMan.getInstance().loadUserExt();
        if (userExtBean != null) {
            grade = userExtBean.getGrade();
        }
        // Both lists use the same adapter type; bookType is still null at this point because it is
        // set only on click.
        bookAdapter = new SearchResultAdapter(this, bookType, mTencent, uiListener);
        answerAdapter = new SearchResultAdapter(this, bookType, mTencent, uiListener);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("mKeyword");
        intent.getIntExtra("mIntoType", 0);
        // The text is set before the watcher is added below, so the initial keyword does not
        // request suggestions or show the suggestion list.
        etSearch.setText(keyword);
        etSearch.setOnEditorActionListener(this);
        setupDropDownMenu();
        //书籍列表
        LinearLayoutManager bookManager = new LinearLayoutManager(this);
        rvBookList.setLayoutManager(bookManager);
        rvBookList.setAdapter(bookAdapter);
        //搜索提示
        LinearLayoutManager wordsManager = new LinearLayoutManager(this);
        rvSearchSuggestWords.setAdapter(wordsAdapter);
        rvSearchSuggestWords.setLayoutManager(wordsManager);
        //推荐列表

        LinearLayoutManager answerManager = new LinearLayoutManager(this);
        rvSuggestAnswer.setAdapter(answerAdapter);
        rvSuggestAnswer.setLayoutManager(answerManager);
        // The footer's tv_camera_again view calls startCoreWithCheck(2) through onFooterClicked.
        answerAdapter.addFooterView(createFooterView());
        // Pull-to-refresh is off and there is no auto load, so further pages come only from a
        // manual load-more through onRefresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(this::onRefresh);
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // When ClickGuard.isFastClick reports a fast repeat, the change is ignored
                // entirely, including the icon and visibility updates.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                String input = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    // Non-empty trimmed input asks the presenter for data by this text and shows
                    // the suggestion list and the clean icon.
                    presenter.loadVersionList(input);
                    hasInput = true;
                    ivCleanInput.setImageResource(R.drawable.ic_search_clean_input);
                    rvSearchSuggestWords.setVisibility(View.VISIBLE);
                    ivCleanInput.setVisibility(View.VISIBLE);
                } else {
                    hasInput = false;
                    ivCleanInput.setImageResource(R.drawable.ic_camera);
                    rvSearchSuggestWords.setVisibility(View.GONE);
                    // Empty input restores the camera icon, and updateCleanButton may then hide it
                    // on the restricted channel.
                    updateCleanButton();
                }
            }
        });
        wordsAdapter.setOnItemClickListener(this::onSuggestWordClick);
        bookAdapter.setOnItemClickListener(this::onBookClick);
        answerAdapter.setOnItemClickListener(this::onAnswerClick);
        updateCleanButton();
    }

    private View createFooterView() {
        // Inflated with a null parent because the adapter attaches it as a footer.
        View view = LayoutInflater.from(this).inflate(R.layout.item_suggest_and_recommend_footer, null, false);
        TextView tvCameraAgain = view.findViewById(R.id.tv_camera_again);
        tvCameraAgain.setOnClickListener(this::onFooterClicked);
        return view;
    }

    private void showAnswerView(boolean visible) {
        if (rvSuggestAnswer != null) {
            rvSuggestAnswer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void onFooterClicked(View view) {
        startCoreWithCheck(2);
    }

    /**
     * Load-more handler: it marks the request as an append and asks for the next page with the
     * same keyword and filters.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        Log.d("xupdate01", "上拉刷新");
        refreshing = true;
        page++;
        loadBooks();
    }

    private void onSuggestWordClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        rvSearchSuggestWords.setVisibility(View.GONE);
        // The tapped word becomes the new keyword, and the search restarts at page 1, replacing
        // the current list.
        keyword = (String) adapter.getData().get(position);
        page = 1;
        loadBooks();
    }

    /**
     * 打开答案页
     */
    private void onBookClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedBook = (BookInfo) adapter.getData().get(position);
        String id = selectedBook.getId();

        // The rank is computed before any redirect, so it survives the gesture screen in the
        // clickPosition field.
        clickPosition = findBookPosition(id);
        // The book type sent to the album depends only on whether the keyword begins with the
        // digits 978.
        if (keyword.startsWith("978")) {
            bookType = "is";
        } else {
            bookType = "ks";
        }
        // With a gesture lock the album is not opened here; the gesture screen starts with request
        // code 1, and onActivityResult continues from there.
        if (!TextUtils.isEmpty(keyGesture)) {
            Navigator.openGestureForResult(this, 1);
            return;
        }
        Navigator.openAnswerAlbum(this, selectedBook.getId(), bookType, clickPosition, source);
    }
    /***
     * 推荐列表项点击
     */
    private void onAnswerClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Recommendation rows always use type rec and pass -1 instead of a rank.
        bookType = "rec";
        selectedBook = (BookInfo) adapter.getData().get(position);
        if (!TextUtils.isEmpty(keyGesture)) {
            Navigator.openGestureForResult(this, 1);
            return;
        }
        Navigator.openAnswerAlbum(this, selectedBook.getId(), bookType, -1, source);
    }

    private void loadBooks() {
        // Skipped while finishing, so no loading dialog appears on a closing screen; complete or
        // showError dismisses the dialog.
        if (isFinishing())
            return;
        LoadingDialogs.showLoadingDefault(this);
        // Filters never chosen go as null, and filters set to an all option go as empty strings.
        presenter.search(keyword, grade, subject, version, publisher, String.valueOf(page), year, source);
    }

    private void loadNativeAd() {
        String unitId;
        // The first request uses the default search slot; later ones use the backAdUnitId saved
        // from the previous response.
        if (TextUtils.isEmpty(adUnitId)) {
            unitId = AdSlotConfig.interstitialSearchSlot;
        } else {
            unitId = adUnitId;
        }
        tataNative = new TataNative(this, unitId, new TataNative.TataNativeListener() {
            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                SearchResultActivity.this.nativeResponse = nativeResponse;
                Activity activity = SearchResultActivity.this;
                if (activity != null && !activity.isFinishing()) {
                    String depth = (String) nativeResponse.getExtra("depth");
                    // A daily cap for the search slot, keyed by the response's depth extra, can
                    // stop the show; the response is still kept in nativeResponse.
                    if (!GdtInterstitialUtils.canShowToday(AdSlotConfig.interstitialSearchSlot, depth)) {
                        return;
                    }
                    String from = (String) nativeResponse.getExtra("redirect");
                    // Saved before branching, so a follow-up request from loadAdOnce targets this
                    // backup unit.
                    adUnitId = (String) nativeResponse.getExtra("backAdUnitId");
                    // The redirect extra picks which helper shows the interstitial. For qq and tt
                    // the finish callback calls loadAdOnce, which allows one follow-up request.
                    if ("qq".equalsIgnoreCase(from)) {
                        String appId = (String) nativeResponse.getExtra("appId");
                        String posId = (String) nativeResponse.getExtra("posId");
                        GdtInterstitialUtils.loadInterstitial(SearchResultActivity.this, appId, posId, GdtInterstitialUtils.TYPE_OTHER, () -> {
                            onQqAdFinished();
                        });
                        // The impression is recorded on the book list view, and the show counts
                        // against the daily cap right after the load starts.
                        SearchResultActivity.this.nativeResponse.recordImpression(SearchResultActivity.this.rvBookList);
                        GdtInterstitialUtils.recordShow(AdSlotConfig.interstitialSearchSlot);
                    } else if ("yd".equalsIgnoreCase(from)) {
                        String posId = (String) nativeResponse.getExtra("posId");

                    } else if ("tt".equalsIgnoreCase(from)) {
                        String appId = (String) nativeResponse.getExtra("appId");
                        String posId = (String) nativeResponse.getExtra("posId");
                        TtInterstitialUtils.create().init(SearchResultActivity.this,appId,posId,()->{
                            onTtAdFinished();
                        });
                    } else {
                        // Any other redirect shows the response in a NativeAdDialog; the event is
                        // reported and the impression recorded before the dialog appears.
                        AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "1", AdEventReporter.AdSourceType.self);

                        SearchResultActivity.this.nativeResponse.recordImpression(SearchResultActivity.this.rvBookList);
                        NativeAdDialog dialog = new NativeAdDialog(SearchResultActivity.this, nativeResponse);
                        dialog.setOkListener(new NativeAdDialog.ActionCallback() {
                            @Override
                            public void handle() {
                                // The click is forwarded only while the screen is alive and a
                                // response is held.
                                if (!SearchResultActivity.this.isFinishing() && SearchResultActivity.this.nativeResponse != null) {
                                    nativeResponse.handleClick(SearchResultActivity.this.rvBookList);
                                }
                            }
                        });
                        dialog.show();
                        // Counts against the same daily cap as the qq path.
                        GdtInterstitialUtils.recordShow(AdSlotConfig.interstitialSearchSlot);
                    }
                }
            }



            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.i("ad", "fail");
            }

            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                String pkgs = "" + nativeResponse.getCreativeId();
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                String pkgs = "" + nativeResponse.getCreativeId();
            }

            private void onTtAdFinished() {
                loadAdOnce();
            }

            private void onQqAdFinished() {
                loadAdOnce();
            }
        });
        // Starts the request; results arrive in onNativeLoad or onNativeFail of the listener
        // above.
        tataNative.makeRequest();
    }

    private void showEmpty() {
        // Called from showBooks only for an empty first page; instead of setting an empty view, it
        // asks the presenter to load its book list.
        presenter.loadBookList();
    }

    private void updateCleanButton() {
        // On one analytics channel, and while the scanLimit preference is true (its default), the
        // icon is hidden; this method never makes it visible again.
        if ("oppo".equals(AnalyticsConfig.getChannel(this)) && SuperDataMan.getPref(AdConfigManager.PrefKey.scanLimit.name(), true)) {
            ivCleanInput.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps the ad in a new BookInfo whose ad field matches its type and inserts it at position,
     * shifting later rows. An object of any other type leaves the list unchanged. The method is
     * synchronized on the activity.
     */
    public synchronized void addAdToList(List<BookInfo> datas, Object adView, int position) {
        BookInfo bookDataBean = new BookInfo();
        if (adView instanceof TTFeedAd) {
            bookDataBean.setTtAd((TTFeedAd) adView);
            datas.add(position, bookDataBean);
        } else if (adView instanceof TTNativeExpressAd) {
            bookDataBean.setTtNativeExpressAd((TTNativeExpressAd) adView);
            datas.add(position, bookDataBean);
        } else if (adView instanceof NativeResponse) {
            bookDataBean.setSelfNativeResponse((NativeResponse) adView);
            datas.add(position, bookDataBean);
        } else if (adView instanceof NativeExpressADView) {
            bookDataBean.setAdView((NativeExpressADView) adView);
            datas.add(position, bookDataBean);
        }

    }

    public void loadAdOnce() {
        // needAdLoad is cleared after the first call, so at most one follow-up request is made per
        // activity, whichever ad finishes first; the initial request from initData does not pass
        // through here.
        if (needAdLoad) {
            loadNativeAd();
            needAdLoad = false;
        }
    }

    /**
     * 更新搜索提示词列表
     */
    @Override
    public void showSuggestWords(List<String> wordsList) {
        if (isFinishing())
            return;
        // Replaces the whole suggestion list; the list's visibility is handled by the text watcher
        // and the search actions.
        if (wordsAdapter != null)
            wordsAdapter.setList(wordsList);
    }

    @Override
    public void addExpressAds(List<TTNativeExpressAd> bookAdList, List<Integer> positions) {
        if (isFinishing()) {
            return;
        }
        // This local shadows the field: the local is the adapter's total, and this.bookCount is
        // the size of the latest page. positions are offsets within that page, so with 20 rows
        // after appending a page of 10, offset 3 maps to 3 + 20 - 10 = 13.
        int bookCount = bookAdapter.getItemCount();
        List<BookInfo> datas = bookAdapter.getData();
        int render = 0;
        int threeSize = positions.size();
        for (int i = 0; i < threeSize; i++) {
            int _index = positions.get(i) + bookCount - this.bookCount;
            // Offsets at or beyond the current row count are skipped; each accepted slot uses the
            // next ad, and the loop ends once every ad is placed.
            if (_index < bookCount) {
                addAdToList(datas, bookAdList.get(render), _index);
                render++;
            }
            if (render >= bookAdList.size()) {
                break;
            }
        }
        bookAdapter.notifyDataSetChanged();
        // The same offsets go into the recommendation list, but insertion uses the computed index
        // minus one: with an item count of 9 and suggestCount 8, offset 2 gives 2 + 9 - 8 = 3 and
        // the ad goes in at 2.
        int suggestCount = answerAdapter.getItemCount();
        List<BookInfo> adapterData = answerAdapter.getData();
        render = 0;
        for (int i = 0; i < threeSize; i++) {
            int _index = positions.get(i) + suggestCount - this.suggestCount;
            if (_index < suggestCount) {
                addAdToList(adapterData, bookAdList.get(render), _index - 1);
                render++;
            }
            if (render >= bookAdList.size()) {
                break;
            }
        }
        answerAdapter.notifyDataSetChanged();
        // Express ads are rendered only after both lists hold their wrappers.
        for (int i = 0; i < bookAdList.size(); i++) {
            TTNativeExpressAd ttNativeExpressAd = bookAdList.get(i);
            ttNativeExpressAd.render();
        }
    }

    @Override
    public void addNativeAd(NativeResponse bookAd, List<Integer> positions) {
        if (isFinishing()) {
            return;
        }
        int bookCount = bookAdapter.getItemCount();
        List<BookInfo> datas = bookAdapter.getData();
        int render = 0;
        int threeSize = positions.size();
        for (int i = 0; i < threeSize; i++) {
            // Same offset mapping as addExpressAds. The single response object is inserted at
            // every offset inside the list, because render is compared with positions.size()
            // rather than with an ad count.
            int _index = positions.get(i) + bookCount - this.bookCount;
            if (_index < bookCount) {
                addAdToList(datas, bookAd, _index);
                render++;
            }
            if (render >= positions.size()) {
                break;
            }
        }
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers string events here on the main thread; only a case-insensitive collect
     * notice refreshes the collected state of the book rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectAnswer(String notice) {
        if (!TextUtils.isEmpty(notice) && notice.equalsIgnoreCase("collect")) {
            // 收藏状态变化
            if (bookAdapter != null) {
                bookAdapter.refreshCollectState();
            }
        }
    }

    @Override
    public void complete() {
        // Ends the loading dialog that loadBooks shows.
        LoadingDialogs.dismissAll();
    }

    @Override
    public void removeExpressAd(NativeExpressADView adView) {
        // Ad wrappers are matched by the hash code of their view, and only the first match in each
        // list is removed.
        int renderCount = bookAdapter.getData().size();
        for (int i = 0; i < renderCount; i++) {
            BookInfo bookInfo = bookAdapter.getData().get(i);
            NativeExpressADView nativeExpressADView = bookInfo.getAdView();
            if (nativeExpressADView != null && nativeExpressADView.hashCode() == adView.hashCode()) {
                bookAdapter.getData().remove(i);
                bookAdapter.notifyItemRemoved(i);
                break;
            }
        }
        for (int i = 0; i < answerAdapter.getData().size(); i++) {
            BookInfo bookInfo = answerAdapter.getData().get(i);
            NativeExpressADView nativeExpressADView = bookInfo.getAdView();
            if (nativeExpressADView != null && nativeExpressADView.hashCode() == adView.hashCode()) {
                answerAdapter.getData().remove(i);
                answerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same placement as addExpressAds, for express ad views, except that no render call follows.
     */
    @Override
    public void addExpressViews(List<NativeExpressADView> bookAdList, List<Integer> positions) {
        if (isFinishing()) {
            return;
        }
        int bookCount = bookAdapter.getItemCount();
        List<BookInfo> datas = bookAdapter.getData();
        int render = 0;
        int threeSize = positions.size();
        for (int i = 0; i < threeSize; i++) {
            int _index = positions.get(i) + bookCount - this.bookCount;
            if (_index < bookCount) {
                addAdToList(datas, bookAdList.get(render), _index);
                render++;
            }
            if (render >= bookAdList.size()) {
                break;
            }
        }
        bookAdapter.notifyDataSetChanged();
        int suggestCount = answerAdapter.getItemCount();
        List<BookInfo> adapterData = answerAdapter.getData();
        render = 0;
        for (int i = 0; i < threeSize; i++) {
            int _index = positions.get(i) + suggestCount - this.suggestCount;
            if (_index < suggestCount) {
                addAdToList(adapterData, bookAdList.get(render), _index - 1);
                render++;
            }
            if (render >= bookAdList.size()) {
                break;
            }
        }
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void initData() {
        // Runs the first search and then the first interstitial request, which uses the default
        // slot because adUnitId is still null.
        loadBooks();
        loadNativeAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no intent are ignored, whatever their request code.
        if (data == null) {
            return;
        }
        // Request 16 with lock set opens the album for the remembered book, with an empty source.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            boolean lock = data.getBooleanExtra("lock", false);
            if (lock) {
                Navigator.openAnswerAlbum(this, selectedBook.getId(), bookType, clickPosition, "");
            }
        }else if(requestCode == 1&&resultCode==RESULT_OK){
            String bookId=data.getStringExtra("result");
              //弹窗
                 presenter.showBookDialog(this,bookId);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter selections live in the FilterState singleton, so they are cleared here to
        // keep them out of the next search screen.
        FilterState.getInstance().clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击搜索按钮回调
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏键盘
            InputMethodManager imm = ((InputMethodManager) etSearch.getContext().getSystemService(INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Unlike in the text watcher, the keyword here is the untrimmed text.
            keyword = etSearch.getText().toString();
            page = 1;
            rvSearchSuggestWords.setVisibility(View.GONE);
            loadBooks();
            return true;
        }
        return false;
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // Positions 0 to 2 read FilterState.selectedValue, and position 3 reads publisher and
        // version; an all option becomes an empty string, so that filter is dropped.
        if (!TextUtils.isEmpty(positionTitle)) {
            dropDownMenu.setPositionIndicatorText(position, positionTitle);
        }
        switch (position) {
            case 0:
                grade = FilterState.getInstance().selectedValue;
                if (grade.equals("全部年级")) {
                    grade = "";
                }
                break;
            case 1:
                subject = FilterState.getInstance().selectedValue;
                if (subject.equals("全部科目")) {
                    subject = "";
                }
                break;
            case 2:
                year = FilterState.getInstance().selectedValue;
                if (year.equals("全部年份")) {
                    year = "";
                }
                break;
            case 3:
                publisher = FilterState.getInstance().publisher;
                version = FilterState.getInstance().version;
                if (publisher.equals("全部")) {
                    publisher = "";
                }
                if (version.equals("全部版本")) {
                    version = "";
                }
                break;
        }
        // Any filter change restarts the search at page 1 with the text currently in the box.
        keyword = etSearch.getText().toString();
        page = 1;
        loadBooks();
        dropDownMenu.close();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest launch.
        setIntent(intent);
        String keyword = intent.getStringExtra("mKeyword");
        this.keyword = keyword;
        etSearch.setText(keyword);
        page = 1;
        // setText above fires the text watcher, which can show the suggestion list, so the list is
        // hidden again before the full search.
        rvSearchSuggestWords.setVisibility(View.GONE);
        loadBooks();
    }

    @Override
    public void showBooks(List<BookInfo> books) {
        if (isFinishing())
            return;
        // Versions are filtered before counting, so bookCount and the ad offsets refer to the
        // filtered page.
        BookVersionFilter.filterBookVersions(books);
        rvSearchSuggestWords.setVisibility(View.GONE);
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        if (books == null || books.size() == 0) {
            bookCount = 0;
            // Only an empty first page from a fresh search falls back to showEmpty; an empty
            // load-more page just clears the append flag.
            if (refreshing == false && page == 1) {
                showEmpty();
            }
            refreshing = false;
        } else {
            if (bookAdapter == null) return;
            rvBookList.setVisibility(View.VISIBLE);
            bookCount = books.size();
            // A non-empty result hides the recommendation list.
            showAnswerView(false);
            if (refreshing) {
                bookAdapter.addData(books);
                refreshing = false;
            } else {
                bookAdapter.setList(books);
            }
            // Ad placement is requested again for each new page, so the ads land inside that page.
            presenter.reset();
            presenter.requestNativeAd(this, bookAdapter);
        }
    }


    /**
     * 更新推荐列表
     */

    @Override
    public void showSuggestBooks(List<BookInfo> books) {
        if (isFinishing())
            return;
        showAnswerView(true);
        BookVersionFilter.filterBookVersions(books);
        // Recorded for the offset mapping in addExpressAds and addExpressViews on the answer list.
        suggestCount = books.size();
        if (answerAdapter != null)
            answerAdapter.setList(books);
        Log.d("xupdate01", "showSuggestBooks");
        presenter.reset();
        presenter.requestNativeAd(this, answerAdapter);
    }

    @Override
    public void showError() {
        if (isFinishing())
            return;
        LoadingDialogs.dismissAll();
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        refreshing = false;
        // The error view is set as the book list's empty view, so it appears only while that list
        // has no rows.
        bookAdapter.setEmptyView(EmptyViewFactory.create(this, R.drawable.ld_error, "网络有点差，刷新试试吧~"));
    }
}
