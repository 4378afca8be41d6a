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
 * The "mine" tab shows the profile or a login prompt depending on the stored user. It refreshes on
 * resume and on the "login" and "initConfig" events.
 */
public class MineFragment extends BaseFragment {

    @BindView(2131230838)
    AppBarLayout appBarLayout;
    @BindView(2131231898)
    View viewTopNav;
    @BindView(2131230919)
    CircleImageView civHead;
    @BindView(2131231483)
    RelativeLayout rlRedact;
    @BindView(2131231497)
    RelativeLayout rlUnLogin;
    @BindView(2131231835)
    TextView tvUserName;
    @BindView(2131231834)
    TextView tvUserGrade;
    @BindView(2131231186)
    ImageView ivMyBooks;
    @BindView(2131231188)
    ImageView ivMyReads;
    @BindView(2131231187)
    ImageView ivMyAnswersLong;

    @BindView(2131231174)
    ImageView ivIdentity;
    @BindView(2131230925)
    ConstraintLayout clMyCollect;
    @BindView(2131231441)
    RelativeLayout rlAccount;
    private String gestureKey;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initDatas() {

    }

    private void refreshUser() {
        // Events can arrive while the host is null or finishing.
        if (activity == null || activity.isFinishing())
            return;
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            rlAccount.setVisibility(View.VISIBLE);
            clMyCollect.setVisibility(View.VISIBLE);
            // With a user, which of the three menu icons show depends on
            // AdConfigManager.showTextbook. Without a user, all are hidden.
            updateMyReadsVisibility();
        } else {
            clMyCollect.setVisibility(View.GONE);
            ivMyBooks.setVisibility(View.GONE);
            ivMyReads.setVisibility(View.GONE);
            ivMyAnswersLong.setVisibility(View.GONE);
            rlAccount.setVisibility(View.GONE);
        }
        rlRedact.setVisibility(user == null ? View.GONE : View.VISIBLE);
        rlUnLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
        tvUserName.setVisibility(user == null ? View.GONE : View.VISIBLE);
        tvUserGrade.setVisibility(user == null ? View.GONE : View.VISIBLE);
        ivIdentity.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null) {
            ImageManager.bindImage(civHead, 2131558459, activity);
        } else {
            tvUserName.setText(user.getNickname());
            ImageManager.bindImageDefult(civHead, user.getHeadImgUrl(), 2131558459);
            UserExtBean bean = UserExtDataMan.getInstance().loadUserExt();
            if (bean != null) {
                String type = "";
                // A null type becomes "", because a switch on a null String throws
                // NullPointerException; "" then takes the default icon.
                if (!TextUtils.isEmpty(bean.getType())) {
                    type = bean.getType();
                }
                setIdentityIcon(type);
                tvUserGrade.setText("年级：" + bean.getGrade());
            }
        }
    }

    private void setIdentityIcon(String identity) {
        switch (identity) {
            case "学生":
                ivIdentity.setImageResource(2131558476);
                break;
            case "老师":
                ivIdentity.setImageResource(2131558478);
                break;
            case "家长":
                ivIdentity.setImageResource(2131558474);
                break;
            // Unknown identities get the same icon as the first case.
            default:
                ivIdentity.setImageResource(2131558476);
        }
    }

    private void refreshMenuIcons() {
        // The icon pair is chosen by whether a gesture key is stored.
        if (!TextUtils.isEmpty(gestureKey)) {
            ivMyBooks.setImageResource(2131558495);
            ivMyAnswersLong.setImageResource(2131558497);
        } else {
            ivMyBooks.setImageResource(2131558494);
            ivMyAnswersLong.setImageResource(2131558496);
        }
    }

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

    @Override
    public void initView() {
        // Paired with unregister in onDetach. EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
        appBarLayout.addOnOffsetChangedListener((layout, offset) -> onAppBarOffset(layout, offset));
        ImageManager.bindImage(civHead, 2131558459, activity);
    }

    // Fades in the top bar as the app bar collapses.
    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The offset is zero or negative while collapsing; abs gives the distance scrolled.
        final int currScrollRange = Math.abs(verticalOffset);
        float alpha;
        if (currScrollRange > totalScrollRange) {
            return;
        }
        // Example: range 200, offset -50 gives alpha 0.25, alpha byte 63. A zero range gives 0f/0f
        // = NaN, and (int) NaN is 0, so the bar stays transparent.
        alpha = (float) currScrollRange / (float) totalScrollRange;
        viewTopNav.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 191, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // Case-insensitive match; both events refresh the same way.
        if (string.equalsIgnoreCase("login")) {
            refreshUser();
        } else if (string.equalsIgnoreCase("initConfig")) {
            refreshUser();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, even with RESULT_OK.
        if (data == null) {
            return;
        }

        if (requestCode == 16
                && resultCode == Activity.RESULT_OK) {
            // Answers open only when the result carries lock=true.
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
        super.onResume();
        refreshUser();
        // Read after refreshUser and before refreshMenuIcons, which uses the new value.
        gestureKey = SuperDataMan.getPref("mKeyGesture", "");
        refreshMenuIcons();
    }

    @Override
    public int getLayoutResId() {
        return 2131427476;
    }

    @OnClick({2131231186, 2131231188, 2131231464, 2131231491, 2131231441, 2131231474, 2131231483, 2131231497, 2131230919, 2131231187, 2131231485})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131231186:
            case 2131231187:
                // Books and long answers share one gate: with a gesture key stored, the gesture
                // screen opens first.
                if (!TextUtils.isEmpty(gestureKey)) {
                    Navigator.openGestureFromFragment(this, 1);
                } else {
                    Navigator.openMyAnswers(activity);
                }
                break;
            case 2131231188:
                Navigator.openMyRead(activity);
                break;
            case 2131231491:
                MarketHelper.openMarketApp(activity);
                break;
            case 2131231464:
                Navigator.openFeedback(activity, 0);
                break;
            case 2131231474:
                Navigator.openMore(activity);
                break;
            case 2131231441:
                Navigator.openAccountSet(activity);
                break;
            case 2131231483:
                Navigator.openUserInfo(activity);
                break;
            case 2131231497:
                // These casts assume the host is TabHomeActivity; any other host throws
                // ClassCastException.
                Navigator.showLoginDialog((AppCompatActivity) activity, ((TabHomeActivity) activity).mTencent, ((TabHomeActivity) activity).uiListener);
                break;
            case 2131230919:
                // A head tap does something only when logged out.
                if (UserDataMan.getUserDataMan().getUser() == null) {
                    Navigator.showLoginDialog((AppCompatActivity) activity, ((TabHomeActivity) activity).mTencent, ((TabHomeActivity) activity).uiListener);
                }
                break;

            case 2131231485:
                Navigator.openFeedback(activity, 1);
                break;
        }
    }
}
