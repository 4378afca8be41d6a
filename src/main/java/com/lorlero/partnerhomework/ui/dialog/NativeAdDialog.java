/*
 * Shows one native ad in a centered popup, loaded through a chain of sources. loadAd asks the
 * TataNative loader for a slot. The response either renders itself or, based on its redirect
 * extra, sends loading to GDT or to a TT feed ad. A failed native load asks AdSourceManager for
 * the next source. A TT error, or GDT's callback, calls retryLoad, which repeats the native
 * request once, using a backup unit id if an earlier response supplied one. Each render path
 * builds the popup with showAdDialog, binds title, text and image, and wires the more button to an
 * AdFeedbackDialog whose dismissal closes this popup too.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdInfoParser;
import com.lorlero.partnerhomework.util.AdListFilter;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.lorlero.partnerhomework.widget.GdtInterstitialUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import java.util.List;

public class NativeAdDialog implements View.OnClickListener, AdFeedbackDialog.DismissListener {

    private Activity activity;
    private RelativeLayout adContainer;
    private ImageView closeView;
    private FrameLayout mediaContainer;
    /**
     * Set by the second constructor or by every successful native load, including loads that
     * redirect elsewhere. The TT interaction listener also records clicks and impressions on it.
     */
    private NativeResponse nativeResponse;
    private TextView titleView;
    private TextView descView;
    private TataNative nativeLoader;
    private AlertDialog dialog;
    /**
     * Null until a loaded response carries a backAdUnitId extra, after which loadAd requests that
     * unit instead of AdSlotConfig.detailAllSlot.
     */
    private String backAdUnitId = null;
    /**
     * Cleared by the first retryLoad call, so each instance reloads at most once.
     */
    private boolean canRetry = true;
    private ImageView moreView;
    /**
     * Run only by the tap handler that show() installs.
     */
    private ActionCallback okListener;

    /**
     * Construction starts the request at once, and there is no separate show call. The dialog
     * itself is created once a loaded ad is about to be bound.
     */
    public NativeAdDialog(Activity activity) {
        this.activity = activity;
        loadAd();
    }

    /**
     * Shows an ad that the caller has already loaded, without a request of its own. Tapping the ad
     * records the click, closes the dialog and runs the OK callback.
     */
    public NativeAdDialog(Activity activity, NativeResponse nativeResponse) {
        // Nothing is requested or displayed until show() is called.
        this.activity = activity;
        this.nativeResponse = nativeResponse;
    }

    public void setOkListener(ActionCallback okListener) {
        this.okListener = okListener;
    }

    public void show() {
        // showAdDialog runs before the check. If the activity is finishing, dialog stays null and
        // this returns with nothing shown. If the response is null, the empty popup stays on
        // screen.
        showAdDialog();
        if (dialog == null || nativeResponse == null) {
            return;
        }
        titleView.setText(nativeResponse.getTitle());
        descView.setText(nativeResponse.getText());
        // The image loads into a new ImageView added to the media container, with
        // R.drawable.new_ad passed as the default.
        ImageManager.bindImageDefult(createImageView(), nativeResponse.getMainImageUrl(), R.drawable.new_ad);
        moreView.setOnClickListener(view -> showFeedbackDialog(nativeResponse));
        // A tap on this path only records the click, then closes the popup and runs the OK
        // callback; handleClick is not called.
        adContainer.setOnClickListener(view -> {
            nativeResponse.recordClick(view);
            dismissAdDialog();
            if (okListener != null) {
                okListener.handle();
            }
        });
    }

    public interface ActionCallback {
        void handle();
    }

    private void loadAd() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty or null backAdUnitId falls back to the default slot. For example, the first
        // load uses detailAllSlot, and a retry after a response set backAdUnitId requests that id
        // instead.
        String adUnitId = TextUtils.isEmpty(backAdUnitId) ? AdSlotConfig.detailAllSlot : backAdUnitId;
        nativeLoader = new TataNative(activity, adUnitId, new TataNative.TataNativeListener() {
            @Override
            public void onNativeLoad(final NativeResponse nativeResponse) {
                // Stored for every response, redirects included, so TT click and show events can
                // be recorded on it as well.
                NativeAdDialog.this.nativeResponse = nativeResponse;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Read on every load, so a response without the extra resets the field to null,
                // and a later retry goes back to the default slot.
                backAdUnitId = (String) nativeResponse.getExtra("backAdUnitId");
                final String redirect = (String) nativeResponse.getExtra("redirect");
                String adType = (String) nativeResponse.getExtra("adtype");

                // The redirect extra picks the source: qq loads GDT and tt loads a TT feed ad,
                // each with the appId and posId extras. A value matching none of the three, null
                // included, renders this response itself.
                if ("yd".equalsIgnoreCase(redirect)) {
                    String adsParam = (String) nativeResponse.getExtra("posId");

                } else if ("qq".equalsIgnoreCase(redirect)) { //跳转到广点通
                    String appId = (String) nativeResponse.getExtra("appId");
                    String adUnitId = (String) nativeResponse.getExtra("posId");
                    loadGdtAd(appId,adUnitId);
                } else if ("tt".equalsIgnoreCase(redirect)) { //跳转到穿山甲
                    String appId = (String) nativeResponse.getExtra("appId");
                    String adUnitId = (String) nativeResponse.getExtra("posId");
                    loadTouTiaoAd(appId,adUnitId);
                } else {
                    showAdDialog();
                    // Reports a "1" event for the self source once the popup is built, then
                    // records the impression against titleView.
                    AdEventReporter.reportEvent(AdEventReporter.EventType.lbd, "1", AdEventReporter.AdSourceType.self);
                    nativeResponse.recordImpression(titleView);
                    ImageManager.bindCircleCenterCropImage(createImageView(), nativeResponse.getMainImageUrl(), 10);

                    if (titleView != null) {
                        titleView.setText(nativeResponse.getTitle());
                    }
                    if (descView != null) {
                        descView.setText(nativeResponse.getText());
                    }

                    // A tap here lets the response handle and record the click on titleView. The
                    // popup stays open.
                    adContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (nativeResponse != null) {
                                nativeResponse.handleClick(titleView);
                                nativeResponse.recordClick(titleView);
                            }
                        }
                    });

                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showFeedbackDialog(nativeResponse);
                        }
                    });
                }


            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                String title = nativeResponse.getCreativeId() + "";

            }

            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                String title = nativeResponse.getCreativeId() + "";

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.i("123", errorCode.toString());
                // With AdSourceManager disabled, or with no next source for the detail position, a
                // failed load ends here with nothing shown. Only GDT and TT providers are acted
                // on; any other provider is ignored.
                if (AdSourceManager.enabled) {
                    AdSourceManager.AdProvider provider = null;
                    AdSoureBean nextAd = AdSourceManager.nextAd(AdSourceManager.AdPosition.detail);
                    if (nextAd == null) {
                        return;
                    }
                    provider = nextAd.getSoure();
                    if (provider == AdSourceManager.AdProvider.guangdiantong) {
                        String appId = nextAd.getAppId();
                        String adUnitId = nextAd.getPosId();
                        loadGdtAd(appId,adUnitId);
                    } else if (provider == AdSourceManager.AdProvider.toutiao) {
                        String appId = nextAd.getAppId();
                        String adUnitId = nextAd.getPosId();
                        loadTouTiaoAd(appId, adUnitId);
                    }
                }
            }
        });
        nativeLoader.makeRequest();
    }

    private void loadGdtAd(final String appId, final String gdtAdUnitId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The lambda is the retry hook handed to GDT loading, and it leads to retryLoad through
        // onRetryRequested.
        GdtInterstitialUtils.loadInterstitial(activity, appId, gdtAdUnitId, GdtInterstitialUtils.TYPE_LBD, () -> onRetryRequested());
    }

    /**
     * 穿山甲广告
     */

    private void loadTouTiaoAd(String appId,String ttAdUnitId) {
        // Asks for up to three feed ads with deep-link support, but only the first one left after
        // filtering is shown.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttAdUnitId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(200.0f, 300.0f)
                .setAdCount(3)
                .build();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AdSdkHelper.getAdManager(activity.getApplicationContext(),appId).createAdNative(activity).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            // An error reports a "0" event for the TT source and then tries the native request
            // again, once per instance.
            @Override
            public void onError(int i, String s) {
                //用户自行处理加载错误逻辑
                AdEventReporter.reportEvent(AdEventReporter.EventType.lbd, "0", AdEventReporter.AdSourceType.toutiao);
                Log.d("tt_ad_error", s);
                retryLoad();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                //用户自行处理信息流广告加载逻辑
                if (list == null || list.isEmpty()) {
                    // A null or empty result returns without retrying, unlike onError.
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AdListFilter.filterTtFeed(AdInfoParser.AdInfoType.image, list, AdEventReporter.EventType.lbd, 1);
                // If nothing is left after filterTtFeed, a retry is made instead of showing
                // anything.
                if(list.size()==0){
                    retryLoad();
                    return;
                }
                if(list.get(0)==null){
                    return;
                }
                // The popup is created before the image check. Interaction, title, text, image and
                // feedback are bound only when the ad has at least one image; otherwise the popup
                // shows without them.
                showAdDialog();
                final TTFeedAd item = list.get(0);
                if (item.getImageList() != null && !item.getImageList().isEmpty()) {
                    registerTtInteraction(item);
                    if (item.getImageList().get(0) != null) {
                        ImageManager.bindCircleCenterCropImage(createImageView(), item.getImageList().get(0).getImageUrl(), 10);
                    }

                    if (titleView != null) {
                        titleView.setText(item.getTitle());
                    }
                    if (descView != null) {
                        descView.setText(item.getDescription());
                    }
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showTtFeedbackDialog(item);
                        }
                    });
                }
            }
        });
    }

    private void registerTtInteraction(TTFeedAd item) {
        // adContainer is passed as both the container and the clickable view. Clicks and shows are
        // also recorded on nativeResponse when a native response was loaded, and a show reports a
        // "1" event for the TT source.
        item.registerViewForInteraction(adContainer, adContainer, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (nativeResponse != null) {
                    nativeResponse.recordClick(view);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (nativeResponse != null) {
                    nativeResponse.recordClick(view);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                AdEventReporter.reportEvent(AdEventReporter.EventType.lbd, "1", AdEventReporter.AdSourceType.toutiao);
                if (nativeResponse != null) {
                    nativeResponse.recordImpression(adContainer);
                }
            }
        });
    }

    /**
     * Each call builds a new AlertDialog and rebinds every view field, so the fields always refer
     * to the latest popup.
     */
    private void showAdDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // setCancelable(false) comes after this call, so neither back nor an outside touch closes
        // the popup. It closes through the close view, the preloaded-ad tap or feedback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_native_ad);//设置弹出框加载的布局
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            bindViews(window);
        }
    }


    /**
     * Every call adds another full-size ImageView to mediaContainer if it exists and returns it.
     * With no container, the view is returned unattached.
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (mediaContainer != null) {
            mediaContainer.addView(imageView, imgLayoutParams);
        }
        return imageView;
    }

    private void bindViews(Window window) {
        mediaContainer = window.findViewById(R.id.mediaContainer);
        titleView = window.findViewById(R.id.titleView);
        descView = window.findViewById(R.id.descView);
        closeView = window.findViewById(R.id.closeView);
        adContainer = window.findViewById(R.id.adContainer);
        moreView = window.findViewById(R.id.moreView);
        // closeView is the only view that routes to this class's onClick.
        closeView.setOnClickListener(this);
    }


    private void showFeedbackDialog(NativeResponse responses) {
        // Feedback on a native response sends its title, text and main image under the primary
        // slot, the lbl scene and the self source. Closing the feedback dialog closes this popup
        // as well.
        AdFeedbackDialog feedbackDialog = new AdFeedbackDialog(activity, responses.getTitle(), responses.getText(), responses.getMainImageUrl(), AdEventReporter.SlotIds.primary, AdEventReporter.EventType.lbl, AdEventReporter.AdSourceType.self);
        feedbackDialog.setDismissListener(() -> onFeedbackClosed());
    }

    private void showTtFeedbackDialog(TTFeedAd item) {
        // The feedback dialog parses the TT feed ad itself, and it is built only while the
        // activity is alive.
        if(activity==null || activity.isFinishing()){
            return;
        }
        AdFeedbackDialog dialog = new AdFeedbackDialog(activity, item, AdInfoParser.AdInfoType.image, AdEventReporter.SlotIds.primary, AdEventReporter.EventType.lbl);
        dialog.setDismissListener(new AdFeedbackDialog.DismissListener() {
            @Override
            public void onDismissed() {
                dismissAdDialog();
            }
        });

    }

    private void retryLoad() {
        // Only the first call reloads; later ones do nothing. For example, a TT error triggers one
        // loadAd, and a second TT error after that ends the chain.
        if (canRetry) {
            loadAd();
            canRetry = false;
        }
    }

    private void onFeedbackClosed() {
        dismissAdDialog();
    }

    private void onRetryRequested() {
        retryLoad();
    }

    @Override
    public void onDismissed() {
        dismissAdDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeView) {
            dismissAdDialog();
        }
    }

    public void dismissAdDialog() {
        // Uses cancel and clears the field, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }
}
