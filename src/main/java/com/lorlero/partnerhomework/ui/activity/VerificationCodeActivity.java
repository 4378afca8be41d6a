/*
 * Collects the SMS verification code for a phone number and submits it either to change a password
 * or to register, depending on the type passed in. initView reads phone, password, name and type
 * from the intent extras, initData asks AccountPresenter to send the code, and the presenter
 * reports back through the AccountView methods. startCountdown drives a one-second Timer whose
 * ticks are posted to the main thread to update the resend countdown. The submitting flag keeps a
 * second submit from going out while one is pending.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.presenter.AccountPresenter;
import com.lorlero.partnerhomework.mvp.view.AccountView;
import com.lorlero.partnerhomework.util.ActivityStack;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码页面
 */

public class VerificationCodeActivity extends QQLoginBaseActivity implements AccountView {


    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_again_send)
    TextView tvAgainSend;
    /**
     * Static, so one countdown start is shared by every instance of the activity within the
     * process.
     */
    public static long startTime;
    public String phone;
    public String password;
    public String name;
    public int type;
    private Timer timer;

    private Handler handler = new Handler();

    private AccountPresenter presenter = new AccountPresenter();
    /**
     * Set when a submit goes out and cleared only by onRequestError or onCodeError, so a reply is
     * needed before another submit.
     */
    private boolean submitting = false;

    @OnClick({R.id.iv_submit, R.id.iv_close, R.id.tv_again_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_submit:
                submitCode();
                break;
            case R.id.tv_again_send:
                // A resend is skipped when ClickGuard.isFastClick() reports a quick repeat.
                if (ClickGuard.isFastClick()) return;
                presenter.sendVerifyCode(phone);
                break;
        }
    }

    private void submitCode() {
        String code = etInputCode.getText().toString().trim();
        // The code is trimmed before the length check, so " 12 " becomes "12" and shows the toast,
        // while "1234" goes on.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            ToastUtils.show("验证码不能为空!");
            return;
        }
        if (submitting) return;
        submitting = true;
        // Type 1, the default in initView, changes the password; type 2 registers and also sends
        // the name.
        if (type == 1) {
            presenter.changePassword(phone, password, code);
        } else if (type == 2) {
            presenter.register(phone, password, name, code);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_verification_code_layout;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    protected void initData() {
        // Sends to the phone read in initView, so initView must already have run.
        presenter.sendVerifyCode(phone);
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("mPhone");
        password = getIntent().getStringExtra("mPressword");
        name = getIntent().getStringExtra("mName");
        type = getIntent().getIntExtra("mType", 1);
    }

    @Override
    public void startCountdown() {
        // A repeated send restarts the countdown on the existing timer rather than adding a second
        // one.
        startTime = System.currentTimeMillis();
        if (timer != null) return;
        startTimer();
    }

    @Override
    public void onLoginSuccess() {
        // Left set so the finishing activity accepts no further submit.
        submitting = true;
        ActivityStack.finishAll();
        Navigator.showLoginDialog(VerificationCodeActivity.this, mTencent, uiListener);
        finish();
    }

    @Override
    public void onRequestError() {
        submitting = false;
    }

    @Override
    public void onBindSuccess() {
        submitting = true;
        ActivityStack.finishAll();
        Navigator.showLoginDialog(VerificationCodeActivity.this, mTencent, uiListener);
        finish();
    }

    @Override
    public void onCodeError() {
        submitting = false;
    }

    @Override
    public void onDataEmpty() {

    }

    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread; handler, created with the activity,
                // moves each tick onto the main thread so views are only touched there.
                handler.post(() -> tick());
            }

            private void tick() {
                changeTime();
            }
        }, 0, 1000);
    }

    private void changeTime() {
        // Counts elapsed whole seconds since startTime: after 15,400 ms times is 15, so the text
        // shows 45 and the resend link is hidden; from 60 on, the prompt and the resend link show.
        long times = (System.currentTimeMillis() - startTime) / 1000;
        // tvTimer is null once the bindings are cleared, and a tick already queued can still run
        // after that.
        if (tvTimer != null) {
            if (times < 60) {
                tvTimer.setText((60 - times) + "s后再次发送");
                tvAgainSend.setVisibility(View.GONE);
            } else {
                tvTimer.setText("没有收到验证码?");
                tvAgainSend.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
