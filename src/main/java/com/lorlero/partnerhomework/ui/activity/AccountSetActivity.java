/*
 * Account settings screen: it shows or hides its rows from saved preferences and the logged-in
 * user, and routes row clicks to dialogs, a chat intent or a phone-binding screen. Clicks arrive
 * through onViewClicked, which AccountSetActivity_ViewBinding attaches to each clickable view.
 * Logging out and a successful account deletion both run the same sequence: clear UserDataMan and
 * UserExtDataMan, broadcast the logout intent, then finish the activity.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.lorlero.partnerhomework.ui.dialog.GesturePwdSetDialog;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.LoginIntents;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.PackageUtil;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

public class AccountSetActivity extends BaseActivity {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.rl_pwdSet)
    RelativeLayout rlPwdSet;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used; every action here calls the data classes directly.
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.pn_activity_account_set;
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText(getResources().getString(R.string.settings));
        // The gesture row appears only when a non-empty value is stored under mKeyGesture; the
        // empty default hides it.
        String string = SuperDataMan.getPref("mKeyGesture", "");
        if(TextUtils.isEmpty(string)){
            rlPwdSet.setVisibility(View.GONE);
        }else{
            rlPwdSet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so a number changed in the bind-phone screen is
        // shown when the user comes back.
        super.onResume();
        User user = UserDataMan.getUserDataMan().getUser();
        UserExtBean bean = UserExtDataMan.getInstance().loadUserExt();
        // The phone row is hidden when nobody is logged in or the login type is tata; in that case
        // bean is not read.
        if(user==null || "tata".equals(user.getLoginType())){
            rlPhone.setVisibility(View.GONE);
        }else{
            tvPhone.setText(""+bean.getMobile());
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_cancelAccount, R.id.rl_qqService, R.id.rl_pwdSet, R.id.rl_phone,R.id.tv_logout})
    public void onViewClicked(View view) {
        // Dispatches by view id; each id listed in the annotation has a listener set up in
        // AccountSetActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.tv_cancelAccount:
                showCancelAccountDialog();
                break;
            case R.id.rl_qqService:
                contactQQService();
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.rl_phone:
                Navigator.openBindPhone(this,2);
                break;
            case R.id.rl_pwdSet:
                showIdentityDialog();
        }
    }

    private void showCancelAccountDialog() {
        CostomAlterDialog dialog = CostomAlterDialog.newInstanceWithTitle("注销", "您确定要注销该用户吗？注销后账号将会通过后台人员审核并在10个工作日内将账号注销掉。","确定", "取消");
        // Only the left button acts, starting the deletion request; the right button does nothing.
        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {
                cancelAccount();
            }

            @Override
            public void onRightBtnClick() {

            }
        });
        dialog.show(this);
    }

    /**
     * 联系QQ客服
     */
    private void contactQQService() {
        // The service number comes from a preference keyed by the enum constant's name, with the
        // hardcoded value used when none is stored.
        String serviceQQ = SuperDataMan.getPref(AdConfigManager.PrefKey.serviveQQ.name(), "100000001");
        // Checking for the installed app first keeps startActivity from throwing
        // ActivityNotFoundException when nothing handles the scheme.
        if (PackageUtil.isInstalled(this, "com.tencent.mobileqq")) {
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + serviceQQ;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            startActivity(intent);
        } else {
            ToastUtils.show("请安装QQ再联系客服");
        }
    }

    /**
     * 注销用户
     */
    private void cancelAccount(){
        User user = UserDataMan.getUserDataMan().getUser();
        // Guards against a missing session before the request, which needs the user's openId.
        if(user==null){
            ToastUtils.show("您还未登录");
            return;
        }

        AccountApi.getInstance().deleteAccount(user.getOpenId(), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object requester, Object result) {
                BaseBean response = (BaseBean)result;
                // Code 200 means success: the response datas, cast to String, is shown, then the
                // local session is ended as in showLogoutDialog.
                if(response.getCode()== 200){
                    ToastUtils.show(""+(String)response.getDatas());
                    UserDataMan.getUserDataMan().unLogin();
                    UserExtDataMan.getInstance().unLogin();

                    // Both stores are cleared before the broadcast, so any receiver of the logout
                    // intent already sees no user.
                    Intent logoutIntent = LoginIntents.logoutIntent();
                    PnApplication.getInstance().sendBroadcast(logoutIntent);

                    finish();
                }else{
                    // A non-200 code shows the response message; errors reported through onFail
                    // show their text instead.
                    ToastUtils.show("注销失败"+response.getMsg());
                }
            }

            @Override
            public void onFail(Object requester, String error) {
                ToastUtils.show("注销失败"+error);
            }
        });
    }



    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        CostomAlterDialog dialog = CostomAlterDialog.newInstance("确定要退出登录吗？", "退出", "取消");
        // Colours are opaque ARGB values for the left and right buttons.
        dialog.setButtonColors(0xFFFF3C3C, 0xFF9E9E9E);
        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {
                // Same order as in cancelAccount: clear both user stores, broadcast logout, close
                // the screen.
                UserDataMan.getUserDataMan().unLogin();
                UserExtDataMan.getInstance().unLogin();

                Intent logoutIntent = LoginIntents.logoutIntent();
                PnApplication.getInstance().sendBroadcast(logoutIntent);

                finish();
            }

            @Override
            public void onRightBtnClick() {

            }
        });
        dialog.show(this);
    }

    /**
     * 输入手势密码
     */
    private void showIdentityDialog() {
        final CostomAlterDialog dialog = CostomAlterDialog.newInstanceWithTitle("身份验证", "如果您是老师或家长，将确认您的权限。学生身份将无开放权限", "学生", "教师家长");
        // Only the right-hand choice opens GesturePwdSetDialog; the left-hand choice does nothing.
        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                GesturePwdSetDialog d = new GesturePwdSetDialog();
                // Shown on this activity, referenced as AccountSetActivity.this because the
                // listener is an anonymous class.
                d.show(AccountSetActivity.this);
            }
        });
        dialog.show(this);
    }
}
