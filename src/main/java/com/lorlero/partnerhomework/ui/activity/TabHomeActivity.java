/*
 * Hosts the app's main tab screen, where four lazily created fragments (home, read, practice,
 * mine) share one container and are switched by hiding every fragment and showing the chosen one
 * in a single transaction. initView does the startup work: it registers for EventBus, opens the
 * requested tab, uploads a cached reading record, follows a deep link, sets the read tab's
 * visibility, checks phone binding and checks the user agreement. On the first onResume only, the
 * screen fetches update info and shows either a score dialog or an interstitial native ad. A
 * failed native ad falls back to other ad providers. The appUpdate and appData fields link the
 * update dialogs to downloadUpdate.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.presenter.BookDialogPresenter;
import com.lorlero.partnerhomework.ui.fragment.HomeFragment;
import com.lorlero.partnerhomework.ui.fragment.MineFragment;
import com.lorlero.partnerhomework.ui.fragment.PracticeFragment;
import com.lorlero.partnerhomework.ui.fragment.ReaderFragment;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.PermissionChecker;
import com.lorlero.partnerhomework.util.ScoreDialogHelper;
import com.lorlero.partnerhomework.util.StatusBarUtil;
import com.lorlero.partnerhomework.util.UserSessionManager;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.lorlero.partnerhomework.widget.AgreementDialog;
import com.lorlero.partnerhomework.widget.GdtInterstitialUtils;
import com.lorlero.partnerhomework.ui.dialog.NativeAdDialog;
import com.lorlero.partnerhomework.widget.TtInterstitialUtils;
import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.Slot;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Supplies its layout and presenter to the base activity through getLayoutView and getPresenter,
 * and receives plain String events from EventBus.
 */
public class TabHomeActivity extends QQLoginBaseActivity implements BaseContract.BaseView {

