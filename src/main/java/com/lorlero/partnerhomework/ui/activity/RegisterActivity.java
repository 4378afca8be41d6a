/*
 * Collects a phone number, a password typed twice and a nickname, checks them on the device, and
 * hands them to a verification-code screen; no network call happens here. initView pushes the
 * screen onto ActivityStack and ties the clean-phone icon's visibility to the phone field.
 * onViewClicked routes the back button, the register button and three policy links. Registration
 * goes ahead only when the agreement box is ticked and every field check in submitRegistration
 * passes.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.util.ActivityStack;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.PhoneValidator;
import com.lorlero.partnerhomework.util.SimpleTextWatcher;
import com.tormevex.base.util.ToastUtils;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.iv_clean_phone)
    ImageView ivCleanPhone;
    @BindView(R.id.et_input_pwd)
    EditText etInputPwd;
    @BindView(R.id.et_check_pwd)
    EditText etCheckPwd;
    @BindView(R.id.et_input_name)
    EditText etInputName;
    @BindView(R.id.check_agree)
    CheckBox checkAgree;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_register;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ActivityStack.push(this);
        etInputPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a field holding only spaces counts as empty and keeps the icon
                // hidden.
                String curText = etInputPhone.getText().toString().trim();
                ivCleanPhone.setVisibility(TextUtils.isEmpty(curText)?View.GONE:View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.register, R.id.tv_user_agreement, R.id.tv_privacy_policy, R.id.tv_child_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.register:
                // The agreement check comes before any field check, so with the box unticked the
                // user sees only this toast even if the fields are also wrong.
                if (!checkAgree.isChecked()){
                    ToastUtils.show("请先阅读并同意协议与隐私政策");
                    return;
                }

                submitRegistration();
                break;
            case R.id.tv_user_agreement:
                Navigator.openWebPage(this, "https://homework.example/homeworkapi/banXuePro.html",null);
                break;
            case R.id.tv_privacy_policy:
                Navigator.openWebPage(this, "https://homework.example/homeworkapi/banXuePrivatePro.html",null);
                break;
            case R.id.tv_child_policy:
                Navigator.openWebPage(this, "https://homework.example/homeworkapi/banXueChildPrivatePro.html",null);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: phone present
     * and accepted by PhoneValidator, password present, confirmation present, the two equal,
     * nickname present, then nickname length. All four values are trimmed first, so " abc " and
     * "abc" count as the same password.
     */
    private void submitRegistration() {

        String pwd = etInputPwd.getText().toString().trim();
        String checkPwd = etCheckPwd.getText().toString().trim();
        String phone = etInputPhone.getText().toString().trim();
        String name = etInputName.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !PhoneValidator.isValidPhone(phone)) {
            ToastUtils.show("请输入正确的手机号码!");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("您没有输入新密码");
            return;
        }

        if (TextUtils.isEmpty(checkPwd)) {
            ToastUtils.show("您没有重复输入新密码");
            return;
        }

        if (!checkPwd.equals(pwd)){
            ToastUtils.show("两次输入的密码不一致");
            return;
        }

        if (TextUtils.isEmpty(name)){
            ToastUtils.show("请输入昵称");
            return;
        }

        // The trimmed nickname may be at most 30 characters. length() counts UTF-16 units, so some
        // characters count as two.
        if (name.length() > 30){
            ToastUtils.show("昵称不能超过三十字");
            return;
        }

        // Reached only when every check has passed; the trimmed phone, password and nickname are
        // passed on together with the constant 2.
        Navigator.openVerificationCode(this,2,phone,pwd,name);

    }
}
