/*
 * Shows one answer set as horizontally paged images, with a numbered tab strip, collect, share,
 * feedback and eyeshield actions, and ad pages spliced into the list. parseIntent turns the
 * intent's image list into AnswerDetailBean entries in answerDetails, which both the pager adapter
 * and the tab adapter read. Ad callbacks insert or replace an entry at adInsertPos and then
 * refresh both views. Page selection updates currentIndex, the viewed-index list and cached
 * preferences, then asks loadAdAt whether an ad slot sits next to the new page. Collect state
 * comes from the local database and the presenter's callbacks, and leaving saves reading progress
 * and returns currentIndex to the caller.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.NewViewPagerAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.lorlero.partnerhomework.bean.AnswerDetailBean;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.mvp.view.AdView;
import com.lorlero.partnerhomework.presenter.AdPresenter;
import com.lorlero.partnerhomework.util.ProgressColors;
import com.lorlero.partnerhomework.util.TouchSimulator;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.ScoreDialogHelper;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.lorlero.partnerhomework.ui.dialog.FeedbackDialog;
import com.lorlero.partnerhomework.ui.dialog.NativeAdDialog;
import com.lorlero.partnerhomework.ui.dialog.ShareAnswerDialog;
import com.lorlero.partnerhomework.widget.ViewPagerLayoutManager;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.StatisticsUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's AdView, receiving ad and collect results, and as the adapter's
 * AdActionListener, receiving page taps and item actions.
 */
public class ViewPagerActivity extends QQLoginBaseActivity implements AdView, NewViewPagerAdapter.AdActionListener {

