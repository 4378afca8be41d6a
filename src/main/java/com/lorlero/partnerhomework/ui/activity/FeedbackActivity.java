/*
 * A form used for both feedback and reports. A "type" extra of 1 switches the title, hint and
 * button text to report wording and hides the online service row. Submitting checks that content
 * is present, requires a contact only for feedback, and refuses a new submission within ten
 * minutes of the time stored under "feed_back_time". It then shows a loading dialog and hands the
 * trimmed texts to FeedbackPresenter. complete() is the FeedbackView callback that closes the
 * dialog and the screen.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.FeedbackView;
import com.lorlero.partnerhomework.presenter.FeedbackPresenter;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.PackageUtil;

public class FeedbackActivity extends BaseActivity implements FeedbackView {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    //用户反馈的内容
    @BindView(R.id.edit_advice)
    EditText editAdvice;
    //联系人
    @BindView(R.id.edit_contact)
    EditText editContact;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    //在线客服
    @BindView(R.id.rl_service)
    View rlService;
    /**
     * 1 selects report mode; any other value, including the default 0, means feedback.
     */
    int feedbackType = 0;
    private FeedbackPresenter presenter;

    public FeedbackActivity() {
        presenter = new FeedbackPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        feedbackType = getIntent().getIntExtra("type",0);
        tvNavigationTitle.setText(getResources().getString((feedbackType==1?R.string.tv_report:R.string.tv_feedback)));
        //举报界面隐藏客服QQ
        if (feedbackType == 1){
            editAdvice.setHint(getString(R.string.tv_hint_report));
            btnCommit.setText(getString(R.string.tv_commit_report));
            rlService.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_commit, R.id.rl_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                //提交反馈
                submitFeedback();
                break;
            case R.id.rl_service:
                //在线客服
                openQqService();
                break;
        }
    }

    private void openQqService() {
        // 打开客服QQ
        String qq = SuperDataMan.getPref(AdConfigManager.PrefKey.serviveQQ.name(),"123456789");
        // The chat URI is launched only when the package is installed, because otherwise no
        // activity could handle it.
        if (PackageUtil.isInstalled(this, "com.tencent.mobileqq")) {
            String qqURL = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqURL)));
        } else {
            ToastUtils.show("请安装QQ再联系客服");
        }
    }

    private void submitFeedback() {
        // Trimmed, so content made only of spaces counts as empty.
        String normStr = editAdvice.getText().toString().trim();//反馈内容
        if (TextUtils.isEmpty(normStr)){
            ToastUtils.show(FeedbackActivity.this,feedbackType==1?"请填写您的举报内容":"请填写您的建议");
            return;
        }
        String QQorEmail = editContact.getText().toString().trim();//联系方式
        // A contact is required for feedback but optional for a report.
        if (TextUtils.isEmpty(QQorEmail)&&feedbackType!=1){
            ToastUtils.show(FeedbackActivity.this,"请填写您的联系方式");
            return;
        }
        // 10分钟之内只能反馈一次
        long lastFb = (long) SuperDataMan.getPref("feed_back_time", 0L);
        if (System.currentTimeMillis() - lastFb < 10 * 60 * 1000) {
            ToastUtils.show(FeedbackActivity.this,feedbackType==1?"您举报太频繁了，一会再来吧！":"您反馈太频繁了，一会再来吧！");
            return;
        }

        LoadingDialogs.showLoadingDefault(this);
        // The loading dialog stays up until complete() dismisses it.
        presenter.submitFeedbackInBackground(this,normStr,QQorEmail);

    }

    @Override
    public void complete() {
        LoadingDialogs.dismissAll();
        finish();
    }
}
