/*
 * Shows the "more" settings screen: a title, the installed version name, a personalized-ad
 * checkbox, and rows that open agreement and list pages, a browser link, or an update check. The
 * checkbox reads and writes the "personal_ad_setting" preference. initView must restore it before
 * bindAdSwitch attaches the listener, so the restore does not fire a save. An update check stores
 * its reply in updateInfo and compares it with the installed version. On confirmation,
 * startDownload2 downloads from that reply's URL and keeps the running AppDData so it can refuse a
 * second download.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.Navigator;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.PackageUtil;
import com.tormevex.base.util.ToastUtils;

/**
 * 页面-更多
 */

public class MoreActivity extends BaseActivity {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.togg_ad)
    CheckBox toggAd;

    /**
     * Latest reply from checkForUpdate. It stays null until a reply arrives, and startDownload2
     * reads its URL from here, so a download needs a completed check first.
     */
    private AppUpdate updateInfo;

    /**
     * Most recent download, kept so startDownload2 can tell whether one is still running; null
     * before the first download.
     */
    private AppDData downloadData;

    /**
     * 设置广告开关
     */
    private void bindAdSwitch() {
        // Each toggle saves the preference first, so it already holds the new value before the ad
        // helper and the SDK setting are updated.
        toggAd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SuperDataMan.savePref("personal_ad_setting", isChecked);
                AdSdkHelper.updateAdConfig();
                // A checked switch maps to 0 (allow) and an unchecked one to 1 (block).
                GlobalSetting.setPersonalizedState(isChecked ? 0 : 1);
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_option;
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen has no presenter; the update check and all navigation run in the activity
        // itself.
        return null;
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText(getResources().getString(R.string.title_activity_more));
        // For example, a version name of "1.2.3" is shown as "V 1.2.3".
        tvVersion.setText("V " + PackageUtil.getVerName(this));
        // Defaults to unchecked when the preference was never saved. It runs before bindAdSwitch
        // so that restoring the state triggers no listener.
        toggAd.setChecked(SuperDataMan.getPref("personal_ad_setting", false));
        bindAdSwitch();
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.btn_update, R.id.btn_user_rule, R.id.btn_secret_rule, R.id.iv_back, R.id.choose_rl, R.id.child_rl, R.id.third_rl,
            R.id.beian_view})
    void onViewClicked(View view) {
        // Dispatches on the clicked view's id; every id bound in the annotation has a branch here.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.beian_view) {
            // beian_view goes through openBrowser, while the other page rows go through
            // openWebPage with a null third argument.
            Navigator.openBrowser(MoreActivity.this, "https://beian.miit.gov.cn/#/Integrated/index");
        } else if (id == R.id.choose_rl) {
            Navigator.openWebPage(MoreActivity.this, "https://zuoyeapi.example/homeworkapi/banXueChildPrivatePro.html", null);
        } else if (id == R.id.child_rl) {
            Navigator.openWebPage(MoreActivity.this, "https://zuoyeapi.example/homeworkapi/list/parterhomework_person_list.html", null);
        } else if (id == R.id.third_rl) {
            Navigator.openWebPage(MoreActivity.this, "https://zuoyeapi.example/homeworkapi/list/parterhomework_third_list.html", null);
        } else if (id == R.id.btn_update) {//检测更新
            checkForUpdate();
        } else if (id == R.id.btn_user_rule) {//用户协议
            Navigator.openWebPage(MoreActivity.this, "https://zuoyeapi.example/homeworkapi/banXuePro.html", null);
        } else if (id == R.id.btn_secret_rule) {//隐私政策
            Navigator.openWebPage(MoreActivity.this, "https://zuoyeapi.example/homeworkapi/banXuePrivatePro.html", null);
        }
    }

    /**
     * The parameter shadows the field; when reached from checkForUpdate both hold the same object.
     * The title joins the update's title and version code with a space, and the confirm button
     * starts the download.
     */
    private void showUpdateDialog(AppUpdate updateInfo) {
        DialogUtils.showConfirmNormalDia("发现新版本：" + updateInfo.getTitle() + " " + updateInfo.getVerCode(), updateInfo.getRemark(), "升级",
                "取消", this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startDownload2(updateInfo.getTitle() + " " + updateInfo.getVerCode());
                    }
                });
    }

    public void startDownload2(String v) {
        // Refuses a new download while the previous AppDData still reports downloading; a finished
        // one is replaced by a fresh download.
        if (downloadData != null && downloadData.isDownloading()) {
            ToastUtils.show(this, "已在下载了，请稍后!");
            return;
        }
        // Reads the URL from the field, not from a parameter, so updateInfo must already be set by
        // checkForUpdate.
        downloadData = new AppDData(updateInfo.getUrl(), "伴学作业答案");
        AppDownload download = new AppDownload(getApplicationContext(), downloadData);
        download.startDownload();
    }

    public void handleUpdateResult(AppUpdate updateInfo) {

        // A null reply shows nothing at all, not even the "already latest" toast.
        if (updateInfo == null) {
            return;
        }
        // isUpdate compares the reply's version code against this app; true offers the update
        // dialog, otherwise a toast says the app is current.
        if (AndroidUtils.isUpdate(updateInfo.getVerCode(), this)) {
            showUpdateDialog(updateInfo);
        } else {
            ToastUtils.show("已经是最新版本");
        }
    }

    public void checkForUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object object, Object pdt) {
                // The result comes in the second argument. It is cast to AppUpdate and stored in
                // the field before handling, so the download started from the dialog can read it
                // later.
                updateInfo = (AppUpdate) pdt;
                handleUpdateResult(updateInfo);
            }

            // Failures are ignored: no message is shown and updateInfo keeps whatever it held
            // before.
            @Override
            public void onFail(Object object, String errorMsg) {
            }
        });
    }
}
