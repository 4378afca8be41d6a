/*
 * Configures the Umeng push agent on each call: notification display limit and quiet hours,
 * registration with a logged result, and two handlers. Incoming notifications are logged and built
 * with the default style; when the user taps a notification carrying a custom action, its custom
 * text is shown as a toast and its extra map is handed to PushActionHandler.
 */
package com.lorlero.partnerhomework.view.push;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.tormevex.base.util.ToastUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

public class PushSetup {


    public static final void initPush(Context cxt) {

        PushAgent mPushAgent = PushAgent.getInstance(cxt);
        // Keeps at most 10 notifications shown; setNoDisturbMode takes start hour and minute then
        // end hour and minute, here 23:00 to 07:00.
        mPushAgent.setDisplayNotificationNumber(10);
        mPushAgent.setNoDisturbMode(23, 0, 7, 0);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);

        // The device token appears only in the log; nothing in this method keeps it.
        PushAgent.getInstance(cxt).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                //注册成功回调
                Log.i("umeng_push_register", "注册成功 deviceToken:" + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败回调
                Log.e("umeng_push_register", "注册失败 code:" + s+ ", desc:" + s1);
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler(){

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Log.i("Umeng+_push", "UmengMessageHandler" + msg.text);
                return super.getNotification(context,msg);
            }
        };

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            /**
             * 自定义行为的回调处理
             * */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                String info=msg.custom;
                Log.i("1234568", info);
                // A null extra reaches handleMessage as null, which returns at once; any map type
                // other than HashMap throws ClassCastException here.
                HashMap<String,Object> params= (HashMap) msg.extra;

                ToastUtils.show(context,info);

                PushActionHandler actionHandler=new PushActionHandler();
                actionHandler.handleMessage(context,params);
            }
        };


        // Both handlers built above take effect only once installed on the agent here.
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

}
