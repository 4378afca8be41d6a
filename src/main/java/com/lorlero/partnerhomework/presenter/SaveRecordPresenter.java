/*
 * Saves the grade and type of the logged-in user, first on the server through UserExtDataMan and
 * then, once the server accepts them, in the local copy. The outcome is reported to a
 * GradeContractView.
 */
package com.lorlero.partnerhomework.presenter;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.mvp.view.GradeContractView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

public class SaveRecordPresenter extends BasePresenter<GradeContractView> {
    public void saveRecord(String grade, String type) {
        User user = UserDataMan.getUserDataMan().getUser();
        // With no logged-in user, showError is called at once and nothing is sent. This branch
        // uses mView without a null check, so a view must be attached when saveRecord is called.
        if(user==null){
            mView.showError();
            return;
        }
        UserExtDataMan.getInstance().upsertUserExt(user.getOpenId(), grade, type, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object o, Object t) {
                if (mView == null) {
                    return;
                }
                BaseBean<String> bean = (BaseBean<String>) t;
                if (bean.getCode() == 200) {
                    // The local copy is written only after a 200 reply, so local and server values
                    // stay in step, and a failed save leaves the previous values in place.
                    UserExtDataMan.getInstance().saveGradeAndType(grade, type);
                    ToastUtils.show("保存成功");
                    mView.onGradeSaved();
                } else {
                    ToastUtils.show("保存失败" + bean.getMsg());
                    mView.showError();
                }
            }

            @Override
            public void onFail(Object o, String msg) {
                if (mView == null) {
                    return;
                }
                mView.showError();
                ToastUtils.show("保存失败" + msg);
            }
        });
    }
}
