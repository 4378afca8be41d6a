/*
 * Screen where a logged-in user attaches a phone number: they type a number, request an SMS code,
 * then submit the number and the code. Before a code is sent, checkPhone asks the server whether
 * another account already holds the number. If one does, its id is kept in userId, the user must
 * confirm in a dialog, and that id later goes with the bind request. A one-second Timer posts
 * ticks to the main-thread Handler, and each tick redraws the get-code button as a countdown from
 * lastSendTime. Text watchers also refresh the button, and the submitting flag stops check or send
 * requests from overlapping.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.util.SimpleTextWatcher;
import com.lorlero.partnerhomework.util.LoginIntents;
import com.lorlero.partnerhomework.util.PhoneValidator;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Inherits mTencent and uiListener from QQLoginBaseActivity; submitBind uses them to show a login
 * dialog when no user is stored.
 */
public class BindPhoneActivity extends QQLoginBaseActivity {
    @BindView(R.id.edit_phone_num)
    EditText editPhoneNum;
    @BindView(R.id.edit_verifi_code)
    EditText editVerifiCode;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;

    /**
     * Id of the other account that already holds the entered number, taken from the checkPhone
     * response; set to null when the number is free, and passed as-is to bindPhone.
     */
    private String userId;


    /**
     * True from the start of checkPhone until that request, or the code send that follows it,
     * settles; onGetCodeClick refuses new requests while it is set.
     */
    private boolean submitting = false;
    private Handler handler = new Handler();
    /**
     * Epoch millis of the last code send that answered "ok"; starting at 0 makes the elapsed time
     * huge, so no countdown shows at first.
     */
    public long lastSendTime = 0;
    private boolean phoneFilled = false;
    /**
     * Set by changeTime while fewer than 60 seconds have passed since lastSendTime;
     * updateButtonState keeps the button disabled while it is true.
     */
    private boolean counting = false;
    private boolean codeFilled;
    private Timer timer;
    /**
     * Read from the intent, with 1 as the default; exitBinding logs the user out only when it is
     * 1.
     */
    private int bindType ;
    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        bindType = getIntent().getIntExtra("KEY_BIND_TYPE",1);

