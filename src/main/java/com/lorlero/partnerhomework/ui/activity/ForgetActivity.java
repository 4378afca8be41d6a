/*
 * Password-reset form: the user enters a phone number and a new password twice. After the phone
 * and both entries pass local checks, the flow moves to the verification-code screen with mode 1,
 * carrying the phone and password. It has no presenter, and a text watcher shows the clear-phone
 * icon only while the phone field holds non-blank text.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.view.View;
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

public class ForgetActivity extends BaseActivity {
    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.iv_clean_phone)
    ImageView ivCleanPhone;
    @BindView(R.id.et_input_pwd)
    EditText etInputPwd;
    @BindView(R.id.et_check_pwd)
    EditText etCheckPwd;

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used; the only outward step is navigation to the verification screen.
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        ActivityStack.push(this);
        etInputPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so a phone field holding only spaces
                // keeps the clear icon hidden.
                String phone = etInputPhone.getText().toString().trim();
                ivCleanPhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.bt_back, R.id.tv_submit_password, R.id.iv_clean_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_submit_password:
                submitNewPassword();
                break;
            case R.id.iv_clean_phone:
                // Clearing the text fires the watcher above, which hides the icon again.
                etInputPhone.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        String newPwd = etInputPwd.getText().toString().trim();
        String reEnterNewPwd = etCheckPwd.getText().toString().trim();
        String phone = etInputPhone.getText().toString().trim();

        // Passes only when the phone is non-empty and PhoneValidator accepts it. For example, ""
        // or a number the validator rejects both go to the else branch and its toast.
        if (!(TextUtils.isEmpty(phone) || !PhoneValidator.isValidPhone(phone))) {

            if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.show("您没有输入新密码");
                return;
            }
            if (TextUtils.isEmpty(reEnterNewPwd)) {
                ToastUtils.show("您没有重复输入新密码");
                return;
            }
            // Both entries were trimmed, so "abc " and "abc" count as equal. On success, mode 1 is
            // passed with the phone and new password to the verification step.
            if (!reEnterNewPwd.equals(newPwd)) {
                ToastUtils.show("两次输入的密码不一致");
                return;
            }
            //校验完成，下一步输入验证码
            Navigator.openVerificationCode(this, 1, phone, newPwd, null);
        } else {
            ToastUtils.show("请输入正确的手机号码!");

        }
    }
}
