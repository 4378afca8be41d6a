/*
 * Supplies the practice selection view with PracticeSelectInfoBean entries. It reads a cached JSON
 * copy from preferences first and goes to the network only when that copy is empty, cannot be
 * parsed, or holds a non-200 code. A successful network response is serialised with the shared
 * Gson and saved under the same preference key that loadPracticeInfo reads. That key is the only
 * state the two methods share.
 */
package com.lorlero.partnerhomework.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.PracticeSelectInfoBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.mvp.view.PracticeSelectSubjectView;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

public class PracticeSelectPresenter extends BasePresenter<PracticeSelectSubjectView> {

    /**
     * Package-private, so loadPracticeInfo is the entry point. Only the failure path closes every
     * loading dialog.
     */
    void fetchPracticeInfo(){
        AccountApi.getInstance().getPracticeBaseInfo(new HttpModuleHandleListener() {


            @Override
            public void onComplete(Object api, Object result) {
                if (mView == null){
                    return;
                }
                BaseBean entity = (BaseBean) result;
                if (entity.getCode() == 200) {
                    // cache the response so the next load can skip the request
                    SuperDataMan.savePref("mKeyPracticeBaseInfo", ETMan.getMananger().getGson().toJson(entity));

                    mView.onSchoolsLoaded((List) entity.getDatas());
                } else {
                    ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + entity.getMsg());
                }
            }

            @Override
            public void onFail(Object api, String erMsg) {
                if (mView == null){
                    return;
                }
                LoadingDialogs.dismissAll();
                ToastUtils.show("\u52a0\u8f7d\u5931\u8d25" + erMsg);
            }
        });

    }

    /**
     * Example: on a first launch no string is stored, so this fetches. After a 200 response has
     * been cached, the next call parses it and calls onSchoolsLoaded without any request.
     */
    public void loadPracticeInfo(){
        String content = SuperDataMan.getPref("mKeyPracticeBaseInfo", "");

        if (TextUtils.isEmpty(content)){
            fetchPracticeInfo();
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PracticeSelectInfoBean objects rather than plain maps.
            Type type = new TypeToken<BaseBean<List<PracticeSelectInfoBean>>>() {
            }.getType();
            BaseBean<List<PracticeSelectInfoBean>> entity = ETMan.getMananger().getGson().fromJson(content, type);
            if (entity.getCode() == 200) {
                mView.onSchoolsLoaded(entity.getDatas());
            } else {
                fetchPracticeInfo();
            }
        }catch (Exception e){
            // Any parse error, such as a cached string that no longer matches the bean type, falls
            // through to a fresh fetch after logging.
            Log.e("gll", e.getMessage());
            e.getStackTrace();
            fetchPracticeInfo();
        }
    }
}