        bindTextWatchers();
        // The first timer tick is posted to the Handler, so it runs after updateButtonState has
        // greyed the button (phoneFilled is still false here).
        startCountdownTimer();
        updateButtonState();
    }

    private boolean isCurrentPhone(String phone){
       // Compares against the mobile number stored in the local user extension data, so binding
       // the number already on record is refused before any network call.
       return   phone.equals(UserExtDataMan.getInstance().loadUserExt().getMobile());
    }


    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button, so with bindType 1 it also logs the user out.
        exitBinding();
    }




    private void onGetCodeClick() {
        String phoneNum = editPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum) || !PhoneValidator.isValidPhone(phoneNum)) {
            ToastUtils.show("请输入正确的手机号码!");
            return;
        }

        if(isCurrentPhone(phoneNum)){
            ToastUtils.show("绑定手机号不能与原手机号相同");
            return;
        }

        if(submitting){
            ToastUtils.show("请等待，正在提交");
            return;
        }
        // Set before the asynchronous check; every branch that stops short of sending a code
        // clears it again.
        submitting = true;
        AccountApi.getInstance().checkPhone(phoneNum, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object task, Object result) {
                BaseBean data = (BaseBean) result;
                // A 200 response with no data means no account holds the number, so the code is
                // sent at once. A 200 response carrying a UserExtBean means another account holds
                // it, and the user is asked first.
                if (data.getCode() == 200) {
                    if (data.getDatas() == null) {
                        userId = null;
                        sendCodeIfAllowed();
                    } else {
                        // Released before the dialog opens, because the user may wait
                        // indefinitely; confirming runs sendCodeIfAllowed directly.
                        submitting = false;
                        userId = ((UserExtBean) data.getDatas()).getId();
                        showPhoneInUseDialog(((UserExtBean) data.getDatas()).getUserName());
                    }
                } else {
                    submitting = false;
                    ToastUtils.show("" + data.getMsg());
                }
            }

            @Override
            public void onFail(Object task, String errorMsg) {
                ToastUtils.show(errorMsg);
                submitting = false;
            }
        });
    }

    private void sendCodeIfAllowed() {
        // Whole seconds since the last send. For example, 45,500 ms gives 45, which is under 60,
        // so only a toast appears and no request is made.
        if ((System.currentTimeMillis() - lastSendTime) / 1000 < 60) {
            ToastUtils.show("如果没收到，请稍等");
            return;
        }
        sendValidCode();

    }

    private void showPhoneInUseDialog(String userName) {
        final CostomAlterDialog dialog = CostomAlterDialog.newInstanceWithTitle(
                "此手机号已被其他账号使用",
                String.format("此手机号已注册或已被其他账号绑定，点击更换将解除账号「%s」的绑定状态，可能无法找回", userName),
                "取消", "确定更换");

        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onRightBtnClick() {
                // Confirming goes on to send the code; userId still holds the other account's id,
                // which submitBind passes to bindPhone.
                sendCodeIfAllowed();
            }

            @Override
            public void onLeftBtnClick() {

            }
        });
        dialog.show(BindPhoneActivity.this);
    }

    private void finishAfterBind() {
        UserExtBean userExtBean = UserExtDataMan.getInstance().loadUserExt();
        // If the stored profile lacks a grade or type, the identity input screen opens before this
        // screen closes.
        if (TextUtils.isEmpty(userExtBean.getGrade()) || TextUtils.isEmpty(userExtBean.getType())) {
            Navigator.openInputIdentity(BindPhoneActivity.this);
        }
        finish();
    }


    /**
     * One handler serves all six click targets. The generated binding wires each target through a
     * debouncing listener.
     */
    @OnClick({R.id.btn_submit, R.id.tv_usr_agreement, R.id.btn_cancel, R.id.tv_privacy, R.id.tv_child_privacy, R.id.btn_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitBind();
                break;
            case R.id.tv_child_privacy:
                //未成年人保护政策
                String url3 = "https://policy.example/homeworkapi/banXueChildPrivatePro.html";
                Navigator.openWebView(this, url3, null);
                break;
            case R.id.tv_usr_agreement:
                //用户协议
                String url = "https://policy.example/homeworkapi/banXuePro.html";
                Navigator.openWebView(this, url, null);
                break;
            case R.id.tv_privacy:
                //隐私政策
                String url2 = "https://policy.example/homeworkapi/banXuePrivatePro.html";
                Navigator.openWebView(this, url2, null);
                break;
            case R.id.btn_cancel:
                exitBinding();
                break;
            case R.id.btn_get_code:
                onGetCodeClick();
                break;
        }
    }

    private void exitBinding() {
        // For bindType 1, both user stores are cleared and a logout broadcast is sent app-wide
        // before finishing; other types simply close the screen.
        if(bindType == 1) {
            UserDataMan.getUserDataMan().unLogin();
            UserExtDataMan.getInstance().unLogin();
            Intent logoutIntent = LoginIntents.logoutIntent();
            PnApplication.getInstance().sendBroadcast(logoutIntent);
        }
        finish();
    }


    private void submitBind() {
        String phoneNum = editPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum) || !PhoneValidator.isValidPhone(phoneNum)) {
            ToastUtils.show("请输入正确的手机号码!");
            return;
        }
        String code = editVerifiCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码!");
            return;
        }

        User tataUser = UserDataMan.getUserDataMan().getUser();
        // Without a stored user there is no openId to send, so a login dialog is shown and the
        // bind is not attempted.
        if (tataUser == null) {
            Navigator.showLoginDialog(this,mTencent,uiListener);
            return;
        }

        // Sends the trimmed number, the user's openId, userId (null or the other account's id) and
        // the code typed by the user.
        AccountApi.getInstance().bindPhone(phoneNum, tataUser.getOpenId(), userId, code, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object task, Object result) {
                BaseBean data = (BaseBean) result;
                if (data.getCode() == 200) {
                    ToastUtils.show((String) data.getDatas());
                    // On success, the new number is stored locally, so later isCurrentPhone checks
                    // compare against it.
                    UserExtDataMan.getInstance().saveMobile(phoneNum);
                    finishAfterBind();
                } else {
                    ToastUtils.show(data.getMsg());
                }
            }

            @Override
            public void onFail(Object task, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }


    /**
     * 绑定手机号验证码监听
     */
    private void bindTextWatchers() {
        editPhoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a field holding only spaces counts as empty and keeps the get-code
                // button disabled.
                String phoneNum =    editPhoneNum.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNum) ){
                    phoneFilled = false;
                }else{
                    phoneFilled = true;
                }
                updateButtonState();
            }
        });

        editVerifiCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code =    editVerifiCode.getText().toString().trim();
                if(TextUtils.isEmpty(code) ){
                    codeFilled = false;
                }else{
                    codeFilled = true;
                }
                updateButtonState();
            }
        });
    }


    private void startCountdownTimer() {
        // TimerTask runs on the Timer's own thread, so run only posts to the Handler created with
        // the activity; view updates therefore happen on the main thread, once a second from time
        // 0.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private void tick(){
                changeTime();
            }
            @Override
            public void run() {
                handler.post(() -> tick());
            }
        }, 0, 1000);
    }

    private void changeTime() {
        // Whole elapsed seconds. For example, 12,300 ms gives 12, and the button reads "48 秒" and
        // cannot be clicked.
        long timeDiff = (System.currentTimeMillis() - lastSendTime)/1000;
        // Guards against ticks that were posted earlier and run after the views have been unbound
        // and set to null.
        if(btnGetCode != null){
            if(timeDiff < 60){
                counting = true;
                btnGetCode.setText(60-timeDiff + " 秒");
                btnGetCode.setBackgroundResource(R.drawable.pn_button_bg_999);
                btnGetCode.setClickable(false);
            }else{
                counting = false;
                btnGetCode.setText("获取验证码");
                // Once the countdown ends, the button is blue only if a phone number has been
                // entered.
                btnGetCode.setBackgroundResource(phoneFilled ? R.drawable.pn_blue_corner_bg : R.drawable.pn_button_bg_999 );
                btnGetCode.setClickable(true);
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.pn_activity_bind_phone;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    private void sendValidCode() {
        String phoneNum = editPhoneNum.getText().toString().trim();
        // Checks the number again because the field may have changed while checkPhone was running;
        // it releases submitting when it stops here.
        if (TextUtils.isEmpty(phoneNum) || !PhoneValidator.isValidPhone(phoneNum)) {
            ToastUtils.show("请输入正确的手机号码!");
            submitting = false;
            return;
        }

        AccountApi.getInstance().sendValidCode(phoneNum, new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object task, Object result) {
                String data = (String) result;
                // Only a case-insensitive "ok" body counts as success and records lastSendTime,
                // and the next tick then starts the 60-second countdown; any other body is shown
                // as a message.
                if ("ok".equalsIgnoreCase(data)) {
                    ToastUtils.show("发送验证码成功");
                    lastSendTime = System.currentTimeMillis();
                } else {
                    ToastUtils.show(data);
                }
                submitting = false;
            }

            @Override
            public void onFail(Object task, String errorMsg) {
                ToastUtils.show("发送验证码失败");
                submitting = false;
            }
        });
    }


    public void updateButtonState(){
        // Clickable only when a number has been entered and no countdown is running.
        if (phoneFilled && !counting) {
            btnGetCode.setBackgroundResource(R.drawable.pn_blue_corner_bg);
            btnGetCode.setClickable(true);
        } else {
            btnGetCode.setBackgroundResource(R.drawable.pn_button_bg_999);
            btnGetCode.setClickable(false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks; ticks already posted to the Handler can still run, which is why
        // changeTime checks for a null button.
        if(timer != null){
            timer.cancel();
        }
    }
}
