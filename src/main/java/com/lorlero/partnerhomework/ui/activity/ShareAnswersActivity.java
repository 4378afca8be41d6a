/*
 * Shows a share screen with a QR code built from the signed-in user's open id. Four share buttons
 * send the same title, summary, image URL and user-specific link to WeChat chat, WeChat Moments,
 * QQ or Qzone. initView creates the WeChat and Tencent SDK handles, and initData starts loading a
 * small thumbnail and builds the link and QR code. onViewClicked dispatches each button to its
 * share method. Every share records a page statistic, and QQ results come back through
 * onActivityResult.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.util.ShareUiListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import common.helper.util.BitmapUtil;
import common.helper.util.WxShareHelper;

import java.util.HashMap;

public class ShareAnswersActivity extends BaseActivity {

  @BindView(R.id.tv_navigationTitle)
  TextView tvNavigationTitle;
  @BindView(R.id.qrImg)
  ImageView qrImg;
  /**
   * WeChat handle created and registered in initView. Both WeChat share methods pass it to
   * WxShareHelper.
   */
  private IWXAPI wxApi;
  /**
   * Scaled copy of the remote logo once loading finishes. It stays null if loading fails or
   * scaling returns null, and then the WeChat shares fall back to a bundled drawable.
   */
  private Bitmap thumbnail;
  /**
   * Created in initView and replaced in shareToQq by one bound to the application context.
   * shareToQzone uses whichever instance is current.
   */
  private Tencent tencentApi = null;
  private String shareTitle = "快来！这是我最近参考的答案解析！戳一下我就送给你！";
  private String shareUrl;
  private String shareImageUrl = "http://images.example/banxue/logo.png";
  private String shareSource = "web";
  /**
   * Never changed here, so every statistic is tagged "0-web": shareId 0 joined to shareSource by a
   * hyphen.
   */
  private Long shareId = 0L;
  private String shareSummary = "我找到这本书的解析答案啦~\n快来和我一起学习吧";

  @Override
  protected void initData() {
    loadThumbnail();
    prepareShareUrl();
  }

  /**
   * Without a signed-in user this returns early, leaving shareUrl null and the QR image unset.
   */
  private void prepareShareUrl() {
    User user = UserDataMan.getUserDataMan().getUser();
    if (user == null) {
      return;
    }
    shareUrl = "https://api.example/homeworkapi/h5.s?h=ZYBookListShareBanXueHandler&userID=" + user.getOpenId();
    // QR encoding is handed to ThreadHelper.run. buildQrCode posts its result back with
    // runOnUiThread, because views must be updated on the UI thread.
    ThreadHelper.run(() -> buildQrCode(user));
  }

  private void showQrCode(Bitmap qrBitmap) {
    // A null bitmap means the encoder produced no code, and the user gets a toast instead.
    if (qrBitmap != null) {
      qrImg.setImageBitmap(qrBitmap);
    } else {
      ToastUtils.show("生成二维码失败");
    }
  }

  //生成二维码
  private void buildQrCode(User user) {
    // The QR encodes the open id with an "openId:" prefix, not the share URL.
    String qrContent = "openId:" + user.getOpenId();
    // Side length is 125 dp converted to pixels for this screen. The modules are drawn in opaque
    // black.
    int qrSize = BGAQRCodeUtil.dp2px(this, 125);
    Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode(qrContent, qrSize, Color.parseColor("#000000"));
    runOnUiThread(() -> showQrCode(qrBitmap));
  }

  public void loadThumbnail() {
    // The case-insensitive prefix check lets only http and https URLs through to the loader.
    if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.toLowerCase().startsWith("http")) {
      DisplayImageOptions bookListCoverImgOption = new DisplayImageOptions.Builder().build();
      // Loading is asynchronous and thumbnail is set only in onLoadingComplete. A WeChat share
      // tapped before then uses the fallback drawable.
      ImageLoader.getInstance().loadImage(shareImageUrl, bookListCoverImgOption, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          try {
            // Any exception while scaling is swallowed, so thumbnail keeps its previous value.
            Bitmap bitmap = BitmapUtil.scaleBitmap(loadedImage, 100, 100);
            if (bitmap != null) {
              thumbnail = bitmap;
            }
          } catch (Exception e) {
          }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
      });
    }
  }

  public void shareToQzone() {
    Bundle params = new Bundle();
    // Same request as shareToQq, except that a cflag entry takes the place of req_type. Both go
    // through shareToQQ.
    params.putInt("cflag", 1);
    params.putString("title", shareTitle);
    params.putString("imageUrl", shareImageUrl);
    params.putString("summary", shareSummary);
    params.putString("targetUrl", shareUrl);

    tencentApi.shareToQQ(this, params, new ShareUiListener(this));
    StatGraph.doPageStat(this, "share_qzone", shareId + "-" + shareSource, new HashMap<>());
  }

  public void shareToWechatTimeline() {
    // Falls back to the bundled small logo while the remote thumbnail is missing, whether loading
    // is still pending or has failed.
    if (thumbnail == null) {
      thumbnail = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_app_small);
    }

    // Records "bookList" under the share_wechat_or_pyq preference before handing off to WeChat.
    SuperDataMan.savePref("share_wechat_or_pyq", "bookList");
    // The only difference from shareToWechat is this flag: true here, false there.
    WxShareHelper.shareWebPage(wxApi, thumbnail, true, shareTitle,
        shareUrl, shareSummary);

    StatGraph.doPageStat(this, "share_wx_timeline", shareId + "-" + shareSource, new HashMap<>());
  }


  public void shareToQq() {
    // A fresh Tencent instance on the application context replaces the one from initView before
    // each QQ share.
    tencentApi = Tencent.createInstance(UserConfig.QQ_APP_ID, getApplicationContext());
    Bundle params = new Bundle();
    // Default type: an image-and-text share built from title, summary, imageUrl and targetUrl.
    params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
    params.putString("title", shareTitle);
    params.putString("imageUrl", shareImageUrl);
    params.putString("summary", shareSummary);
    params.putString("targetUrl", shareUrl);

    tencentApi.shareToQQ(this, params, new ShareUiListener(this));
    StatGraph.doPageStat(this, "share_qq", shareId + "-" + shareSource, new HashMap<>());
  }

  public void shareToWechat() {
    if (thumbnail == null) {
      thumbnail = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_app_small);
    }

    SuperDataMan.savePref("share_wechat_or_pyq", "bookList");
    WxShareHelper.shareWebPage(wxApi, thumbnail, false, shareTitle,
        shareUrl, shareSummary);

    StatGraph.doPageStat(this, "share_wx", shareId + "-" + shareSource, new HashMap<>());
  }


  @Override
  protected void initView() {
    tvNavigationTitle.setText("分享");
    wxApi = WXAPIFactory.createWXAPI(this, UserConfig.WX_APP_ID, false);
    // The WeChat SDK needs the app id registered before WxShareHelper can send through this
    // handle.
    wxApi.registerApp(UserConfig.WX_APP_ID);

    tencentApi = Tencent.createInstance(UserConfig.QQ_APP_ID, this);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is first passed to the Tencent SDK, which reports to a new ShareUiListener.
    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(this));
    // Only for this request code and these result codes is the data also handed to
    // handleResultData, with another listener.
    if (requestCode == 10100) {
      if (resultCode == 10103 || resultCode == 10104
          || resultCode == 11103) {
        Tencent.handleResultData(data, new ShareUiListener(this));
      }
    }
  }

  @Override
  protected int getLayoutView() {
    return R.layout.activity_share_answers;
  }

  @Override
  protected BasePresenter getPresenter() {
    // No presenter is used. The share methods call the SDKs directly.
    return null;
  }


  @OnClick({R.id.btn_wxShare, R.id.btn_wxShareTimeline, R.id.btn_qq_share, R.id.btn_qzoneShare})
  public void onViewClicked(View view) {
    // Each case runs exactly one share method. An unmatched id does nothing.
    switch (view.getId()) {
      case R.id.btn_wxShare:
        shareToWechat();
        break;
      case R.id.btn_wxShareTimeline:
        shareToWechatTimeline();
        break;
      case R.id.btn_qq_share:
        shareToQq();
        break;
      case R.id.btn_qzoneShare:
        shareToQzone();
        break;
    }
  }
}
