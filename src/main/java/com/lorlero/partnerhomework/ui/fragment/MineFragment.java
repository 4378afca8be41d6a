/*
 * Drives the profile tab: login state toggles which rows and menu icons show, user details and
 * identity come from the user store and the extension store, and the top bar fades in as the app
 * bar collapses. refreshUser runs on every resume and on "login" or "initConfig" string events
 * from EventBus, registered in initView and unregistered in onDetach. A stored gesture key,
 * re-read on each resume, swaps the answer-menu icons to locked versions and sends taps on them
 * through a gesture screen first. Clicks on bound views all funnel into onViewClicked, which opens
 * the matching screen through Navigator.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseFragment;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.MarketHelper;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ImageManager;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound by MineFragment_ViewBinding and must stay non-private for it to assign them.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.view_top_nav)
    View viewTopNav;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.rl_redact)
    RelativeLayout rlRedact;
    @BindView(R.id.rl_un_login)
    RelativeLayout rlUnLogin;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_grade)
    TextView tvUserGrade;
    @BindView(R.id.iv_my_books)
    ImageView ivMyBooks;
    @BindView(R.id.iv_my_reads)
    ImageView ivMyReads;
    @BindView(R.id.iv_my_answers_long)
    ImageView ivMyAnswersLong;

    @BindView(R.id.iv_identity)
    ImageView ivIdentity;
    @BindView(R.id.cl_my_collect)
    ConstraintLayout clMyCollect;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    /**
     * Preference value read in onResume; when non-empty, the answer menus show a lock and open the
     * gesture screen first.
     */
    private String gestureKey;

    @Override
    protected BasePresenter getPresenter() {
        // Returns no presenter; the fragment talks to data classes directly.
        return null;
    }

    @Override
    public void initDatas() {

    }

    /**
     * Bails out while the host activity is missing or finishing, since the method only updates
     * views.
     */
    private void refreshUser() {
        if (activity == null || activity.isFinishing())
            return;
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            rlAccount.setVisibility(View.VISIBLE);
            clMyCollect.setVisibility(View.VISIBLE);
            // Logged in: which of the book, reading and long-answer entries appear depends on the
            // ad config flag rather than on the user.
            updateMyReadsVisibility();
        } else {
            clMyCollect.setVisibility(View.GONE);
            ivMyBooks.setVisibility(View.GONE);
            ivMyReads.setVisibility(View.GONE);
            ivMyAnswersLong.setVisibility(View.GONE);
            rlAccount.setVisibility(View.GONE);
        }
        // Profile edit row, name, grade and identity icon show only when logged in; the login
        // prompt row shows only when logged out.
        rlRedact.setVisibility(user == null ? View.GONE : View.VISIBLE);
        rlUnLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
        tvUserName.setVisibility(user == null ? View.GONE : View.VISIBLE);
        tvUserGrade.setVisibility(user == null ? View.GONE : View.VISIBLE);
        ivIdentity.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null) {
            // Logged out: falls back to the default avatar so the previous user's picture does not
            // linger.
            ImageManager.bindImage(civHead, R.mipmap.ic_header_defult, activity);
        } else {
            tvUserName.setText(user.getNickname());
            ImageManager.bindImageDefult(civHead, user.getHeadImgUrl(), R.mipmap.ic_header_defult);
            // Identity and grade are set only when extension data is stored; without it the name
            // and avatar still update.
            UserExtBean bean = UserExtDataMan.getInstance().loadUserExt();
            if (bean != null) {
                // Empty or null type becomes "", which the switch maps to the default icon.
                String type = "";
                if (!TextUtils.isEmpty(bean.getType())) {
                    type = bean.getType();
                }
                setIdentityIcon(type);
                tvUserGrade.setText("年级：" + bean.getGrade());
            }
        }
    }

    /**
     * Matches the stored identity text exactly; any other value, empty included, gets the student
     * icon.
     */
    private void setIdentityIcon(String identity) {
        switch (identity) {
            case "学生":
                ivIdentity.setImageResource(R.mipmap.ic_identity_student_icon);
                break;
            case "老师":
                ivIdentity.setImageResource(R.mipmap.ic_identity_teacher_icon);
                break;
            case "家长":
                ivIdentity.setImageResource(R.mipmap.ic_identity_parent_icon);
                break;
            default:
                ivIdentity.setImageResource(R.mipmap.ic_identity_student_icon);
        }
    }

    /**
     * Locked icons appear whenever a gesture key is set, matching the check in onViewClicked.
     */
    private void refreshMenuIcons() {
        if (!TextUtils.isEmpty(gestureKey)) {
            ivMyBooks.setImageResource(R.mipmap.ic_mine_my_books_lock);
            ivMyAnswersLong.setImageResource(R.mipmap.ic_mine_my_books_long_lock);
        } else {
            ivMyBooks.setImageResource(R.mipmap.ic_mine_my_books);
            ivMyAnswersLong.setImageResource(R.mipmap.ic_mine_my_books_long);
        }
    }

    /**
     * Exactly one layout shows: the books and reads pair when showTextbook is true, otherwise the
     * single long answers entry.
     */
    private void updateMyReadsVisibility() {
        if (AdConfigManager.showTextbook) {
            ivMyBooks.setVisibility(View.VISIBLE);
            ivMyReads.setVisibility(View.VISIBLE);
            ivMyAnswersLong.setVisibility(View.GONE);
        } else {
            ivMyBooks.setVisibility(View.GONE);
            ivMyReads.setVisibility(View.GONE);
            ivMyAnswersLong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers with EventBus here; the matching unregister is in onDetach.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        appBarLayout.addOnOffsetChangedListener((layout, offset) -> onAppBarOffset(layout, offset));
        ImageManager.bindImage(civHead, R.mipmap.ic_header_defult, activity);
    }

    // Fades in the top bar as the app bar collapses.
    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        final int currScrollRange = Math.abs(verticalOffset);
        float alpha;
        if (currScrollRange > totalScrollRange) {
            return;
        }
        // With a scroll range of 200 and an offset of -50, alpha is 0.25 and the colour alpha is
        // 63; a range of 0 makes 0/0 NaN, which casts to 0 and leaves the bar clear.
        alpha = (float) currScrollRange / (float) totalScrollRange;
        viewTopNav.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 191, 0));
    }

    /**
     * Receives plain String events on the main thread; both recognised values, compared without
     * case, just reload the user display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (string.equalsIgnoreCase("login")) {
            refreshUser();
        } else if (string.equalsIgnoreCase("initConfig")) {
            refreshUser();
        }
    }

    /**
     * Opens the answers only for requestCode 16 with RESULT_OK and a "lock" extra of true; a null
     * intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        if (requestCode == 16
                && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("lock", false)) {
                Navigator.openMyAnswers(activity);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // refreshUser runs before the key is read, and refreshMenuIcons after it, so the icons
        // match the newest stored key.
        super.onResume();
        refreshUser();
        gestureKey = SuperDataMan.getPref("mKeyGesture", "");
        refreshMenuIcons();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Every id listed here needs a matching case below; rl_rate, rl_more and rl_feedback have no
     * field and exist only as click targets.
     */
    @OnClick({R.id.iv_my_books, R.id.iv_my_reads, R.id.rl_feedback, R.id.rl_rate, R.id.rl_account, R.id.rl_more, R.id.rl_redact, R.id.rl_un_login, R.id.civ_head, R.id.iv_my_answers_long, R.id.rl_missing_book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_my_books:
            case R.id.iv_my_answers_long:
                // With a gesture key set, the answers open only after the gesture screen returns
                // through onActivityResult.
                if (!TextUtils.isEmpty(gestureKey)) {
                    Navigator.openGestureFromFragment(this, 1);
                } else {
                    Navigator.openMyAnswers(activity);
                }
                break;
            case R.id.iv_my_reads:
                Navigator.openMyRead(activity);
                break;
            case R.id.rl_rate:
                MarketHelper.openMarketApp(activity);
                break;
            case R.id.rl_feedback:
                Navigator.openFeedback(activity, 0);
                break;
            case R.id.rl_more:
                Navigator.openMore(activity);
                break;
            case R.id.rl_account:
                Navigator.openAccountSet(activity);
                break;
            case R.id.rl_redact:
                Navigator.openUserInfo(activity);
                break;
            case R.id.rl_un_login:
                // The host must be a TabHomeActivity, since its login objects are read through a
                // cast.
                Navigator.showLoginDialog((AppCompatActivity) activity, ((TabHomeActivity) activity).mTencent, ((TabHomeActivity) activity).uiListener);
                break;
            case R.id.civ_head:
                // A tap on the avatar opens the login dialog only while logged out; logged in, it
                // does nothing.
                if (UserDataMan.getUserDataMan().getUser() == null) {
                    Navigator.showLoginDialog((AppCompatActivity) activity, ((TabHomeActivity) activity).mTencent, ((TabHomeActivity) activity).uiListener);
                }
                break;

            case R.id.rl_missing_book:
                // Same feedback screen as rl_feedback, opened with type 1 instead of 0.
                Navigator.openFeedback(activity, 1);
                break;
        }
    }
}
