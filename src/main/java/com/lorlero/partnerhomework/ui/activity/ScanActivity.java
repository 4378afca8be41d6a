/*
 * Runs a camera scanner screen whose purpose is set by the "scanType" extra (1, 2 or 3, defaulting
 * to 1), which picks the title and where a scanned book code leads. Results arrive through the
 * QRCodeView.Delegate callbacks. An "openId:" result is returned to the caller, a code that is not
 * a 978 ISBN shows a toast and restarts scanning after a second, and a valid code opens the page
 * for the current scan type. The lifecycle methods drive mZXingView, and the screen listens on
 * EventBus from initView until onDestroy so that an "uploadSuccess" message can close it.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.util.IsbnValidator;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.StatusBarUtil;
import com.tormevex.base.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zxingview)
    ZXingView mZXingView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private int scanType;

    private void vibrate2(){
        Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_scan;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

        EventBus.getDefault().register(this);
        // A value other than 1, 2 or 3 leaves the layout's title in place and makes a scanned book
        // code lead nowhere, because neither switch has a default branch.
        scanType = getIntent().getIntExtra("scanType", 1);

        StatusBarUtil.setTranslucentStatusBar(this);

        //扫描二维码
        mZXingView.setDelegate(this);

        switch (scanType){
            case 1:
                tvTitle.setText("上传解析");
                break;
            case 2:
                tvTitle.setText("反馈缺失书籍");
                break;
            case 3:
                tvTitle.setText("扫码搜书");
                break;
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mZXingView.y();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mZXingView.z();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.u();
        mZXingView.y();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mZXingView.z();
    }

    /**
     * Records which of the two torch-button calls ran last; it starts false, so the first click
     * calls n().
     */
    private boolean flashOn = false;

    @OnClick({R.id.iv_btn_open_torch, R.id.iv_btn_open_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_open_torch:

                if (!flashOn){
                    mZXingView.n();
                    flashOn = true;
                }else{
                    mZXingView.c();
                    flashOn = false;
                }

                break;
            case R.id.iv_btn_open_album:
                Navigator.openInsertBarCode(this, scanType);
                break;
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates for 200 ms on every decoded result, including those rejected below.
        vibrate2();
        if (result.contains("openId:")){
            // Drops the first seven characters, the length of "openId:". For example, "openId:abc"
            // gives "abc", which goes back to the caller as the "result" extra with RESULT_OK.
            String openId = result.substring(7);
            Intent intent = new Intent();
            intent.putExtra("result", openId);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        // Both conditions must hold: the code passes IsbnValidator and begins with 978. A code
        // that validates but starts with 979 is still rejected.
        if (!IsbnValidator.isValidIsbn(result) || !result.startsWith("978")){
            ToastUtils.show(this,"请扫描书籍条形码");
            // Scanning is restarted only on this path; after an accepted code it is left as it is
            // while the next screen opens.
            new Handler().postDelayed(() -> restartScanning(),1000);
            return;
        }

        switch (scanType){
            case 1:
                Navigator.openUpload(this,result);
                break;
            case 2:
                Navigator.openFillFeedback(this,result);
                break;
            case 3:
                Navigator.openSearchResult(this,result,1);
                break;
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.show(this,"相机打开出错！");
    }

    private void restartScanning(){
        // Guards against the delayed restart firing after unbind has set mZXingView to null.
        if (mZXingView != null){
            mZXingView.x();
        }
    }

    /**
     * EventBus
     * 收到上传成功消息后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadSuccess(String eventMsg) {
        // Any other string posted on the default EventBus also reaches this method but is ignored;
        // the match ignores case.
        if (!TextUtils.isEmpty(eventMsg) && eventMsg.equalsIgnoreCase("uploadSuccess")) {
            finish();
        }
    }
}
