/*
 * Collects the reason a user gives for dismissing an ad and sends it to the server, together with
 * what is known about that ad. Each constructor takes an id, title, description and extra strings
 * from its source ad, records the platform, slot and scene, then calls showDialog at once, so
 * building the object is what displays the dialog. A tap on any of the four reason views sets the
 * reason, submits it, closes the dialog and then notifies the optional DismissListener, in that
 * order.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.GDTAdInfoBean;
import com.lorlero.partnerhomework.bean.TTAdInfoBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdInfoParser;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.StatisticsUtils;
import com.tormevex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdFeedbackDialog implements View.OnClickListener {

    private Activity activity;
    /**
     * Stays null until onClick maps the tapped view to a reason constant, just before
     * submitFeedback reads it.
     */
    private String selectedReason; //选择的原因
    private String adId;
    private String adTitle;
    private String adDesc;
    private String placement;
    private AdEventReporter.AdSourceType adPlatform;
    /**
     * Joined with commas when submitted. The GDT constructor and the plain-string constructor each
     * add one entry even when it is null. The two TT constructors add only non-null values, so the
     * list ends up with zero to two entries.
     */
    private List<String> extraInfos = new ArrayList<>();
    private AdEventReporter.EventType adSceneType;
    /**
     * A listener set right after the constructor returns is in place before onClick can run,
     * because submission waits for a tap.
     */
    private DismissListener listener;
    private AlertDialog dialog;

    /**
     * @param placement 广告位id
     */

    public AdFeedbackDialog(Activity activity, NativeExpressADView ad, String placement, AdEventReporter.EventType adSceneType) {
        // Built from a GDT native express view. The platform is fixed to guangdiantong, and the
        // bean's image string is added to extraInfos whether or not it is null.
        this.activity = activity;
        this.adSceneType = adSceneType;
        this.adPlatform = AdEventReporter.AdSourceType.guangdiantong;
        this.placement = placement;
        GDTAdInfoBean gdtAdInfoBean = AdInfoParser.parseGdtInfo(ad);
        adId = gdtAdInfoBean.getAd_id();
        adTitle = gdtAdInfoBean.getAd_title();
        adDesc = gdtAdInfoBean.getAd_desc();
        extraInfos.add(gdtAdInfoBean.getAd_image());
        showDialog();
    }

    /**
     * The id, title and description come from the bean's getN, getK and getL getters. Extra
     * strings come only from the nested getC().getA() and getX().getF() values that are not null.
     */
    public AdFeedbackDialog(Activity activity, TTFeedAd ad, AdInfoParser.AdInfoType adType, String placement, AdEventReporter.EventType adSceneType) {
        this.activity = activity;
        this.adSceneType = adSceneType;
        this.placement = placement;
        TTAdInfoBean ttAdInfoBean = AdInfoParser.parseTtFeedInfo(adType, ad);
        adId = ttAdInfoBean.getN();
        adTitle = ttAdInfoBean.getK();
        adDesc = ttAdInfoBean.getL();
        adPlatform = AdEventReporter.AdSourceType.toutiao;
        if (ttAdInfoBean.getC() != null && ttAdInfoBean.getC().getA() != null) {
            extraInfos.add(ttAdInfoBean.getC().getA());
        }
        if (ttAdInfoBean.getX() != null && ttAdInfoBean.getX().getF() != null) {
            extraInfos.add(ttAdInfoBean.getX().getF());
        }
        showDialog();
    }

    /**
     * Works the same as the feed constructor, except that the bean comes from parseTtExpressInfo.
     */
    public AdFeedbackDialog(Activity activity, TTNativeExpressAd ad, AdInfoParser.AdInfoType adType, String placement, AdEventReporter.EventType adSceneType) {
        this.activity = activity;
        this.adSceneType = adSceneType;
        this.placement = placement;
        TTAdInfoBean ttAdInfoBean = AdInfoParser.parseTtExpressInfo(adType, ad);

        adId = ttAdInfoBean.getN();
        adTitle = ttAdInfoBean.getK();
        adDesc = ttAdInfoBean.getL();
        adPlatform = AdEventReporter.AdSourceType.toutiao;
        if (ttAdInfoBean.getC() != null && ttAdInfoBean.getC().getA() != null) {
            extraInfos.add(ttAdInfoBean.getC().getA());
        }
        if (ttAdInfoBean.getX() != null && ttAdInfoBean.getX().getF() != null) {
            extraInfos.add(ttAdInfoBean.getX().getF());
        }
        showDialog();
    }

    /**
     * Takes the ad details directly, with the platform chosen by the caller. adId is never
     * assigned on this path, so it is sent as null.
     */
    public AdFeedbackDialog(Activity activity, String adTitle, String adDesc, String imageUrl, String placement, AdEventReporter.EventType adSceneType, AdEventReporter.AdSourceType adPlatform) {
        this.activity = activity;
        this.adTitle = adTitle;
        this.adDesc = adDesc;
        this.adSceneType = adSceneType;
        this.adPlatform = adPlatform;
        this.placement = placement;
        extraInfos.add(imageUrl);
        showDialog();
    }

    private void submitFeedback() {
        // Counts the feedback locally before the request is sent.
        StatisticsUtils.saveTotalAdFeedBackAd();
        // Sends the reason, platform, slot, scene, id, joined extras, title and description; for
        // example, extras "a" and "b" go out as "a,b". Both callbacks are empty, so the outcome of
        // the request is not acted on.
        AccountApi.getInstance().submitAdFeedback(selectedReason, adPlatform, placement, adSceneType, adId, StringUtil.join(",", extraInfos),
                adTitle, adDesc, new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object o, Object o2) {

                    }

                    @Override
                    public void onFail(Object o, String s) {

                    }
                });
    }

    public void showDialog() {
        // Returning here leaves dialog null, so a later dismissDialog call does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window is set up, so the custom layout replaces the
        // content AlertDialog builds when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_native_feedback);//设置弹出框加载的布局
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces any window flags set earlier, leaving only dim-behind at
            // half strength.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            // Only these four views submit feedback. If the dialog is closed by back or an outside
            // touch, neither submitFeedback nor the listener runs.
            window.findViewById(R.id.adClosedPoliticsView).setOnClickListener(this);
            window.findViewById(R.id.adClosePornView).setOnClickListener(this);
            window.findViewById(R.id.adCloseNoInterestView).setOnClickListener(this);
            window.findViewById(R.id.adCloseOtherView).setOnClickListener(this);

        }
    }

    public void dismissDialog() {
        // dialog is cleared after dismissing, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog=null;
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        public void onDismissed();
    }


    @Override
    public void onClick(View view) {
        // Each of the four registered views maps to one of the ChannelIds constants first to
        // fourth.
        switch (view.getId()) {
            case R.id.adClosedPoliticsView:
                selectedReason = AdEventReporter.ChannelIds.first;
                break;
            case R.id.adClosePornView:
                //这个广告色情
                selectedReason = AdEventReporter.ChannelIds.second;
                break;
            case R.id.adCloseNoInterestView:
                //这个广告我没兴趣
                selectedReason = AdEventReporter.ChannelIds.third;
                break;
            case R.id.adCloseOtherView:
                selectedReason = AdEventReporter.ChannelIds.fourth;
                break;
        }

        // Submission runs first, while every field is still set. The dialog is dismissed next, and
        // the listener runs last; NativeAdDialog uses that listener to close its own ad popup.
        submitFeedback();
        dismissDialog();
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
