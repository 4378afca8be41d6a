package com.lorlero.partnerhomework.presenter;

import android.text.TextUtils;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.mvp.view.NameUpdateCallback;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

public class NicknamePresenter extends BasePresenter<NameUpdateCallback> {

    /**
     * Checks input before any network call. An empty nickname, or one of 30 or more chars, only
     * shows a tip. photoUrl is the head image sent along (a phone account may have none).
     */
    public void updateNickname(final String nickname, String photoUrl){
        if(TextUtils.isEmpty(nickname)){
            mView.onNameUpdateFailed("请输入昵称");
            return;
        }
        // Length counts UTF-16 chars, so 29 is the longest accepted and 30 is rejected.
        if(nickname.length() >= 30){
            mView.onNameUpdateFailed("昵称不能超过三十字");
            return;
        }

        UserExtDataMan.getInstance().updateUser(nickname, photoUrl, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object key, Object result) {

                // The view may detach before the response arrives, and then the result is dropped.
                if(mView == null) return;

                BaseBean bean = (BaseBean) result;
                if(bean.getCode() == 200){
                    UserExtDataMan.getInstance().saveUserName(nickname);
                    mView.onNameUpdated();
                } else {
                    mView.onNameUpdateFailed(bean.getMsg());
                }
            }

            @Override
            public void onFail(Object key, String reason) {
                if(mView == null) return;
                ToastUtils.show("保存失败" + reason);
            }
        });
    }

}