    @BindView(R.id.ll_bottom_bar)
    LinearLayout llBottomBar;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.rv_viewpager)
    RecyclerView rvViewpager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.layout_navigation)
    ConstraintLayout layoutNavigation;
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.t_navigationRight)
    TextView tNavigationRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.fl_eyeshield)
    FrameLayout flEyeshield;


    private ViewPagerLayoutManager layoutManager;
    private int startIndex; // 起始位置索引
    private NewViewPagerAdapter pagerAdapter;
    private AdPresenter presenter = new AdPresenter();

    private String title;
    private String coverUrl = "";
    private boolean uiVisible = true;

    /**
     * Answer pages and inserted ad entries in display order, so a list position counts ads too; ad
     * callbacks, the page listener and both adapters all index into it.
     */
    private List<AnswerDetailBean> answerDetails = Collections.synchronizedList(new ArrayList<>());
    private String lastIdx;
    private String mCode;
    private String answerId;
    private String sourceType;
    private List<AlbumResultBean.ImageBean> imageList;
    private String userId;
    /**
     * Ad slots counted in answer images rather than list positions; getListPosition maps each slot
     * to a list index once ads have shifted entries.
     */
    private List<Integer> adPositions = new ArrayList<>();
    /**
     * Answer indexes in the order viewed, repeats included, handed to saveReadingProgress when
     * leaving.
     */
    private List<Integer> viewedIndexes = new ArrayList<>();
    private CommonNavigator indicatorNavigator;
    private int currentIndex;
    /**
     * Ad ids chosen by collect state; a -1 entry means a single slot is placed near the current
     * page instead of using the ids themselves.
     */
    private ArrayList<Integer> adIdList;
    /**
     * List index the next loaded ad goes into; loadAdAt sets it before presenter.loadAd, and the
     * ad callbacks read it when the ad arrives.
     */
    private int adInsertPos = 0;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_viewpager;
    }

    /**
     * 根据图片索引查找对应的列表位置
     */
    private int getListPosition(int position) {
        // Counts down one for each answer entry, skipping ads, and returns the index where the
        // counter hits zero, which is the entry after the first `position` answers. For [answer,
        // answer, ad, answer], position 2 returns 2 and position 0 returns 0. Position 3 returns
        // -1 because the loop ends before the counter reaches zero, as does any call on an empty
        // list.
        if (position > answerDetails.size()) return -1;

        for (int i = 0; i < answerDetails.size(); i++) {
            if (position == 0) return i;
            if (!answerDetails.get(i).isAd()) position -= 1;
        }
        return -1;
    }

    /**
     * 收藏答案或引导登录
     */
    private void collectAnswer() {
        // Without a logged-in user it opens the login dialog and stops. Otherwise the database
        // decides between adding and removing, and the button changes only when the presenter
        // reports success through onCollectSuccess or onCancelCollectSuccess.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ToastUtils.show("您还未登录");
            Navigator.showLoginDialog(this, mTencent, uiListener);
            return;
        }

        HomeworkDb database = HomeworkDb.getInstance();
        if (!database.exists(answerId, user.getOpenId())) {
            presenter.addFavorite(user.getOpenId(), answerId, sourceType);
        } else {
            presenter.removeFavorite(user.getOpenId(), answerId);
        }
    }

    /**
     * 处理返回操作，提示收藏到首页
     */
    private void handleBack() {
        User user = UserDataMan.getUserDataMan().getUser();
        // Logged-out users and answers already collected leave at once with progress saved; only
        // an uncollected answer with a user gets the collect prompt.
        if (user == null || HomeworkDb.getInstance().exists(answerId, user.getOpenId())) {
            saveProgress();
            finishWithResult();
            return;
        }

        CostomAlterDialog dialog = CostomAlterDialog.newInstance("收藏到首页，查看答案更方便哦", "取消", "确定");
        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {
                saveProgress();
                finishWithResult();
            }

            @Override
            public void onRightBtnClick() {
                // Confirming collects and marks the button straight away but keeps the activity
                // open; only the left button saves progress and finishes.
                collectAnswer();
                showCollected();
            }
        });
        dialog.show(this);
    }

    /**
     * Mirrors the database state; computeAdPositions picks its ad id list by it, and page changes
     * load ads only while it is false.
     */
    private boolean collected = false;

    private void refreshCollectState() {
        User user = UserDataMan.getUserDataMan().getUser();
        // Runs inside parseIntent before computeAdPositions, which depends on the collected flag
        // set here.
        if (user == null || !HomeworkDb.getInstance().exists(answerId, user.getOpenId())) {
            collected = false;
            showNotCollected();
        } else {
            collected = true;
            showCollected();
        }
    }

    private void showCollected() {
        if (tvCollect != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvCollect.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_white_button_bordered_rad5_solid_white));
            }
            tvCollect.setText("已收藏");
            tvCollect.setTextColor(Color.parseColor("#727272"));
        }
    }

    private boolean eyeshieldOn = false;

    private void toggleEyeshield() {
        // A background of 0 makes the overlay fully transparent; turning it on tints the overlay
        // and swaps the right-hand icon so the two stay in step.
        if (eyeshieldOn) {
            flEyeshield.setBackgroundColor(0);
            eyeshieldOn = false;
            ivRight.setImageResource(R.mipmap.ic_volume);
        } else {
            flEyeshield.setBackgroundColor(ProgressColors.progressColor(30));
            eyeshieldOn = true;
            ivRight.setImageResource(R.mipmap.ic_volume_off);
        }
    }

    private void showNotCollected() {
        if (tvCollect != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvCollect.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button_accent_rad5));
            }
            tvCollect.setBackgroundResource(R.drawable.bg_button_accent_rad5);
            tvCollect.setText("收藏到书单");
            tvCollect.setTextColor(Color.parseColor("#6F4646"));
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // startIndex is a 0-based pager position and currentIndex is a 1-based image number: an
        // index extra of 4 opens list position 4 and makes currentIndex 5.
        startIndex = intent.getIntExtra("index", 0);
        currentIndex = startIndex + 1;
        coverUrl = intent.getStringExtra("coverUrl");
        title = intent.getStringExtra("title");
        answerId = intent.getStringExtra("id");
        sourceType = intent.getStringExtra("sourceType");
        lastIdx = intent.getStringExtra("lastIdx");
        mCode = intent.getStringExtra("mCode");
        imageList = (List<AlbumResultBean.ImageBean>) intent.getSerializableExtra("imgList");

        // 构造答案详情数据
        for (AlbumResultBean.ImageBean image : imageList) {
            AnswerDetailBean detail = new AnswerDetailBean();
            detail.setAnswerUri(image.getAnswerURL());
            detail.setAnswerIndex(image.getIdx());
            answerDetails.add(detail);
        }

        refreshCollectState();
        computeAdPositions();
        // The opening page counts as viewed before any scroll.
        viewedIndexes.add(currentIndex);

        StatisticsUtils.saveTotalDetailPage();
        userId = presenter.getUserId();

        // 保存缓存
        HashMap<String, String> cacheMap = new HashMap<>();
        cacheMap.put("mKeySaveShowBookCacheAnswerId", answerId);
        cacheMap.put("mKeySaveShowBookCacheIdx", String.valueOf(currentIndex));
        cacheMap.put("mKeySaveShowBookCacheUserId", userId);
        cacheMap.put("mKeySaveShowBookCachePreIdx", lastIdx);
        cacheMap.put("mKeySaveShowBookCacheViewSeq", String.valueOf(currentIndex));
        SuperDataMan.savePref(cacheMap);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        tvNavigationTitle.setText(getResources().getString(R.string.search_title));
        tNavigationRight.setText("反馈");
        tNavigationRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.ic_volume);
        ivRight.setVisibility(View.VISIBLE);
        // parseIntent must run before initPager and initIndicator, which read answerDetails, and
        // loadAdAt needs both adPositions and the adapter to exist.
        parseIntent();
        initPager();
        initIndicator();
        loadAdAt(startIndex);
    }

    @Override
    public void onImageTapped() {
        // Each tap flips the top bar and bottom bar together between gone and visible.
        if (uiVisible) {
            if (layoutNavigation != null) layoutNavigation.setVisibility(View.GONE);
            if (llBottomBar != null) llBottomBar.setVisibility(View.GONE);
            uiVisible = false;
        } else {
            if (layoutNavigation != null) layoutNavigation.setVisibility(View.VISIBLE);
            if (llBottomBar != null) llBottomBar.setVisibility(View.VISIBLE);
            uiVisible = true;
        }
    }

    @Override
    public void onItemAction(int position) {
        // Advances to the next page and, while not collected, checks for an ad slot beside that
        // page.
        rvViewpager.smoothScrollToPosition(position + 1);
        if (!collected) {
            loadAdAt(position + 1);
        }
    }

    @Override
    public void onSelfAdLoaded(NativeResponse nativeResponse) {
        // Wraps the self-rendered ad in a new entry. If the target entry is already an ad it is
        // replaced and the size stays the same; otherwise the ad is inserted and later entries
        // shift. With 10 entries and adInsertPos 3 pointing at an answer, that answer moves to 4
        // and the list grows to 11.
        if (adInsertPos < (answerDetails.size() + 1)) {
            AnswerDetailBean adDetail = new AnswerDetailBean();
            adDetail.setSelfAd(nativeResponse);
            AnswerDetailBean target = answerDetails.get(adInsertPos);
            Log.e("NewViewPagerActivity4", "插入广告:" + adInsertPos);
            if (target.isAd()) {
                answerDetails.remove(adInsertPos);
                answerDetails.add(adInsertPos, adDetail);
            } else {
                answerDetails.add(adInsertPos, adDetail);
            }
        }
        // Both the pager and the tab strip are rebuilt, so the tab count follows the new list
        // size.
        refreshAds();
    }

    @Override
    public void onCollectSuccess() {
        collected = true;
        showCollected();
        // Posts the string "collect" on the default EventBus so subscribers elsewhere can refresh
        // their collect state.
        EventBus.getDefault().post("collect");
    }

    @Override
    public void onCancelCollectSuccess() {
        collected = false;
        showNotCollected();
        EventBus.getDefault().post("collect");
    }

    @Override
    public void onExpressAdReloaded(List<TTNativeExpressAd> ads) {
        // Unlike onExpressAdLoaded, this destroys the express ad being replaced before dropping
        // its entry.
        if (adInsertPos < (answerDetails.size() + 1)) {
            AnswerDetailBean adDetail = new AnswerDetailBean();
            adDetail.setExpressAd(ads.get(0));
            AnswerDetailBean target = answerDetails.get(adInsertPos);
            Log.e("NewViewPagerActivity3", "插入广告:" + adInsertPos);
            if (target.isAd()) {
                if (answerDetails.get(adInsertPos).getExpressAd() != null) {
                    answerDetails.get(adInsertPos).getExpressAd().destroy();
                }
                answerDetails.remove(adInsertPos);
                answerDetails.add(adInsertPos, adDetail);
            } else {
                answerDetails.add(adInsertPos, adDetail);
            }
        }
        refreshAds();
    }

    @Override
    public void onExpressAdLoaded(List<TTNativeExpressAd> ads) {
        // Only the first ad in the list is used; an ad entry already at the slot is replaced
        // without being destroyed.
        if (adInsertPos < (answerDetails.size() + 1)) {
            AnswerDetailBean adDetail = new AnswerDetailBean();
            adDetail.setExpressAd(ads.get(0));
            AnswerDetailBean target = answerDetails.get(adInsertPos);
            Log.e("NewViewPagerActivity3", "插入广告:" + adInsertPos);
            if (target.isAd()) {
                answerDetails.remove(adInsertPos);
                answerDetails.add(adInsertPos, adDetail);
            } else {
                answerDetails.add(adInsertPos, adDetail);
            }
        }
        refreshAds();
    }

    @Override
    public void onQqAdLoaded(List<NativeExpressADView> ads) {
        // Uses the first native express view the same way, replacing an ad entry or inserting
        // before an answer.
        if (adInsertPos < (answerDetails.size() + 1)) {
            AnswerDetailBean adDetail = new AnswerDetailBean();
            adDetail.setQqAd(ads.get(0));
            AnswerDetailBean target = answerDetails.get(adInsertPos);
            Log.e("NewViewPagerActivity2", "插入广告:" + adInsertPos);
            if (target.isAd()) {
                answerDetails.remove(adInsertPos);
                answerDetails.add(adInsertPos, adDetail);
            } else {
                answerDetails.add(adInsertPos, adDetail);
            }
        }
        refreshAds();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Limits the score-dialog count and prompt to the first resume of this activity instance.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because a login can finish while the activity is paused.
        userId = presenter.getUserId();
        if (firstResume) {
            firstResume = false;
            ScoreDialogHelper.countBookDetailView();
            ScoreDialogHelper.showScoreDialog(this);
        }
    }

    @OnClick({R.id.share, R.id.tv_collect, R.id.t_navigationRight, R.id.iv_right, R.id.t_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.t_navigation:
                handleBack();
                break;
            case R.id.tv_collect:
                collectAnswer();
                break;
            case R.id.t_navigationRight:
                showFeedbackDialog();
                break;
            case R.id.iv_right:
                toggleEyeshield();
                break;
            case R.id.share:
                shareAnswer();
                break;
        }
    }

    /**
     * notifyDataSetChanged rebinds every page, since an insert shifts all the positions after it.
     */
    private void refreshAds() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (indicatorNavigator != null) {
            indicatorNavigator.l();
        }
    }

    private void saveProgress() {
        // Sends the current image number, the caller's last index and every viewed index.
        presenter.saveReadingProgress(userId, answerId, String.valueOf(currentIndex), lastIdx, viewedIndexes);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Returned as an int; the album reads it with getIntExtra.
        data.putExtra("lastIdx", currentIndex);
        // RESULT_OK is always set here, whether or not the user changed page.
        setResult(RESULT_OK, data);
        finish();
    }

    private void computeAdPositions() {
        // 根据收藏状态获取广告位置
        adIdList = collected ? TouchSimulator.getPendingIds() : TouchSimulator.getSelectedIds();

        if (adIdList.contains(-1)) {
            // 只在当前页前后相隔两页处放一个广告位
            if (answerDetails.size() <= 5) return;
            if (answerDetails.size() - currentIndex >= 3) {
                adPositions.add(currentIndex + 2);
            } else {
                adPositions.add(currentIndex - 2);
            }
        } else {
            adPositions.addAll(adIdList);
        }
    }

    private void initPager() {
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL);
        pagerAdapter = new NewViewPagerAdapter(this);
        rvViewpager.setLayoutManager(layoutManager);
        rvViewpager.setAdapter(pagerAdapter);
        pagerAdapter.setListener(this);
        pagerAdapter.setAnswers(answerDetails);
        // No ads exist yet, so startIndex is both the image position and the list position here.
        rvViewpager.scrollToPosition(startIndex);
        initPageListener();
    }

    private void loadAdAt(int position) {
        // Takes the first slot whose list index is exactly one away from the given position,
        // points adInsertPos at it, resets the presenter's fallback fields and starts a load. An
        // unresolvable slot (-1) ends the search. With no ads inserted, slot 7 maps to index 7, so
        // positions 6 and 8 trigger it.
        for (Integer adPos : adPositions) {
            int listPos = getListPosition(adPos);
            if (listPos == -1) return;
            if (Math.abs(listPos - position) == 1) {
                adInsertPos = listPos;
                presenter.fallbackPending = true;
                presenter.backAdUnitId = null;
                presenter.loadAd(this, pagerAdapter);
                Log.e("NewViewPagerActivity1", "开始加载广告:" + adInsertPos);
                return;
            }
        }
    }

    private void shareAnswer() {
        // The link carries answerId, and the share dialog also gets the title and cover image URL.
        String shareText = "我刚刚找到了一份作业答案，点击查看" + title;
        ShareAnswerDialog.newInstance(title, "web",
                "https://share.example/homeworkapi/h5.s?h=ZYBookShareBanXueHandler&answerID=" + answerId, coverUrl,
                shareText).show(this);
    }

    private void initIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        indicatorNavigator = new CommonNavigator(this);
        indicatorNavigator.setSkimOver(true);
        // One tab per list entry, ad entries included, so tab numbers count list positions rather
        // than answer indexes.
        indicatorNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int a() {
                return answerDetails != null ? answerDetails.size() : 0;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(0xFFF6B900);
                indicator.setLineHeight(DensityUtil.dip2px(ViewPagerActivity.this, 2));
                indicator.setLineWidth(DensityUtil.dip2px(ViewPagerActivity.this, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView c(Context context, int index) {
                // Labels each tab with index + 1 and routes its click to onTabClicked.
                net.lucode.hackware.magicindicator.d.c.e.a_2 title = new net.lucode.hackware.magicindicator.d.c.e.a_2(context);
                title.setNormalColor(Color.parseColor("#9E9E9E"));
                title.setSelectedColor(Color.parseColor("#F6B900"));
                title.setText(String.valueOf(index + 1));
                title.setTextSize(14);
                title.setOnClickListener(v -> onTabClicked(index, v));
                return title;
            }

            private void onTabClicked(int position, View view) {
                // Moves the tab selection at once instead of waiting for the scroll to settle on a
                // page.
                rvViewpager.smoothScrollToPosition(position);
                magicIndicator.b(position);
                magicIndicator.onPageScrolled(position, 0, 0);
            }
        });

        magicIndicator.setNavigator(indicatorNavigator);
        // Selects the opening tab to match the pager's starting position.
        magicIndicator.b(startIndex);
    }

    private void showFeedbackDialog() {
        FeedbackDialog dialog = new FeedbackDialog();
        // The dialog reports the chosen reason as a position, which is passed on unchanged.
        dialog.setListener(position -> submitFeedback(position));
        dialog.show(this);
    }

    private void submitFeedback(final int reasonIndex) {
        // The reason index goes out as a string along with answerId and mCode.
        presenter.submitFeedbackAsync(this, answerId, mCode, String.valueOf(reasonIndex));
    }

    private void initPageListener() {
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                StatisticsUtils.saveTotalDetailPage();
                if (answerDetails != null) {
                    AnswerDetailBean detail = answerDetails.get(position);
                    int idx = detail.getAnswerIndex();

                    if (idx != 0) {
                        currentIndex = idx;
                        viewedIndexes.add(currentIndex);
                    }
                }

                HashMap<String, String> cacheMap = new HashMap<>();
                // Appends to the stored sequence, so a stored "5" becomes "5,6" on reaching image
                // 6.
                String viewSeq = SuperDataMan.getPref("mKeySaveShowBookCacheViewSeq", "");
                cacheMap.put("mKeySaveShowBookCacheViewSeq", viewSeq + "," + currentIndex);
                cacheMap.put("mKeySaveShowBookCacheIdx", String.valueOf(currentIndex));
                SuperDataMan.savePref(cacheMap);

                if (magicIndicator != null) {
                    magicIndicator.b(position);
                    magicIndicator.onPageScrolled(position, 0, 0);
                }

                // Collected answers open the native ad dialog on pages listed in adIdList, unless
                // it holds -1; uncollected answers look for an adjacent ad slot instead.
                if (collected) {
                    if (!adIdList.contains(-1) && adIdList.contains(position + 1)) {
                        new NativeAdDialog(ViewPagerActivity.this);
                    }
                } else {
                    loadAdAt(position);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Released pages are only logged; the list entries themselves stay in place.
                Log.e("NewViewPagerActivity", "释放位置:" + position + " 下一页:" + isNext);
            }
        });
    }
}