    /**
     * ButterKnife binds the tab views. selectTab drives their selected state, so only the current
     * tab's button and label show as selected.
     */
    @BindView(R.id.btn_home)
    View btnHome;
    @BindView(R.id.btn_read)
    View btnRead;
    @BindView(R.id.btn_mine)
    View btnMine;
    @BindView(R.id.btn_practice)
    View btnPractice;
    /**
     * The read tab's container. updateReadTabVisibility shows or hides it from
     * AdConfigManager.showTextbook.
     */
    @BindView(R.id.rl_read)
    RelativeLayout rlRead;

    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tv_practice)
    TextView tvPractice;
    /**
     * selectTab hides all four backgrounds and then shows only the current tab's background.
     */
    @BindView(R.id.iv_bg_home)
    ImageView ivBgHome;
    @BindView(R.id.iv_bg_read)
    ImageView ivBgRead;
    @BindView(R.id.iv_bg_mine)
    ImageView ivBgMine;
    @BindView(R.id.iv_bg_practice)
    ImageView ivBgPractice;

    /**
     * Each fragment is created on its first selection and only shown or hidden after that. A null
     * field means the tab has not been opened yet.
     */
    private HomeFragment homeFragment;
    private ReaderFragment readerFragment;
    private MineFragment mineFragment;
    private PracticeFragment practiceFragment;
    /**
     * appUpdate holds the last update info from fetchAppUpdate, and downloadUpdate reads its URL.
     * appData is the download in progress, used to refuse a second download.
     */
    private AppUpdate appUpdate;
    private AppDData appData;

    private BookDialogPresenter presenter = new BookDialogPresenter();
    /**
     * Starts at 0, so the first back press always exceeds the 800 ms window and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    /**
     * The tab index used by selectTab: 0 home, 1 read, 2 practice, 3 mine. The intent extra
     * "selectTab" sets its first value.
     */
    private int selectedTab = 0;

    /**
     * Makes the update check and the score-dialog-or-ad choice run on the first onResume only.
     */
    private boolean firstResume = true;
    /**
     * When non-empty, it replaces the default interstitial slot on the next native request.
     * onNativeLoad sets it from the response's "backAdUnitId" extra.
     */
    private String adBackUnitId = null;
    /**
     * Limits the toutiao fallback interstitial to one init per activity instance.
     */
    private boolean toutiaoAdShown = false; // 标记是否已显示过头条广告
    /**
     * Lets requestAdIfPending fire exactly one extra native request; after that it stays false.
     */
    private boolean adPending = true;

    /**
     * Skips the check when no user is logged in or the login type is "tata". Otherwise it asks the
     * server whether the account has a bound mobile number.
     */
    private void checkRealName() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            return;
        }

        if ("tata".equals(user.getLoginType())) {
            return;
        }

        AccountApi.getInstance().checkRealNameStatus(user.getOpenId(), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object object) {
                BaseBean baseBean = (BaseBean) object;
                // Non-200 replies change nothing. On 200, an empty payload means no bound phone,
                // so the user is sent to bind one and the cached mobile is cleared. A non-empty
                // payload is cached as the mobile.
                if (baseBean.getCode() == 200) {
                    if (TextUtils.isEmpty((CharSequence) baseBean.getDatas())) {
                        ToastUtils.show("根据相关规定，互联网需实名认证，为保证你正常使用，请完成手机号绑定！");
                        Navigator.openBindPhone(TabHomeActivity.this, 1);
                        UserExtDataMan.getInstance().saveMobile("");
                    } else {
                        UserExtDataMan.getInstance().saveMobile((String) baseBean.getDatas());
                    }
                }
            }

            @Override
            public void onFail(Object tag, String desc) {
                // When the request fails, the cached mobile decides instead: the bind prompt
                // appears only if no mobile was cached earlier.
                if (TextUtils.isEmpty(UserExtDataMan.getInstance().loadUserExt().getMobile())) {
                    ToastUtils.show("根据相关规定，互联网需实名认证，为保证你正常使用，请完成手机号绑定！");
                    Navigator.openBindPhone(TabHomeActivity.this, 1);
                }
            }
        });
    }

    private void requestStoragePermission() {

        // Checks both read and write storage but requests only write. handleUpdateResponse calls
        // it after it shows an update dialog.
        if (PermissionChecker.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            return;
        } else {
            // Asked only while storage is not granted. A denial only shows a toast and does not
            // block the update.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission per) {
                    // A grant needs no action. Both denial paths show the same toast.
                    if (per.granted) {
                    } else if (per.shouldShowRequestPermissionRationale) {
                        // 用户拒绝申请权限
						ToastUtils.show("没有存储权限更新可能会失败哦");

                    } else {
                        // 用户拒绝申请权限并选择禁止后将不再询问
						ToastUtils.show("没有存储权限更新可能会失败哦");
                    }
                }
            });

        }

    }

    /**
     * 上传本地缓存的看书记录
     */
    private void uploadCachedShowBook() {
        // The index fields default to "1" and the identifier fields default to "". These defaults
        // match the values the success callback writes back.
        String answerId = SuperDataMan.getPref("mKeySaveShowBookCacheAnswerId", "");
        String idx = SuperDataMan.getPref("mKeySaveShowBookCacheIdx", "1");
        String userId = SuperDataMan.getPref("mKeySaveShowBookCacheUserId", "");
        String preIdx = SuperDataMan.getPref("mKeySaveShowBookCachePreIdx", "1");
        String viewSeq = SuperDataMan.getPref("mKeySaveShowBookCacheViewSeq", "");

        // The upload needs answerId, userId and viewSeq. idx and preIdx always have a value
        // because of their "1" default.
        if (TextUtils.isEmpty(answerId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(viewSeq))
            return;

        AlbumDataManager.getInstance().uploadShowBookCache(userId, answerId, idx, preIdx, viewSeq, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object object) {
                // After a successful upload the cache is reset to its defaults, so the empty check
                // stops the next initView from sending it again. On failure the cache is kept for
                // a later launch.
                HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                stringStringHashMap.put("mKeySaveShowBookCacheAnswerId", "");
                stringStringHashMap.put("mKeySaveShowBookCacheIdx", "1");
                stringStringHashMap.put("mKeySaveShowBookCacheUserId", "");
                stringStringHashMap.put("mKeySaveShowBookCachePreIdx", "1");
                stringStringHashMap.put("mKeySaveShowBookCacheViewSeq", "");
                SuperDataMan.savePref(stringStringHashMap);
            }

            @Override
            public void onFail(Object tag, String desc) {

            }
        });
    }

    /**
     * Because super is not called, the base classes save nothing into outState. After recreation
     * the fragment fields start null and selectTab adds fresh fragments.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Receives every String posted to EventBus on the main thread. Only "initConfig", in any
     * letter case, reapplies the read tab's visibility, so config that loads after initView can
     * still change the tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initConfig(String event) {
        if (TextUtils.isEmpty(event)) return;
        if (event.equalsIgnoreCase("initConfig")) {
            updateReadTabVisibility();
        }
    }

    @Override
    protected void initData() {
        // Refreshes the user session and registers the login receiver before the screen is used.
        initThirdPartySdks();
    }

    @Override
    protected void initView() {
        // Registering first lets initConfig events posted during startup reach this screen.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        selectedTab = getIntent().getIntExtra("selectTab", 0);

        StatusBarUtil.setTranslucentStatusBar(this);
        setSwipeBackEnable(false);

        // The tab is chosen before the deep link is handled, so a screen opened by the link sits
        // on top of a selected tab.
        selectTab(selectedTab);
        uploadCachedShowBook();
        handleDeepLink();
        updateReadTabVisibility();
        checkRealName();
        checkAgreementSlot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The "result" extra is passed to the
        // presenter as a book id for its dialog, and data is assumed non-null in that case.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            presenter.showBookDialog(this, result);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 双击退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at t=1000 and t=1500 differ by 500 ms, which is within 800, so the
            // second press finishes the activity. Presses at t=1000 and t=2000 differ by 1000 ms,
            // so the toast shows again and the timer restarts.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 800) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                // Returning false without calling super keeps the first press from closing the
                // activity. Keys other than back go straight to super.
                return false;
            }
            finish();

        }
        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_tab_home;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes handleDeepLink read the new URI instead of the launch
        // intent's.
        setIntent(intent);
        handleDeepLink();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared in the same block, so later resumes skip the update fetch and the
        // ad. The score dialog and the native ad never both start on one resume.
        if (firstResume) {
            fetchAppUpdate();
            firstResume = false;

            if (ScoreDialogHelper.shouldShowScoreDialog()) {
                ScoreDialogHelper.showScoreDialog(this);
            } else {
                requestNativeAd();
            }
        }
    }

    // 处理deeplink跳转
    private void handleDeepLink() {
        // The host picks the action and the id is the path without its first character. Example: a
        // path of "/123" with host "book" opens answer album "123", while host "booklist" shows
        // the book dialog for "123". An empty path or any other host does nothing.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getAuthority();
            if (TextUtils.isEmpty(uri.getPath())) {
                return;
            }
            if ("book".equals(host)) {
                String id = uri.getPath().substring(1, uri.getPath().length());
                Log.e("TAG====", id);
                Navigator.openAnswerAlbum(this, id, "push", -1, null);
            } else if ("booklist".equals(host)) {
                String id = uri.getPath().substring(1, uri.getPath().length());
                Log.e("TAG====", id);
                presenter.showBookDialog(this, id);
            }
        }
    }

    private void checkAgreementSlot() {
        // Shows the agreement when the first slot's pos sorts after the saved
        // "keyShowAgreementTime" in string order. The saved value defaults to "", so any non-empty
        // pos shows it the first time. Saving pos on agree stops the same pos from showing again.
        AccountApi.getInstance().fetchAgreementSlot(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object object) {
                BaseBean baseBean = (BaseBean) object;
                if (baseBean.getCode() == 200 && baseBean.getDatas() != null && !((List) baseBean.getDatas()).isEmpty()) {
                    Slot slot = (Slot) ((List) baseBean.getDatas()).get(0);
                    if (!TextUtils.isEmpty(slot.getPos()) && slot.getPos().compareTo(SuperDataMan.getPref("keyShowAgreementTime", "")) > 0) {
                        showAgreementDialog(slot.getPos());
                    }
                }
            }

            @Override
            public void onFail(Object tag, String desc) {

            }
        });
    }

    @OnClick({R.id.rl_home, R.id.rl_read, R.id.rl_mine, R.id.rl_practice})
    public void onViewClicked(View view) {
        // The mine container maps to index 3 and the practice container to index 2, matching the
        // cases in selectTab.
        switch (view.getId()) {
            case R.id.rl_home:
                selectTab(0);
                break;
            case R.id.rl_read:
                selectTab(1);
                break;
            case R.id.rl_mine:
                selectTab(3);
                break;
            case R.id.rl_practice:
                selectTab(2);
                break;
        }
    }

    /**
     * 隐藏所有背景图片
     */
    private void hideBackgroundImages() {
        // The null checks keep this from failing if a view was not bound. selectTab calls it
        // before showing the chosen background.
        if (ivBgHome != null) ivBgHome.setVisibility(View.GONE);
        if (ivBgMine != null) ivBgMine.setVisibility(View.GONE);
        if (ivBgPractice != null) ivBgPractice.setVisibility(View.GONE);
        if (ivBgRead != null) ivBgRead.setVisibility(View.GONE);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        // Fragments that were never created are skipped. Hiding happens in the caller's
        // transaction, so it commits together with the show or add.
        if (homeFragment != null) fragmentTransaction.hide(homeFragment);
        if (readerFragment != null) fragmentTransaction.hide(readerFragment);
        if (mineFragment != null) fragmentTransaction.hide(mineFragment);
        if (practiceFragment != null) fragmentTransaction.hide(practiceFragment);
    }

    /**
     * 取消所有选中状态
     */
    private void deselectAllTabs() {
        // Clears both the button and the label of every tab, so only the views selectTab marks
        // afterwards stay selected.
        if (btnHome != null) btnHome.setSelected(false);
        if (btnRead != null) btnRead.setSelected(false);
        if (btnMine != null) btnMine.setSelected(false);
        if (btnPractice != null) btnPractice.setSelected(false);

        if (tvHome != null) tvHome.setSelected(false);
        if (tvRead != null) tvRead.setSelected(false);
        if (tvMine != null) tvMine.setSelected(false);
        if (tvPractice != null) tvPractice.setSelected(false);
    }

    /**
     * 选择指定位置的标签页
     */
    private void selectTab(int position) {
        // Uses one transaction: hide all fragments, clear all tab states and backgrounds, then add
        // or show the target and commit. A position outside 0 to 3 leaves every fragment hidden
        // and no tab selected.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        deselectAllTabs();

        hideBackgroundImages();

        switch (position) {
            case 0: {
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The first selection adds the fragment to R.id.content. Later selections only
                    // show it, so its views and state are kept while hidden.
                    fragmentTransaction.add(R.id.content, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);

                }
                btnHome.setSelected(true);
                tvHome.setSelected(true);
                ivBgHome.setVisibility(View.VISIBLE);
            }
            break;

            case 1: {
                if (readerFragment == null) {
                    readerFragment = new ReaderFragment();
                    fragmentTransaction.add(R.id.content, readerFragment);
                } else {
                    fragmentTransaction.show(readerFragment);
                }
                btnRead.setSelected(true);
                tvRead.setSelected(true);
                ivBgRead.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                if (practiceFragment == null) {
                    practiceFragment = new PracticeFragment();
                    fragmentTransaction.add(R.id.content, practiceFragment);
                } else {
                    fragmentTransaction.show(practiceFragment);
                }
                btnPractice.setSelected(true);
                tvPractice.setSelected(true);
                ivBgPractice.setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.content, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                btnMine.setSelected(true);
                tvMine.setSelected(true);
                ivBgMine.setVisibility(View.VISIBLE);
            }
            break;
        }
        fragmentTransaction.commit();
    }

    /**
     * The latest loaded native ad. The dialog's OK listener checks it before it forwards a click.
     */
    private NativeResponse adResponse;

    private void requestNativeAd() {
        // No ad is requested while "keyShowUserAgreement" is true, its default when never saved.
        boolean noAgree = SuperDataMan.getPref("keyShowUserAgreement", true);
        if (noAgree) {
            return;
        }

        // Uses the back-up unit id from an earlier response when one was given, and the default
        // interstitial slot otherwise.
        String unitId = TextUtils.isEmpty(adBackUnitId) ? AdSlotConfig.interstitialSlot : adBackUnitId;
        TataNative tataNative = new TataNative(this, unitId, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // The fallback runs only when AdSourceManager is enabled. A null next source ends
                // the chain. A guangdiantong source loads its interstitial. A toutiao source is
                // initialised at most once per activity.
                if (AdSourceManager.enabled) {
                    AdSoureBean bean = AdSourceManager.nextAd(AdSourceManager.AdPosition.interstitial);
                    if (bean == null) return;

                    if (bean.getSoure() == AdSourceManager.AdProvider.guangdiantong) {
                        // 广点通广告
                        GdtInterstitialUtils.loadInterstitial(TabHomeActivity.this, bean.getAppId(), bean.getPosId(), GdtInterstitialUtils.TYPE_HOME, () -> {
                            onGdtFailClose();
                        });

                    } else if (bean.getSoure() == AdSourceManager.AdProvider.toutiao) {
                        if (!toutiaoAdShown) {
                            TtInterstitialUtils.create().init(TabHomeActivity.this, bean.getAppId(),
                                    bean.getPosId(), () -> {
                                onTtFailClose();
                            });
                            toutiaoAdShown = true;
                        }
                    }
                }
            }

            // All four close or fail handlers call requestAdIfPending. Because adPending flips to
            // false, a closed or failed third-party ad can trigger at most one more native request
            // from this activity.
            private void onGdtFailClose() {
                // 继续请求下一条广告
                requestAdIfPending();
            }

            private void onTtFailClose() {
                // 继续请求下一条广告
                requestAdIfPending();
            }

            private void onGdtLoadClose() {
                // 继续请求下一条广告
                requestAdIfPending();
            }

            private void onTtLoadClose() {
                // 继续请求下一条广告
                requestAdIfPending();
            }


            @Override
            public void onNativeLoad(NativeResponse response) {
                // The response is stored before the finishing check. The "depth" extra feeds the
                // daily cap, and a capped response is dropped without updating adBackUnitId.
                adResponse = response;
                if (!isFinishing()) {
                    String depth = (String) response.getExtra("depth");

                    if (!GdtInterstitialUtils.canShowToday(AdSlotConfig.interstitialSlot, depth)) {
                        return;
                    }

                    String redirect = (String) response.getExtra("redirect");
                    // The back-up unit id is saved before the redirect branches, so it applies to
                    // the next request whichever provider shows this ad.
                    adBackUnitId = (String) response.getExtra("backAdUnitId");
                    // A "qq" redirect shows a guangdiantong interstitial and a "tt" redirect shows
                    // a toutiao one, both using the response's appId and posId. Any other value
                    // shows the app's own native dialog. Every shown path records one show for the
                    // daily cap.
                    if ("qq".equalsIgnoreCase(redirect)) {
                        //广点通返回
                        String appId = (String) response.getExtra("appId");
                        String posId = (String) response.getExtra("posId");
                        GdtInterstitialUtils.loadInterstitial(TabHomeActivity.this, appId, posId, GdtInterstitialUtils.TYPE_HOME, () -> {
                            onGdtLoadClose();
                        });
                        // btnHome is the view passed when impressions and clicks are recorded for
                        // this ad.
                        adResponse.recordImpression(btnHome);
                        GdtInterstitialUtils.recordShow(AdSlotConfig.interstitialSlot);
                        return;
                    } else if ("tt".equalsIgnoreCase(redirect)) {
                        // TT返回
                        String appId = (String) response.getExtra("appId");
                        String posId = (String) response.getExtra("posId");

                        TtInterstitialUtils.create().init(TabHomeActivity.this, appId, posId, () -> {
                            onTtLoadClose();
                        });
                        GdtInterstitialUtils.recordShow(AdSlotConfig.interstitialSlot);
                        return;
                    }
                    adResponse.recordImpression(btnHome);
                    NativeAdDialog nativeAdDialog = new NativeAdDialog(TabHomeActivity.this, response);
                    // The OK button forwards the click only while the activity is alive and a
                    // response is held.
                    nativeAdDialog.setOkListener(() -> {
                        if (!isFinishing() && adResponse != null)
                            response.handleClick(btnHome);
                    });
                    nativeAdDialog.show();
                    GdtInterstitialUtils.recordShow(AdSlotConfig.interstitialSlot);
                }

            }
        });

        tataNative.makeRequest();

    }

    /**
     * A one-shot trigger: the first call starts a native request, and every later call does
     * nothing.
     */
    public void requestAdIfPending() {
        if (adPending) {
            requestNativeAd();
            adPending = false;
        }
    }

    private void showAgreementDialog(String pos) {
        // Agreeing saves this pos, so checkAgreementSlot shows the dialog again only for a pos
        // that sorts after it. Exiting ends the process with System.exit(0).
        AgreementDialog agreementDialog = new AgreementDialog(TabHomeActivity.this);
        agreementDialog.showUserAgreement();
        agreementDialog.setCallback(new AgreementDialog.AgreementCallback() {
            @Override
            public void onAgree() {
                SuperDataMan.savePref("keyShowAgreementTime", pos);
            }

            @Override
            public void onExit() {
                System.exit(0);
            }
        });
    }

    private void showMustUpdateDialog(AppUpdate update) {
        // Offers no cancel button. Confirming shows a cancelable loading dialog and starts the
        // download.
        DialogUtils.showMustConfirmNormalDia("发现新版本：" + update.getTitle() + " " + update.getVerCode(), update.getRemark(), "升级", TabHomeActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogs.showCancelableLoading(TabHomeActivity.this, "升级下载中...");
                downloadUpdate(update.getTitle() + " " + update.getVerCode());
            }
        });
    }


    private void showOptionalUpdateDialog(AppUpdate update) {
        // Offers upgrade and cancel. Cancel only closes the dialog.
        DialogUtils.showConfirmNormalDia("发现新版本：" + update.getTitle() + " " + update.getVerCode(),
                update.getRemark(), "升级", "取消",
                TabHomeActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadUpdate(update.getTitle() + " " + update.getVerCode());
                    }
                });

    }

    private void initThirdPartySdks() {
		// Refreshes the stored user session and registers for login broadcasts.
		UserSessionManager.refreshSession();
		UserSessionManager.registerLoginReceiver();

    }

    public void downloadUpdate(String appName) {

        // A second request while the current download is running only shows a toast.
        if (appData != null && appData.isDownloading()) {
			ToastUtils.show(TabHomeActivity.this, "已在下载了，请稍后!");
            return;
        }

        // Reads the URL from the appUpdate field. The update dialogs only appear after
        // fetchAppUpdate has set that field.
        appData = new AppDData(appUpdate.getUrl(), "伴学作业答案");
        AppDownload appDown = new AppDownload(getApplicationContext(), appData);
        appDown.startDownload();
    }

    private void updateReadTabVisibility() {
        // Returns early when the container is not bound. The flag can be read again whenever an
        // "initConfig" event arrives.
        if (rlRead == null) return;
        if (AdConfigManager.showTextbook) {
            rlRead.setVisibility(View.VISIBLE);
        } else {
            rlRead.setVisibility(View.GONE);
        }
    }

    public void handleUpdateResponse(AppUpdate appUpdate) {
        if (appUpdate == null)
            return;
        // Acts only when AndroidUtils.isUpdate accepts the server version. Update type 0
        // (optional) and type 1 (forced) show at most once per day through the today flag. Type 2
        // is forced and shows every time. Any other type shows nothing.
        boolean needUpdate = AndroidUtils.isUpdate(appUpdate.getVerCode(), TabHomeActivity.this);
        if (needUpdate) {
            if (appUpdate.getUpdateType() == 0) {
                if (!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
                    showOptionalUpdateDialog(appUpdate);
                    AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
                    // The storage permission is requested right after the dialog, so the prompt
                    // comes before the user taps upgrade.
                    requestStoragePermission();
                }
            } else if (appUpdate.getUpdateType() == 1) {
                if (!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
                    showMustUpdateDialog(appUpdate);
                    AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
                    requestStoragePermission();
                }
            } else if (appUpdate.getUpdateType() == 2) {
                showMustUpdateDialog(appUpdate);
                requestStoragePermission();
            }
        }

    }

    public void fetchAppUpdate() {

        // A successful reply is stored in appUpdate before it is handled, because downloadUpdate
        // needs its URL. A failure is ignored, and the check does not run again until the activity
        // is recreated.
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object object) {
                // 此处是否需要更新。
                appUpdate = (AppUpdate) object;
                handleUpdateResponse(appUpdate);
            }

            @Override
            public void onFail(Object tag, String desc) {
            }
        });
    }


}
