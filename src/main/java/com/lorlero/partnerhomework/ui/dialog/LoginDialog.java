/*
 * A full-screen login dialog offering QQ and WeChat sign-in, phone login, registration and three
 * policy pages. initView registers with EventBus, underlines the policy links and stretches the
 * window to fill the screen. It also registers the WeChat API and, when a source view was given,
 * blurs a snapshot of that view into the background image just before it draws. All clicks go
 * through onViewClicked, and QQ or WeChat sign-in needs the agreement box checked and that app
 * installed. A posted "login" string dismisses the dialog, and onDetach unregisters it from
 * EventBus.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.LoginUtils;
import com.tormevex.user.PackageUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import blur.image.util.BlurBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends BaseDialog {

    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_user_privacy)
    TextView tvUserPrivacy;
    @BindView(R.id.tv_childe_privacy)
    TextView tvChildePrivacy;
    @BindView(R.id.iv_blur_bg)
    ImageView ivBlurBg;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    @BindView(R.id.check_agree)
    CheckBox checkAgree;

    private View blurSource;
    private Tencent tencent;
    private QQLoginBaseActivity.BaseUiListener qqListener;
    private IWXAPI wxApi;
    private Activity activity;

    /**
     * This constructor leaves blurSource, tencent and qqListener null, so no blur is drawn and a
     * QQ login click does nothing.
     */
    public LoginDialog() {
    }

    /**
     * These values are kept only in fields. A dialog the framework re-creates through the
     * no-argument constructor has them null.
     */
    @SuppressLint("ValidFragment")
    public LoginDialog(View blurSource, Tencent tencent, QQLoginBaseActivity.BaseUiListener listener) {
        this.blurSource = blurSource;
        this.tencent = tencent;
        this.qqListener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_login;
    }

    @Override
    protected void getBundle(Bundle bundle) {

    }

    @Override
    public void initView() {
        // login(String) receives events only between this registration and the unregister call in
        // onDetach.
        EventBus.getDefault().register(LoginDialog.this);
        activity = getActivity();
        initLinkStyle();



        Window dialogWindow = getDialog().getWindow();
        if(dialogWindow!=null) {
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // MATCH_PARENT in both directions, together with getDialogHeight returning the screen
            // height, makes the dialog cover the whole screen.
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // The false argument turns off signature checking. wxApi is created and registered here,
        // before any click can reach loginWeChat.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), UserConfig.WX_APP_ID, false);
        wxApi.registerApp(UserConfig.WX_APP_ID);

        if (blurSource != null && activity != null && !activity.isFinishing()) {
            // The snapshot is taken on pre-draw, when the source view has been laid out. The
            // listener removes itself first, so it runs only once.
            blurSource.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    blurSource.getViewTreeObserver().removeOnPreDrawListener(this);
                    blurSource.buildDrawingCache();

                    Bitmap bmp = blurSource.getDrawingCache();
                    // The activity is checked again because it may have finished between adding
                    // the listener and this draw pass.
                    if (activity != null && !activity.isFinishing()) {
                        BlurBuilder.Composer composer = BlurBuilder.with(activity);
                        composer.radius(10);
                        composer.sampling(8);
                        // An alpha of 1 out of 255 makes the white overlay nearly invisible over
                        // the blurred image.
                        composer.color(Color.argb(1, 255, 255, 255));
                        composer.from(bmp).into(ivBlurBg);
                    }
                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });
        }

        updateRegisterVisibility();
    }

    @Override
    public void initData() {

    }

    private void initLinkStyle() {
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvChildePrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvChildePrivacy.getPaint().setAntiAlias(true);//抗锯齿
        tvUserAgreement.getPaint().setAntiAlias(true);//抗锯齿
        tvUserPrivacy.getPaint().setAntiAlias(true);//抗锯齿
    }

    private void updateRegisterVisibility() {
        // The registration row shows unless the stored mobileReg preference is false; true is
        // passed as the fallback value.
        boolean mobileReg = SuperDataMan.getPref(AdConfigManager.PrefKey.mobileReg.name(), true);
        if (mobileReg) rlRegister.setVisibility(View.VISIBLE);
        else rlRegister.setVisibility(View.GONE);
    }

    @Override
    protected String getDialogTag() {
        return LoginDialog.class.getSimpleName();
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.getScreenHeight(getContext());
    }

    /**
     * This runs on the main thread for every String posted to the default bus. Only a
     * case-insensitive "login" dismisses the dialog, so "LOGIN" also works, while null or "" are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(String login) {
        if (!TextUtils.isEmpty(login) && login.equalsIgnoreCase("login")) {
            LoginDialog.this.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogFullScreenAnimation;
    }

    @OnClick({R.id.iv_close, R.id.rl_qq_login, R.id.rl_wechat_login, R.id.rl_register, R.id.tv_user_agreement, R.id.tv_user_privacy, R.id.tv_childe_privacy })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The close icon opens the phone login screen before dismissing, so closing switches
            // to phone login rather than leaving the flow.
            case R.id.iv_close:
                Navigator.openPhoneLogin(activity);
                dismiss();
                break;
            // Registration opens without dismissing, so this dialog stays open underneath.
            case R.id.rl_register:
                Navigator.openRegister(activity);
                break;
            // The three policy links open a web page and leave the dialog open.
            case R.id.tv_user_agreement:
                // 用户协议
                String userAgreementUrl = "https://api.example/homeworkapi/banXuePro.html";
                Navigator.openWebPage(activity, userAgreementUrl, null);
                break;
            case R.id.tv_user_privacy:
                String userPrivacyUrl = "https://api.example/homeworkapi/banXuePrivatePro.html";
                Navigator.openWebPage(activity, userPrivacyUrl, null);
                break;
            case R.id.tv_childe_privacy:
                String childPrivacyUrl = "https://api.example/homeworkapi/banXueChildPrivatePro.html";
                Navigator.openWebPage(activity, childPrivacyUrl, null);
                break;
            // Both third-party logins return early with a toast while the agreement box is
            // unchecked, so no SDK call is made.
            case R.id.rl_qq_login:
                if (!checkAgree.isChecked()) {
                    ToastUtils.show("请先阅读并同意协议与隐私政策");
                    return;
                }
                loginQq();
                break;
            case R.id.rl_wechat_login:
                if (!checkAgree.isChecked()) {
                    ToastUtils.show("请先阅读并同意协议与隐私政策");
                    return;
                }
                loginWeChat();
                break;
            default:
                break;
        }
    }

    /**
     * 使用qq登录
     */
    void loginQq() {
        // The QQ app is detected by package name. If QQ is installed but tencent is null, as after
        // the no-argument constructor, the click does nothing.
        if (PackageUtil.isInstalled(activity, "com.tencent.mobileqq")) {
            if (tencent != null)
                tencent.login(activity, UserConfig.QQ_SCOPE, qqListener);
        } else {
            ToastUtils.show("请安装qq再登录");
        }
    }

    /**
     * 使用微信登录
     */
    void loginWeChat() {
        // The login goes through the wxApi that initView created and registered.
        if (PackageUtil.isInstalled(activity, "com.tencent.mm")) {
            LoginUtils.weixinLogin(wxApi);
        } else {
            ToastUtils.show("请安装微信再登录");
        }
    }


}
