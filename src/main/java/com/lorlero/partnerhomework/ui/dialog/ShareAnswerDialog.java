/*
 * Bottom sheet, as wide as the screen, that shares one web link to WeChat chat, WeChat timeline,
 * QQ or Qzone. Title, link, image URL and summary arrive through the arguments bundle built by
 * newInstance and are read back in getBundle, replacing the field defaults. initView creates the
 * QQ and WeChat SDK handles and starts downloading the share image as a thumbnail. Each button in
 * onViewClicked calls one share method, which passes those four fields to the matching SDK.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import common.share.util.BitmapUtil;
import common.share.util.WxShareUtil;

import butterknife.OnClick;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.util.ShareUiListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.comment.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareAnswerDialog extends BaseDialog {
    /**
     * These four values are only defaults. getBundle replaces all of them whenever a bundle is
     * present, and a missing key leaves the field null.
     */
    private String shareTitle = "快来！这是我最近参考的答案解析！戳一下我就送给你！";//分享的题目
    private String shareUrl; //跳转的链接
    private String shareImageUrl = "https://share.example/homeworkapi/statics/img/logo.png"; //分享的图片url
    private String shareSummary = "我找到这本书的解析答案啦~\n快来和我一起学习吧"; //分享描述

    /**
     * Set in initView from getActivity(). The QQ share methods pass it as the SDK context, and
     * shareToQzone also relies on tencentApi created there, so neither may run before initView.
     */
    private Activity activity;
    private Tencent tencentApi = null;
    private IWXAPI wxApi;
    /**
     * Holds the scaled share image, or null until the download finishes. Both WeChat methods fill
     * it with the launcher icon while it is null.
     */
    private Bitmap thumbnail;

    /**
     * Stores the five values under the keys that getBundle reads back.
     */
    public static ShareAnswerDialog newInstance(String title, String type, String url, String imgUrl, String subtitle) {

        ShareAnswerDialog dialog = new ShareAnswerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        bundle.putString("url", url);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("subtitle", subtitle);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Downloads only URLs that start with http in any letter case, so an empty or null image URL
     * skips the download entirely. On success the bitmap is scaled toward 100 by 100 and stored in
     * thumbnail. On failure, cancellation or a null scale result, thumbnail keeps its previous
     * value.
     */
    public void loadThumbnail() {
        if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.toLowerCase().startsWith("http")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().build();
            ImageLoader.getInstance().loadImage(shareImageUrl, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap resource) {
                    // An exception while scaling leaves thumbnail unchanged, just as a null scale
                    // result does.
                    try {
                        Bitmap scaleBitmap = BitmapUtil.scale(resource, 100.0F, 100.0F);
                        if (scaleBitmap != null) {
                            thumbnail = scaleBitmap;
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Uses whichever Tencent handle is current, either the one from initView or the one a later
     * shareToQQ created. It sends the same four fields as shareToQQ, but with a cflag entry in
     * place of req_type.
     */
    public void shareToQzone() {
        Bundle params = new Bundle();
        params.putInt("cflag", 1);
        params.putString("title", shareTitle);
        params.putString("imageUrl", shareImageUrl);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        tencentApi.shareToQQ(activity, params, new ShareUiListener(activity));
    }

    public void shareToWeChatSession() {
        // The decoded launcher icon is stored in thumbnail, so later shares reuse it. A download
        // that completes afterwards can still replace it.
        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        // The boolean argument is the only difference from shareToWeChatTimeline, which passes
        // false here.
        WxShareUtil.shareWebPage(wxApi, thumbnail, true, shareTitle, shareUrl, shareSummary);
    }

    public void shareToQQ() {
        // Creates a new Tencent handle from the application context on every call. It replaces the
        // one from initView, so a later shareToQzone uses this one.
        tencentApi = Tencent.createInstance(UserConfig.QQ_APP_ID, activity.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("imageUrl", shareImageUrl);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        tencentApi.shareToQQ(activity, params, new ShareUiListener(activity));
    }

    public void shareToWeChatTimeline() {
        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        WxShareUtil.shareWebPage(wxApi, thumbnail, false, shareTitle, shareUrl, shareSummary);
    }

    @Override
    public void initView() {
        activity = getActivity();
        // The activity must be non-null here, so initView must run while the fragment is attached.
        tencentApi = Tencent.createInstance(UserConfig.QQ_APP_ID, activity);
        wxApi = WXAPIFactory.createWXAPI(activity, UserConfig.WX_APP_ID, false);
        // The WeChat app id is registered on the handle before any share method sends through
        // wxApi.
        wxApi.registerApp(UserConfig.WX_APP_ID);

        loadThumbnail();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.dialog_share_answer;
    }

    /**
     * A null bundle keeps the defaults. Otherwise every field is replaced, and the type value is
     * read but not stored. A null imgUrl then makes loadThumbnail skip the download, so WeChat
     * shares fall back to the launcher icon.
     */
    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        shareTitle = bundle.getString("title");
        bundle.getString("type");
        shareUrl = bundle.getString("url");
        shareImageUrl = bundle.getString("imgUrl");
        shareSummary = bundle.getString("subtitle");
    }

    @Override
    protected String getDialogTag() {
        return ShareAnswerDialog.class.getSimpleName();
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogBottomAnimation;
    }

    @Override
    protected int getDialogWidth() {
        // The dialog width is the full screen width as reported by DensityUtil.
        return DensityUtil.getScreenWidth(getContext());
    }

    /**
     * Every id maps to a single action. Only cancel dismisses, so the dialog stays open after any
     * share.
     */
    @OnClick({R.id.tv_wechat_timeline, R.id.tv_wechat_session, R.id.tv_qq, R.id.tv_qzone, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wechat_timeline:
                shareToWeChatTimeline();
                break;
            case R.id.tv_wechat_session:
                shareToWeChatSession();
                break;
            case R.id.tv_qq:
                shareToQQ();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_qzone:
                shareToQzone();
                break;
        }
    }
}
