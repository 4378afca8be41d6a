/*
 * Receives WeChat SDK callbacks and handles login and share results. onCreate and onNewIntent pass
 * the launching intent to the SDK, which calls onReq or onResp on this activity. A successful auth
 * response sends its code to loginByCode, which logs in on a background thread, stores the user
 * and posts a "login" event on EventBus. It then fetches the user's extended data and opens the
 * phone-binding or identity screen when fields are missing. The activity finishes after every
 * response, whatever its result.
 */
package com.lorlero.partnerhomework.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.LoginUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI               wxApi;

    public void onEventMainThread(String event) {

    }

    public WXEntryActivity() {
        new Handler();
    }

    /**
     * The whole chain runs on a new thread, so onResp can call finish() straight away; the later
     * callbacks still use WXEntryActivity.this to start screens.
     */
    public void loginByCode(final String code) {
        Runnable runnable = new Runnable() {
            public void run() {
                String loginResult = LoginUtils.loginBack(code);
                Log.e("gll1",code);
               UserDataMan.getUserDataMan().weixinToUser(loginResult, UserConfig.product);
               EventBus.getDefault().post("login");
                try {
                   User user =  UserDataMan.getUserDataMan()
                            .getUser();
                   // Without a stored user, no extended data is fetched and no screen is opened.
                   if(user==null){
                       return;
                   }
                    UserExtDataMan.getInstance().fetchUserExtInBackground(user.getOpenId(), new HttpModuleHandleListener() {
                        @Override
                        public void onComplete(Object o1, Object o2) {
                            // The cast assumes the second callback argument is always a
                            // BaseBean<UserExtBean>.
                            BaseBean<UserExtBean> result= (BaseBean<UserExtBean>) o2;
                            if(result.getCode()==200){
                                // Second "login" event, sent once the extended data arrives with
                                // code 200.
                                EventBus.getDefault().post("login");
                                // The phone check comes first, and its return means the identity
                                // check runs only when a mobile number is present.
                                if(TextUtils.isEmpty(result.getDatas().getMobile())){
                                    // The toast is posted to the UI thread; the navigation call
                                    // that follows is made directly.
                                    runOnUiThread(()-> ToastUtils.show("根据相关规定，互联网需实名认证，为保证你正常使用，请完成手机号绑定！"));
                                    Navigator.openBindPhone(WXEntryActivity.this,1);
                                    return;
                                }
                                // An empty grade or an empty type leads to the identity input
                                // screen.
                                if(TextUtils.isEmpty(result.getDatas().getGrade())||TextUtils.isEmpty(result.getDatas().getType())){
                                    Navigator.openInputIdentity(WXEntryActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFail(Object o1, String s) {

                        }
                    });

                } catch (Exception e) {
                    Log.e("gll3",e.getMessage());
                    e.getStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is created and registered before handleIntent, so the SDK can dispatch
        // the intent.
        wxApi = WXAPIFactory.createWXAPI(this, UserConfig.WX_APP_ID, false);

        wxApi.registerApp(UserConfig.WX_APP_ID);
        Intent intent = getIntent();
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent() in step with the intent just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {
        Log.w("wxentry", arg0.getType() + "--=");
    }

    // 微信登录与分享的回调
    @Override
    public void onResp(BaseResp resp) {
        Log.w("wxentry", "resp.errCode:" + resp.errCode + ",resp.errStr:"	+ resp.errStr);
        // errCode 0 means success; any other code skips both branches and only finishes the
        // activity.
        if (resp.errCode == 0) {
            if (resp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) resp).code;
                loginByCode(code);
            } else {
                ToastUtils.show("分享成功");
            }
        }
        finish();
    }
}
