/*
 * Signs a user in with phone and password. A login tap first requires the agreement checkbox to be
 * ticked. login() then opens a cancelable loading dialog, checks that both trimmed fields are
 * non-empty and calls the presenter, which answers through onLoginSuccess or onLoginFail. On
 * success it posts a "login" event and sends a login broadcast. It then fetches the extended
 * profile and either opens identity input, when grade or type is missing, or simply finishes. Text
 * watchers show the clear and show-password icons only while their fields have content.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.presenter.LoginPresenter;
import com.lorlero.partnerhomework.mvp.view.PhoneLoginView;
import com.lorlero.partnerhomework.util.LoginIntents;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.SimpleTextWatcher;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginActivity extends BaseActivity implements PhoneLoginView {
    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.et_input_pwd)
    EditText etInputPwd;
    @BindView(R.id.iv_clean_phone)
    ImageView ivCleanPhone;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.check_agree)
    CheckBox checkAgree;
    /**
     * Assigned in initView and used by login() to hide the keyboard, so it must be set before any
     * login tap.
     */
    private InputMethodManager inputMethodManager;
    private LoginPresenter presenter = new LoginPresenter();


    @Override
    protected int getLayoutView() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);;
        addTextWatchers();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLoginFail() {
        LoadingDialogs.dismissAll();
        ToastUtils.show("登录失败");
    }

    @Override
    public void onLoginSuccess() {
        // Posts a plain String on the default EventBus, so only subscribers that accept a String
        // receive it.
        EventBus.getDefault().post("login");
        ToastUtils.show("登录成功");
        // The broadcast is skipped if the screen is already finishing.
        if (!isFinishing()) {
            Intent intent = LoginIntents.loginIntent();
            PnApplication.getInstance().sendBroadcast(intent);
        }
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            // The loading dialog stays open until the profile request returns. Every branch below
            // dismisses it and finishes the screen.
            UserExtDataMan.getInstance().fetchUserExt(user.getOpenId(), new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object o, Object t) {
                    // Unchecked cast: the response object is assumed to be a BaseBean of
                    // UserExtBean.
                    BaseBean<UserExtBean> baseBean = (BaseBean<UserExtBean>) t;
                    LoadingDialogs.dismissAll();
                    // Only code 200 with data inspects the profile. A grade or type that is null
                    // or empty sends the user to identity input first. Any other code or missing
                    // data just finishes.
                    if (baseBean.getCode() == 200 && baseBean.getDatas() != null) {
                        if (TextUtils.isEmpty(baseBean.getDatas().getGrade()) || TextUtils.isEmpty(baseBean.getDatas().getType())) {
                            Navigator.openInputIdentity(PhoneLoginActivity.this);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFail(Object o, String s) {
                    LoadingDialogs.dismissAll();
                    finish();
                }
            });
        } else {
            // With no user stored after a successful login, the screen simply closes.
            finish();
            LoadingDialogs.dismissAll();
        }
    }

    @OnClick({R.id.close, R.id.iv_clean_phone, R.id.iv_show_pwd, R.id.help, R.id.login, R.id.user_agreement, R.id.privacy_policy,R.id.child_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.iv_clean_phone:
                etInputPhone.setText("");
                break;
            case R.id.iv_show_pwd:
                // The icon's selected state records whether the password is currently shown.
                // Deselecting restores the text class with the password variation, which masks it
                // again.
                if(ivShowPwd.isSelected()) {
                    ivShowPwd.setSelected(false);
                    etInputPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivShowPwd.setSelected(true);
                    // without the text class the password masking is not applied, so the text shows
                    etInputPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.help:
                Navigator.openForget(this);
                break;
            case R.id.login:
                // The return skips login() entirely, so no loading dialog opens when the agreement
                // is unchecked.
                if(!checkAgree.isChecked()) {
                    ToastUtils.show("请先阅读并同意协议与隐私政策");
                    return;
                }
                login();
                break;
            case R.id.user_agreement:
                Navigator.openWebPage(this, "https://docs.example/terms.html", null);
                break;
            case R.id.privacy_policy:
                Navigator.openWebPage(this, "https://docs.example/privacy.html", null);
                break;
            case R.id.child_privacy:
                Navigator.openWebPage(this,"https://docs.example/child-privacy.html",null);
                break;
        }
    }

    private void login() {
        // The dialog opens before validation, so the empty-input branch must dismiss it itself.
        LoadingDialogs.showCancelableLoading(this, "正在登陆");
        // Both values are trimmed, so a password of only spaces counts as empty, and surrounding
        // spaces are never sent.
        String strPhone = etInputPhone.getText().toString().trim();
        String strPwd = etInputPwd.getText().toString().trim();
        if (!TextUtils.isEmpty(strPhone) && !TextUtils.isEmpty(strPwd)) {
            presenter.login(strPhone, strPwd);
            //点击登录按钮后，输入法隐藏
            inputMethodManager.hideSoftInputFromWindow(etInputPwd.getWindowToken(), 0);
        } else {
            LoadingDialogs.dismissAll();
            ToastUtils.show("用户名和 密码不能为空!");
        }
    }

    private void addTextWatchers() {
        etInputPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strPhone = etInputPhone.getText().toString().trim();
                // A phone field containing only spaces still hides the clear icon, because the
                // check uses the trimmed text.
                ivCleanPhone.setVisibility(TextUtils.isEmpty(strPhone) ? View.GONE : View.VISIBLE);
            }
        });
        etInputPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strPwd = etInputPwd.getText().toString().trim();
                // The show-password toggle appears only while the trimmed password is non-empty.
                ivShowPwd.setVisibility(TextUtils.isEmpty(strPwd) ? View.GONE : View.VISIBLE);
            }
        });
    }
}
