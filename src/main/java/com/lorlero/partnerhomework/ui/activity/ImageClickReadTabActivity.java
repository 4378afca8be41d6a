/*
 * Shows a read-along book as a swipeable set of page images, with a recording and scoring panel
 * for the selected line. Static entry points put the book, a start page and a "from" flag into an
 * Intent. onCreate builds a ReadSessionController for playback, wires the views and wraps
 * PageAdapter in TextBookPagerAdAdapter at the saved reading position. Page changes flow through
 * onPageSelected into showPage, which updates the controller and persists the position. Line taps
 * from the fragments reach showLine or setLineToController, which configure peiyinView. Favourites
 * need a logged-in user, and that login goes through the Tencent SDK, whose result returns via
 * onActivityResult.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import b.h.b.a.c_2;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.adapter.TextBookPagerAdAdapter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.bean.DianDuLine;
import com.lorlero.partnerhomework.bean.DianDuPage;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.DianDuPositionDataMan;
import com.lorlero.partnerhomework.data.FavoriteStore;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.record.ReadRecord;
import com.lorlero.partnerhomework.record.ReadRecordStore;
import com.lorlero.partnerhomework.ui.dialog.MessageDialog;
import com.lorlero.partnerhomework.ui.dialog.ReadCatalogDialog;
import com.lorlero.partnerhomework.ui.fragment.ImageClickReadFragment;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.RewardAdManager;
import com.lorlero.partnerhomework.view.DianDuPeiyinView;
import com.lorlero.partnerhomework.view.ReadSessionController;
import com.githang.statusbar.StatusBarCompat;
import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.base.R;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.readfollow.FollowReadUtils;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImageClickReadTabActivity extends ETNoBackFragmentActivity {

    /**
     * Read as the fragment showing the current page. showLineInFragment, scoreRead and the record
     * listeners cast it to ImageClickReadFragment, and a null value makes them skip the fragment
     * call.
     */
    public Fragment currentFragment;
    private ImageView loopButton;
    private DianDuPeiyinView peiyinView;
    private DianDu book;
    /**
     * Starts as the page from the Intent, which seeds readController. initCurrentPage then
     * replaces it with the page at the saved reading position.
     */
    private DianDuPage currentPage;
    private ReadSessionController readController;
    private TextView cnTextView,pageCountText;
    private ViewPager viewPager;
    private Context context;
    private View closeView;
    private ImageView favoriteButton;
    /**
     * Set in each onResume and used by onPause to add the time spent on screen to a stored running
     * total.
     */
    private long startTime;
    private TextView scoresView;
    private PagerSlidingTabStrip tabStrip;
    private TextBookPagerAdAdapter pagerAdapter;
    /**
     * Keyed by the page's index in book.getPages(), not by page id, so the keys only match while
     * the page list keeps its order. It is filled on the UI thread once the background load in
     * onCreate finishes. PageAdapter
     * applies stored scores only to indexes present here.
     */
    private HashMap<Integer,List<ReadRecord>> pageRecords = new HashMap<>();
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance is alive.
     */
    public static ImageClickReadTabActivity instance;
    private View adContainer;
    public Tencent tencent;
    public UserInfo userInfo;
    /**
     * Handed to the login dialog and to the Tencent result callbacks in onActivityResult. Its
     * doComplete feeds the login JSON into initOpenidAndToken.
     */
    public QQLoginBaseActivity.BaseUiListener qqListener;

    /**
     * Called once from onCreate. toggleFavorite keeps the icon in step after that, so this only
     * sets the starting state.
     */
    private void refreshFavoriteIcon() {
        if (FavoriteStore.getInstance().isFavorite(book.getId())) {
            favoriteButton.setImageResource(R.mipmap.ic_read_collect);
        } else {
            favoriteButton.setImageResource(R.mipmap.ic_read_uncollect);
        }
    }

    /**
     * A logged-out user gets the login dialog and nothing changes. Removing updates the local
     * store, the icon and the server together. Adding sends the server request first, and the
     * local store, icon and toast only update once a DianDu with at least one page is available,
     * either cached or freshly queried.
     */
    private void toggleFavorite() {
        if(UserDataMan.getUserDataMan().getUser()==null){
            Navigator.showLoginDialog(this,tencent,qqListener);
            return;
        }
        if (FavoriteStore.getInstance().isFavorite(book.getId())) {
            FavoriteStore.getInstance().removeFavorite(book);
            favoriteButton.setImageResource(R.mipmap.ic_read_uncollect);

            MonitorDataMan.getDataMan().transfer("" + book.getId(), UserConfig.product+"-diandu-unfavor");
            unfavorBook(String.valueOf(book.getId()));
        } else {

            favorBook(String.valueOf(book.getId()));

            String bookId = String.valueOf(book.getId());
            DianDu dianDu = StudyDataMan.getInstance().getCachedDianDu(bookId);
            // The cached copy is used only when it has pages. Otherwise the full book is fetched,
            // because the local favourite store is given a complete DianDu rather than the lighter
            // copy held in book.
            if(dianDu!=null && dianDu.getPages()!=null && dianDu.getPages().size()!=0){
                FavoriteStore.getInstance().addFavorite(dianDu);
                favoriteButton.setImageResource(R.mipmap.ic_read_collect);
                ToastUtils.show("已订阅本书");
            }else{
                StudyDataMan.getInstance().queryDianDuById(bookId,new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object task, Object data) {
                        // The query can finish after the user has left. Returning here keeps the
                        // icon and toast from being touched on a finishing activity.
                        if(isFinishing()){
                            return;
                        }
                        DianDu dd = (DianDu) data;
                        if (dd==null || dd.getPages()==null || dd.getPages().size()<=0) {
                            ToastUtils.show("服务器错误");
                        } else {
                            FavoriteStore.getInstance().addFavorite(dd);
                            favoriteButton.setImageResource(R.mipmap.ic_read_collect);
                            ToastUtils.show("已订阅本书");

                            MonitorDataMan.getDataMan().transfer("" + book.getId(), UserConfig.product+"-diandu-favor");
                        }
                    }

                    @Override
                    public void onFail(Object task, String msg) {
                        ToastUtils.show("打开失败,请检查网络是否可用");
                    }
                });
            }

        }
    }

    /**
     * Returns silently when no user is logged in. The server call is keyed by the user's openId
     * and the book id as a decimal string.
     */
    private void favorBook(String bookIdStr) {

        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            return;
        }

        AccountApi.getInstance().addFavoriteBook(user.getOpenId(), bookIdStr, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object task, Object data) {
                ((BaseBean) data).getCode();
            }

            @Override
            public void onFail(Object task, String msg) {

            }
        });
    }

    /**
     * Counterpart of favorBook for removal. It has the same no-user early return and the same key
     * pair.
     */
    private void unfavorBook(String bookIdStr) {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            return;
        }
        AccountApi.getInstance().removeFavoriteBook(user.getOpenId(), bookIdStr, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object task, Object data) {
                BaseBean bean = (BaseBean) data;

            }

            @Override
            public void onFail(Object task, String msg) {

            }
        });
    }

    /**
     * Linear scan matching page ids rather than object identity, because currentPage may be a
     * separately deserialized copy. For example, with page ids [11, 12, 13] and currentPage id 13
     * it returns 2. When no id matches it returns -1.
     */
    private int findCurrentPageIndex() {
        List<DianDuPage> pages = book.getPages();
        for (int i = 0; i < pages.size(); i++) {
            DianDuPage page = pages.get(i);
            if (page.getId() == currentPage.getId()) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Shared by the unlock button and loadRewardAd. On success it bumps the stored unlock count,
     * stamps today as the last unlock day and hides the panel. initAdView reads both values back
     * the next time the panel is built.
     */
    RewardAdManager.RewardAdCallback unlockListener=new RewardAdManager.RewardAdCallback() {
        @Override
        public void onFail() {
            Toast.makeText(context, "解锁失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            Toast.makeText(context, "亲，课程已经成功解锁了!,快来学习吧", Toast.LENGTH_SHORT).show();
            int adCount = SuperDataMan.getPref("_AdSignUp_day_fristpager", 0);
            SuperDataMan.savePref("_AdSignUp_day_fristpager", adCount + 1);
            SuperDataMan.savePref("_last_unlock_course_time_fristpager", TimeUtil.getToday());
            adContainer.setVisibility(View.GONE);
        }
    };

    /**
     * Builds the unlock panel, which only runs for launches with from == 0. The unlock button
     * reloads a failed reward ad and flags it to show once loaded, then asks the manager to show
     * it. A native ad request decides whether the panel is visible at all, and the count label
     * shows the unlock total from the shared preference.
     */
    private void initAdView(View adView) {
        adView.findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (RewardAdManager.getInstance().isLoadFailed()) {
                    ToastUtils.show("正在加载广告");
                    RewardAdManager.getInstance().load(context, unlockListener);
                    RewardAdManager.getInstance().setShowWhenLoaded(true);
                }

                RewardAdManager.getInstance().showRewardAd((Activity) context);

            }
        });
        TextView adCountTV = (TextView) adView.findViewById(R.id.num);
        adCountTV.setText("" + SuperDataMan.getPref("_AdSignUp_day_fristpager", 0));
        new TataNative(context, AdSlotConfig.spareSlotThree, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // For connection errors or timeouts, the last known answer stored in
                // "is_show_fristpager_reword" decides visibility. Any other error code, apart from
                // an empty response, leaves the panel as it was.
                if (errorCode == NativeErrorCode.CONNECTION_ERROR || errorCode == NativeErrorCode.NETWORK_TIMEOUT) {
                    if (SuperDataMan.getPref("is_show_fristpager_reword", false)) {
                        adView.setVisibility(View.VISIBLE);
                        Log.i("ImageClickReadTabActivi", "onNativeFail: 出现1");
                    } else {
                        adView.setVisibility(View.GONE);
                    }
                } else if (errorCode == NativeErrorCode.EMPTY_AD_RESPONSE) {
                    // An empty ad response is remembered as "no ad", so later network failures
                    // also hide the panel.
                    SuperDataMan.savePref("is_show_fristpager_reword", false);
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNativeLoad(NativeResponse response) {
                SuperDataMan.savePref("is_show_fristpager_reword", true);
                int lastShowDayTime = SuperDataMan.getPref("_last_unlock_course_time_fristpager", 0);
                // The comparison holds only when the last unlock day is earlier than today. If the
                // user unlocked today the difference is 0, so the panel turns INVISIBLE and still
                // keeps its layout space. Otherwise it shows and preloads the reward ad so the
                // unlock button can play it at once.
                if (TimeUtil.getToday() - lastShowDayTime > 0) {
                    Log.i("ImageClickReadTabActivi", "onNativeFail: 出现2");
                    adView.setVisibility(View.VISIBLE);
                    loadRewardAd();
                } else {
                    adView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }



    @SuppressLint("ResourceAsColor")
    private void initTabStrip(){


        tabStrip.setIndicatorColor(Color.WHITE);
        //分割线颜色
        tabStrip.setDividerColor(Color.TRANSPARENT);
        //底部游标底部布局背景颜色
        tabStrip.setBackgroundColor(Color.WHITE);
        //设置tab标题底部布局高度
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        //底部游标高度
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,getResources().getDisplayMetrics()));
        //选中tab的标题颜色
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.main_color));
        //未选中tab的标题颜色
        tabStrip.setTextColor(0xffa0a0a0);
        Log.w("ttttttttttt", currentFragment + "====init=======" + viewPager + "=");
    }

    private void onFavoriteClick(View v) {
        toggleFavorite();
    }

    /**
     * Preloads the reward ad with unlockListener, so a later showRewardAd from the unlock button
     * can report back through the same callback.
     */
    private void loadRewardAd() {
        Log.i("ImageClickReadTabActivi", "loadRewordAd: ");
        RewardAdManager.getInstance().load(context, unlockListener);
    }

    /**
     * Uses from = 1, which makes onCreate hide the ad panel.
     */
    public static void start(DianDu dianDu, Context context) {
        startAtFirstPage(dianDu, context, 1);
    }

    /**
     * Opens the book at its first page, using the cached book when it has pages and otherwise
     * querying it by id. A null context returns before any lookup. The first page only seeds the
     * controller, because onCreate moves to the saved reading position.
     */
    public static void startAtFirstPage(DianDu dianDu, Context c,int from) {
        if (c == null) return;
        String bookId = String.valueOf(dianDu.getId());
        DianDu dd = StudyDataMan.getInstance().getCachedDianDu(bookId);
        if(dd!=null && dd.getPages().size()>0){
            DianDuPage page = dd.getPages().get(0);
            launch(dd, page, c,from);
        }else{
            StudyDataMan.getInstance().queryDianDuById(bookId,new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object task, Object data) {
                    DianDu dd = (DianDu) data;
                    if (dd==null || dd.getPages().size()<=0) {
                        ToastUtils.show("服务器错误");
                    } else {
                        DianDuPage page = dd.getPages().get(0);
                        launch(dd, page, c,from);
                    }
                }

                @Override
                public void onFail(Object task, String msg) {
                    ToastUtils.show("打开失败,请检查网络是否可用");
                }
            });
        }
    }



    public static void startAtPage(DianDu book,DianDuPage page,Context c) {
        launch(book,page,c,1);
    }

    /**
     * Book and page travel as serializable extras, and "from" selects the ad panel behaviour in
     * onCreate. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. An Activity
     * caller starts it for result with request code 0 and plays the open animation pair.
     */
    public static void launch(DianDu book,DianDuPage page,Context c,int from){
        if (c == null) return;


        Intent intent = new Intent(c, ImageClickReadTabActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("page", page);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (c instanceof Activity){
            Activity activity = (Activity) c;
            activity.startActivityForResult(intent,0);
            activity.overridePendingTransition(com.tormevex.user.R.anim.base_open_in_anim, com.tormevex.user.R.anim.base_open_out_anim);
        }else {
            c.startActivity(intent);
        }
    }

    /**
     * Maps loop mode 0, 1 and 2 to the no-repeat, single-line and whole-page icons. Any other
     * value leaves the icon unchanged.
     */
    private void refreshLoopIcon(){
        if(readController.getLoopMode()==0){
            loopButton.setImageResource(R.mipmap.ic_no_repeat);
        }else if(readController.getLoopMode()==1){
            loopButton.setImageResource(R.mipmap.ic_repeat_single);
        }else if(readController.getLoopMode()==2){
            loopButton.setImageResource(R.mipmap.ic_repeat_list);
        }
    }

    /**
     * Resolves currentPage to its list index, then updates the label, the controller and the saved
     * position through showPage, and finally scrolls the pager there.
     */
    private void showCurrentPage() {

        int position = findCurrentPageIndex();
        showPage(position);
        readController.setPage(book.getPages().get(position));
        viewPager.setCurrentItem(position);
    }

    /**
     * 显示指定页并在后台保存阅读位置
     */
    private void showPage(int position) {
        // The label is 1-based, so position 2 in a 10-page book reads "3/10".
        pageCountText.setText((position+1)+"/"+book.getPages().size());
        if(position<book.getPages().size()){
            readController.setPage(book.getPages().get(position));
        }
            // Hides the previous line's translation, since no line of the new page has been chosen
            // yet.
            cnTextView.setVisibility(View.GONE);

        // Persists the index off the UI thread. This is the value getDianDuPosition returns in
        // initView and initCurrentPage the next time the book opens.
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                DianDuPositionDataMan.getInstance().saveDianDuPosition(book.getId(),position);
            }
        });
    }

    /**
     * A missing key makes getString throw, and the catch swallows it. The SDK session is set and
     * the profile fetched only when token, expiry and openid are all non-empty.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {

        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
                updateUserQQInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the close button, styles the tab strip and sets up the pager. The page-change listener
     * stops any active recording, then either shows a read page or shows the placeholder for items
     * that are not ImageClickReadFragment.
     */
    private void initView() {
        closeView = findViewById(com.tormevex.readfollow.R.id.closeBtn);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(com.tormevex.comment.R.id.pager);
        View placeholderView = findViewById(R.id.placeholder);

        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tab_strip_tts);
        tabStrip.setTextColorResource(R.color.black);;
        tabStrip.setDividerColorResource(R.color.common_list_divider);
        tabStrip.setIndicatorColorResource(R.color.red);
        tabStrip.setSelectedTextColorResource(R.color.red);


        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        int pos =  DianDuPositionDataMan.getInstance().getDianDuPosition(book.getId());
        // The wrapper is built on the PageAdapter and the saved reading position. onPageSelected
        // goes through its toPagerIndex before calling showPage.
        pagerAdapter = new TextBookPagerAdAdapter(viewPager,getSupportFragmentManager(),pageAdapter,pos);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive, so neighbouring fragments are retained while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

                if(peiyinView!=null){
                    // A recording must not continue onto a different page, so any active one is
                    // stopped before the new page is handled.
                    peiyinView.stopRecordingIfActive();
                }


                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if(fragment instanceof ImageClickReadFragment){
                    placeholderView.setVisibility(View.GONE);
                    pageCountText.setVisibility(View.VISIBLE);
                    // Runs only for read pages, and onPageSelected turns the fragment's anchor
                    // focus back on afterwards.
                    showPage(pagerAdapter.toPagerIndex(position));
                    ((ImageClickReadFragment) fragment).setAnchorFocusable(true);
                }else{
                    placeholderView.setVisibility(View.VISIBLE);
                    pageCountText.setVisibility(View.INVISIBLE);
                    cnTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        c_2.a();
    }



    /**
     * The saved position picks the starting page, so reopening a book returns to where the reader
     * stopped. For example, a saved value of 4 selects pages.get(4), and showCurrentPage then
     * finds index 4 again.
     */
    private void initCurrentPage(){
        int pos =  DianDuPositionDataMan.getInstance().getDianDuPosition(book.getId());
        currentPage = book.getPages().get(pos);
        showCurrentPage();
    }


    /**
     * Supplies one ImageClickReadFragment per book page. Pages with stored read records also get a
     * map of line id to score, so earlier results show when the page is built.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return book.getPages().size();
        }

        @Override
        public Fragment getItem(int index) {
            DianDuPage page = book.getPages().get(index);
            ImageClickReadFragment fragment = null;
            // Without stored records for this index the fragment gets no scores. That is always
            // the case until the background load in onCreate has merged its results.
            if(pageRecords.size()==0 || (!pageRecords.containsKey(index))){
                fragment = new ImageClickReadFragment(page);
            }else{
                Map<Integer,Integer> records = new HashMap<Integer,Integer>();
                List<ReadRecord> recordList = pageRecords.get(index);
                // Each stored record is converted into a score by FollowReadUtils.markReadScores
                // from its result and text. If two records share a line id, the later one in the
                // list wins.
                for(ReadRecord readRecord:recordList){
                    records.put(readRecord.getLineId(),FollowReadUtils.markReadScores(readRecord.getResult(), readRecord.getText()));
                }
                fragment = new ImageClickReadFragment(page,records);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int index) {
            return "test";
        }
    };

    /**
     * Plays the line through the controller, points the recording panel at it and shows its
     * translation. The translation view is hidden and cleared when the line has no translated
     * text.
     */
    public void showLine(DianDuLine line) {
        readController.playLine(line);
        setupPeiyinView(line);
        if(line.toCnTexts().size()>0){
            cnTextView.setText(line.toCnTextStr());
            cnTextView.setVisibility(View.VISIBLE);
        }else{
            cnTextView.setText("");
            cnTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the line in the current page's fragment first, when one is set, then plays and
     * shows it.
     */
    public void showLineInFragment(DianDuLine line) {
        if(currentFragment!=null){
            ((ImageClickReadFragment)currentFragment).selectLine(line);
        }
        showLine(line);
    }

    /**
     * Ignores null. It only makes the line current for the controller and recording panel, and
     * unlike showLine it does not play it.
     */
    public void onLineSelected(DianDuLine line) {
        if(line!=null){
            setLineToController(line);
        }
    }

    public void setLineToController(DianDuLine line){
        readController.setLine(line);
        setupPeiyinView(line);
    }

    /**
     * Points the recording panel at a line: its first mp3 URL, English and translated text, a
     * content type of "<lineId>#diandu", the page id as target and the line's speak time. Both
     * listeners are replaced on each call, so callbacks always refer to the most recently set
     * line.
     */
    public void setupPeiyinView(DianDuLine line) {


        List<String> mp3Urls = line.toMp3Url();
        peiyinView.setSpeakTime(0);
        // Lines without audio keep whatever URL the panel held before, because the setter is
        // skipped.
        if(mp3Urls.size()>0){
            peiyinView.setSpeakUrl(mp3Urls.get(0));
        }
        peiyinView.setSpeakText(line.toEnTextStr());
        peiyinView.setContentType(line.getId()+"#diandu");
        peiyinView.setCompareTextView(cnTextView);
        peiyinView.setCnText(line.toCnTextStr());
        peiyinView.setTargetId(String.valueOf(line.getPageId()));
        peiyinView.setScoresText(scoresView);
        peiyinView.setSpeakTime(line.getSpeakTime());
        peiyinView.updateCompare();

        peiyinView.setPeiyinListener(new DianDuPeiyinView.PeiyinListener() {
            @Override
            public void onPeiyinFinished() {
                String readType = ""+line.getId();
                // Looks up the stored recording by the line id as a decimal string. Scoring
                // happens only when a record exists.
                ReadRecord readRecord = ReadRecordStore.getInstance().getRecord(readType);
                if(readRecord!=null){
                    scoreRead(readRecord.getResult(), line.toEnTextStr(), cnTextView, line.getId());
                }
            }
        });
        peiyinView.setRecordListener(new DianDuPeiyinView.RecordListener() {
            @Override
            public void onRecordStart2() {
                // During recording the fragment's anchors are made unfocusable so the selected
                // line cannot change mid-take. onRecordStop restores them.
                Fragment fragment = currentFragment;
                if(fragment instanceof ImageClickReadFragment){
                    ((ImageClickReadFragment) fragment).setAnchorFocusable(false);
                }
            }

            @Override
            public void onRecordStop() {
                Fragment fragment = currentFragment;
                if(fragment instanceof ImageClickReadFragment){
                    ((ImageClickReadFragment) fragment).setAnchorFocusable(true);
                }
            }
        });
        peiyinView.setVisibility(View.VISIBLE);
    }


    /**
     * Null-safe, so it can be called before readController exists.
     */
    public void releaseController(){
        if(readController!=null){
            readController.release();
        }
    }

    /**
     * Fills the translation view from the recorded result and computes the score with the same
     * FollowReadUtils.markReadScores used for stored records. The score is then pushed to the
     * fragment for that line id.
     */
    private void scoreRead(String audioUrl,String readText,TextView textView,int lineId) {
        FollowReadUtils.populateTranslateReads(textView,audioUrl,readText);
        int score = FollowReadUtils.markReadScores(audioUrl, readText);
        ImageClickReadFragment fragment = (ImageClickReadFragment) currentFragment;
        if(fragment!=null){
            fragment.setScore(lineId,score);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the record view's rendering while the screen is in the background. onResume
        // resumes it.
        peiyinView.getRecordView().pauseRendering();

        // Adds the visible time since the last onResume to a persisted total. For example,
        // resuming at 1000 ms and pausing at 61000 ms adds 60000 ms.
        long duration = System.currentTimeMillis()-startTime;
        long curDuration = SuperDataMan.getPref("_techUse_totalDuration", 0L);
        SuperDataMan.savePref("_techUse_totalDuration", curDuration+duration);
    }

    @Override
    public void onResume() {
        super.onResume();

        peiyinView.getRecordView().resumeRendering();

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results come back as an activity result. Forwarding them lets the Tencent SDK call
        // qqListener, which is how a login started from toggleFavorite completes.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == Constants.REQUEST_API) {
            Tencent.handleResultData(data, qqListener);
        }
    }

    /**
     * Does nothing without a valid SDK session. Otherwise it loads the profile, turns it into the
     * app's user, then fetches extra user data. With code 200, a missing phone number opens phone
     * binding, and otherwise a missing grade or type opens identity input. Other codes and
     * failures do nothing.
     */
    private void updateUserQQInfo() {
        if (tencent != null && tencent.isSessionValid()) {
            userInfo = new UserInfo(this, tencent.getQQToken());
            userInfo.getUserInfo(new QQLoginBaseActivity.BaseUiListener() {
                @Override
                protected void doComplete(JSONObject response) {
                    super.doComplete(response);
                    UserDataMan.getUserDataMan().qqToUser(tencent.getOpenId(), response, UserConfig.product);
                    UserExtDataMan.getInstance().fetchUserExt(tencent.getOpenId(), new HttpModuleHandleListener() {
                        @Override
                        public void onComplete(Object task, Object data) {
                            BaseBean bean = (BaseBean) data;
                            if (bean.getCode() == 200) {
                                if (TextUtils.isEmpty(((UserExtBean) bean.getDatas()).getMobile())) {
                                    ToastUtils.show("根据相关规定，互联网需实名认证，为保证你正常使用，请完成手机号绑定！");
                                    Navigator.openBindPhone(ImageClickReadTabActivity.this,1);
                                } else {
                                    if (TextUtils.isEmpty(((UserExtBean) bean.getDatas()).getGrade())
                                            || TextUtils.isEmpty(((UserExtBean) bean.getDatas()).getType())) {

                                        Navigator.openInputIdentity(ImageClickReadTabActivity.this);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(Object task, String msg) {
                        }
                    });
                }

                @Override
                protected void finished() {
                }
            });
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is added here and cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_image_click_read_tab);

        StatusBarCompat.setStatusBarColor(this, Color.WHITE);

        context = this;
        currentPage = (DianDuPage) getIntent().getSerializableExtra("page");
        book = (DianDu) getIntent().getSerializableExtra("book");
        // The default of 1 means a caller that omits the extra gets the no-ad behaviour.
        int from = getIntent().getIntExtra("from", 1);
        adContainer = findViewById(R.id.ad_container);
        // Only from == 0 builds the unlock panel. The value 1 and every other value hide it.
        switch (from){
            case 1:
                adContainer.setVisibility(View.GONE);
                break;
            case 0:
                initAdView(adContainer);
                break;
            default:
                adContainer.setVisibility(View.GONE);

        }
        peiyinView = (DianDuPeiyinView) findViewById(R.id.peiyin_view);
        cnTextView = (TextView)findViewById(R.id.cnText);
        pageCountText = (TextView)findViewById(R.id.pageCountText);
        scoresView = (TextView)findViewById(R.id.score);
        loopButton = (ImageView)peiyinView.findViewById(R.id.loop);
        favoriteButton = (ImageView) findViewById(R.id.favorBtn);
        favoriteButton.setOnClickListener(view -> onFavoriteClick(view));
        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int mode = 0;
                // The mode cycles 0, 1, 2 and back to 0. A mode outside that range falls through
                // and is reset to 0 without an icon change.
                if(readController.getLoopMode()==2){
                    mode = 0;
                    loopButton.setImageResource(R.mipmap.ic_no_repeat);
                    ToastUtils.show("无循环");

                }else if(readController.getLoopMode()==0){
                    mode = 1;
                    loopButton.setImageResource(R.mipmap.ic_repeat_single);
                    ToastUtils.show("单句循环");

                }else if(readController.getLoopMode()==1){
                    mode = 2;
                    loopButton.setImageResource(R.mipmap.ic_repeat_list);
                    ToastUtils.show("本页循环");

                }
                // The mode cycles 0, 1, 2, then back to 0. The icon, toast and the controller's
                // mode all update at once on the UI thread.
                readController.setLoopMode(mode);
            }
        });
        // Must exist before refreshLoopIcon, initView and initCurrentPage, all of which read or
        // update it.
        readController = new ReadSessionController(book,currentPage);
        refreshLoopIcon();
        initView();
        initTabStrip();
        instance = this;
        // Seeds the recording panel with the first line of the Intent's page, if that page has
        // lines, so the panel is not empty at start.
        if(currentPage.getLines()!=null && currentPage.getLines().size()!=0){
            DianDuLine line = currentPage.getLines().get(0);
            setLineToController(line);
        }

        // Reads stored records for every page off the UI thread into a local map, keyed by page
        // index. The merge into pageRecords and the adapter refresh happen on the UI thread, so
        // PageAdapter only ever reads pageRecords there.
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                HashMap<Integer,List<ReadRecord>> loaded = new HashMap<>();
                for(int i =0;i<book.getPages().size();i++){
                    DianDuPage page = book.getPages().get(i);
                    List<ReadRecord> records = ReadRecordStore.getInstance().getPageRecords(""+page.getId());
                    if (records!=null && records.size()>0) {
                        loaded.put(i,records);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageRecords.putAll(loaded);
                        // Asks the pager to rebuild its items, so page fragments can be created
                        // again with the loaded scores.
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
            }
        });



        peiyinView.findViewById(R.id.oral_catalog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadCatalogDialog.newInstance(book).show(ImageClickReadTabActivity.this);
            }
        });
        // Runs after initView, because showCurrentPage needs the pager, labels and adapter that
        // initView set up.
        initCurrentPage();
        refreshFavoriteIcon();

        // Created at the end of onCreate. It is first needed only when the user taps the favourite
        // button, which can only happen later.
        tencent = Tencent.createInstance(UserConfig.QQ_APP_ID, getApplicationContext());
        qqListener = new QQLoginBaseActivity.BaseUiListener() {
            @Override
            protected void doComplete(JSONObject json) {
                initOpenidAndToken(json);
            }

            @Override
            public void onError(UiError e) {

            }

            @Override
            public void onCancel() {
                Log.i("ImageClickReadTabActivi", "#onCancel 取消");
            }
        };
    }




    @Override
    protected void onDestroy() {
        // Undoes the fullscreen flag from onCreate before teardown. The recording view reset,
        // controller release and instance clear follow.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroy();
        peiyinView.resetRecordView();
        releaseController();
        instance = null;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Replaces the book and page from the new Intent and refreshes the pager before moving to
        // that page.
        currentPage = (DianDuPage) getIntent().getSerializableExtra("page");
        book = (DianDu) getIntent().getSerializableExtra("book");
        pagerAdapter.notifyDataSetChanged();
        showCurrentPage();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //拒绝权限
        for(int i=0;i<grantResults.length;i++){
            // A value of -1 is PackageManager.PERMISSION_DENIED. Only the first denied permission
            // is handled, because the loop breaks after it.
            if(grantResults[i]==-1){
                // When no rationale should be shown after a denial, the permission can no longer
                // be requested in-app. The dialog therefore sends the user to this app's system
                // settings page, started with request code 2.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])){
                    //点了禁止且不再询问
                    final MessageDialog dialog = new MessageDialog(context, "请在“系统设置”开启录音权限以便我们为您提供录音跟读服务");
                    dialog.setCallback(new MessageDialog.DismissCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(),null));
                            ImageClickReadTabActivity.this.startActivityForResult(intent,2);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                }
                break;
            }
        }

    }


}
