/*
 * Shows the signed-in user's avatar, nickname and grade, and keeps them current. initData fills
 * the views from UserDataMan's user and UserExtDataMan's stored extension data, and taps on the
 * name and identity rows open editing screens through Navigator. A new name comes back through
 * onActivityResult. A grade change arrives as a UserInfo event on EventBus, so the activity stays
 * registered from initView until onDestroy.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.bean.UserInfo;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.util.ImageManager;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.civ_user_head)
    CircleImageView civUserHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.view_name_dot)
    View viewNameDot;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_info_layout;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // With no signed-in user nothing is filled, and the views keep what the layout gives them.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            // R.drawable.user_icon_default is passed as the fallback image for the head URL.
            ImageManager.bindImageDefult(civUserHead, user.getHeadImgUrl(), R.drawable.user_icon_default);
            // An empty or null nickname shows the placeholder text and reveals the dot beside the
            // name, while a set nickname hides the dot.
            if (TextUtils.isEmpty(user.getNickname())) {
                viewNameDot.setVisibility(View.VISIBLE);
                tvName.setText("未填写");
            } else {
                viewNameDot.setVisibility(View.GONE);
                tvName.setText(user.getNickname());
            }
            UserExtBean userExtBean = UserExtDataMan.getInstance().loadUserExt();
            // Without stored extension data the grade keeps its layout text.
            if (userExtBean != null) {
                tvGrade.setText(userExtBean.getGrade() + userExtBean.getType());
            }
        }
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText(getResources().getString(R.string.user_info_title));
        // This registration is balanced by the unregister in onDestroy; without that the bus would
        // keep delivering UserInfo events to a finished activity.
        EventBus.getDefault().register(this);
    }


    @OnClick({R.id.rl_head, R.id.rl_name, R.id.rl_identify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_name:
                Navigator.openAlterUserName(this);
                break;
            case R.id.rl_identify:
                Navigator.openInputIdentity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only request code 1 with RESULT_OK updates the name from the "name" extra, and other
        // results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String restName = data.getStringExtra("name");
            tvName.setText(restName);
        }
    }

    /**
     * Delivered on the main thread, so it may write tvGrade directly; a null event changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyActivity(UserInfo userInfo) {
        if (userInfo != null) {
            tvGrade.setText(userInfo.getGrade() + userInfo.getIdentity());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
