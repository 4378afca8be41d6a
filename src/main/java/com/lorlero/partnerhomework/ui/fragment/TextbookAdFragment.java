/*
 * Shows one advertisement inside a fragment. It first asks the Tata native network which provider
 * to use, then loads a QQ express ad or a Toutiao draw or feed express ad with the app and
 * position ids carried in that answer. loadTataNative stores the chosen provider code in adSource,
 * along with appId and posId, then calls requestAd, which dispatches on adSource. requestAd only
 * proceeds once onCreateView has set container, so an answer that arrives before the view exists
 * is used when the view is created. The provider loaders share the loading flag, the retry counter
 * and the backup unit id. On failure they either call retryAd to go back through the Tata network
 * or post a task that shows the fallback layout, and an optional AdStateListener hears onAdLoaded
 * when a provider is chosen and onAdFailed on failures.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.AdInfoParser;
import com.lorlero.partnerhomework.util.AdListFilter;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.lorlero.partnerhomework.wxapi.QqAdHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.ETApplication;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import java.util.List;

public class TextbookAdFragment extends Fragment {


    private ViewGroup container;
    private ImageView adImage;
    /**
     * Provider code read by requestAd: 0 loads a QQ express ad, 1 a Toutiao draw ad and 2 a
     * Toutiao feed ad. -1, or any other value, goes back to the Tata request. Being static, it is
     * shared by every instance of this fragment and is reset to -1 in onDestroy.
     */
    private static int adSource = -1;
    /**
     * Set only by the QQ path, to the built ad layout; while it is non-null, canRequestAd refuses
     * further requests. Cleared in onDestroy.
     */
    private View adView;
    private View fallbackView;
    private boolean adLoaded = false;
    /**
     * True while a Tata or provider request is in flight, so requestAd does not start another; the
     * callbacks clear it before they chain into requestAd or show a result.
     */
    private boolean loading = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the view changes made from SDK callbacks are routed through it to run on that
     * thread.
     */
    private Handler mainHandler = new Handler();
    private String appId;
    private String posId;
    /**
     * Alternate Tata unit id taken from the backAdUnitId extra of the last Tata answer. retryAd
     * consumes it and sets it to null, so hasRetriesLeft stays false until another Tata answer
     * supplies one.
     */
    private String backupAdUnitId;
    /**
     * When non-empty, replaces whatever unit id loadTataNative is asked to request.
     */
    private String overrideUnitId = null;
    /**
     * Number of retryAd calls since the backup unit was last used; retryAd resets it to 0 after
     * the third call.
     */
    private int retryCount = 0;
    private static final int MAX_RETRIES = 4;

    /**
     * Starts the Tata request as soon as the fragment is constructed, before any view exists; the
     * answer only stores the provider choice until onCreateView supplies the container.
     */
    public TextbookAdFragment() {
        // 在这里初始化tata.jar相关内容.与界面无关
        loadDefaultAd();
    }

    private AdStateListener listener = null;
    public interface AdStateListener {
        void onAdLoaded();
        void onAdFailed();
    }

    /**
     * Replaces any previous listener; every call site null-checks it, so passing null stops the
     * callbacks.
     */
    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载广告
        Log.i("TextbookAdFragment", "onCreate: ");
        // Starts another Tata request. If the one from the constructor is still in flight, both
        // run, and whichever answers later overwrites appId, posId and adSource.
        loadDefaultAd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_textbook_ads,container,false);
        Log.i("TextbookAdFragment", "onCreateView: ");
        // Provider ad views are added into this frame, and setting container here is what lets
        // canRequestAd pass.
        ViewGroup frameLayout = view.findViewById(R.id.fl_container);
        this.container = frameLayout;
        this.adImage = view.findViewById(R.id.img_ad);
        this.fallbackView = view.findViewById(R.id.ll_ad_fallback);
        // If a Tata request is still pending, loading makes this call return at once, and the Tata
        // callback issues requestAd itself when it lands.
        requestAd();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TextbookAdFragment", "onDestroy: ");
        //销毁广告
        this.adView = null;
        // adSource is static, so it is reset here to keep a later instance from starting with this
        // instance's provider choice.
        adSource = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("TextbookAdFragment", "onDestroyView: ");
    }

    /**
     * Hides the fallback and the image, then starts the loader for the current adSource with the
     * stored appId and posId. Example: after a Tata answer with redirect qq, adSource is 0 and
     * this calls loadQqAd(appId, posId).
     */
    private void requestAd() {
        if (!canRequestAd()) return;

        if (fallbackView != null) fallbackView.setVisibility(View.GONE);
        if (adImage != null) adImage.setVisibility(View.GONE);

        switch (adSource) {
            case 0:
                loadQqAd(appId, posId);
                break;
            case 1:
                loadTtDrawAd(appId, posId);
                break;
            case 2:
                loadTtFeedAd(appId, posId);
                break;
            default:
                loadDefaultAd();
                break;
        }
    }

    //检查是否可以发起广告请求
    private boolean canRequestAd() {
        // Requires the view to exist (container is set in onCreateView), no request in flight and
        // no QQ ad view already built.
        return container != null && !loading && adView == null;
    }

    //检查是否还有重新尝试的次数
    private boolean hasRetriesLeft() {
        // A retry needs both a backup unit id from the last Tata answer and fewer than MAX_RETRIES
        // counted retries.
        return backupAdUnitId != null && retryCount < MAX_RETRIES;
    }

    /**
     * Wraps a QQ express view in the list-item layout, hides its collect button, renders the ad
     * and fills the two text views from the ad's bound data. The layout is inflated against
     * container without being attached, so the caller must add it.
     */
    private View createQqAdView(NativeExpressADView adView) {
        ViewGroup adLayout = inflateAdContainer();
        FrameLayout adFrame = adLayout.findViewById(R.id.fl_ad_container);
        TextView title = adLayout.findViewById(R.id.tv_title);
        TextView desc = adLayout.findViewById(R.id.tv_desc);
        adLayout.findViewById(R.id.btn_collect).setVisibility(View.GONE);

        // The express view is placed in its frame before render is called.
        adFrame.addView(adView);
        adView.render();

        desc.setText(adView.getBoundData().getTitle());
        title.setText(adView.getBoundData().getDesc());

        return adLayout;
    }

    private ViewGroup inflateAdContainer() {
        return (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_container_ad_list, container, false);
    }

    /**
     * Example: starting from retryCount 0, the first and second calls raise it to 1 and 2 and
     * request spareSlotOne. The third call raises it to 3, requests the saved backup unit and
     * resets it to 0. Every call nulls backupAdUnitId first, so the next retry needs a fresh Tata
     * answer.
     */
    private void retryAd() {
        String newUnitId = backupAdUnitId;
        backupAdUnitId = null;
        retryCount++;
        if (retryCount >= 3) {
            loadTataNative(newUnitId);
            retryCount = 0;
        } else {
            loadTataNative(AdSlotConfig.spareSlotOne);
        }
    }


    /**
     * Becomes true once a Tata answer or a fallback provider choice arrives and is never reset; it
     * does not mean a provider ad was displayed.
     */
    public boolean isAdLoaded() {
        return adLoaded;
    }

    private void handleTtAdClick(TTNativeExpressAd ad, AdInfoParser.AdInfoType type) {

    }

    private void handleQqAdClick(NativeExpressADView ad) {

    }


    /**
     * Requests the Tata spareSlotOne unit, which overrideUnitId replaces when it is non-empty.
     */
    public void loadDefaultAd() {
        this.loadTataNative(AdSlotConfig.spareSlotOne);
    }

    /**
     * Sets loading and issues an asynchronous Tata request. The outcome arrives in one of two
     * callbacks, which either pick a provider and call requestAd or show the fallback.
     */
    private void loadTataNative(String unitId) {
        if (!TextUtils.isEmpty(overrideUnitId)) {
            unitId = overrideUnitId;
        }
        
        // 在这里下广告请求,注意请求到主线程等.

        this.loading = true;

        // Uses the application instance from PnApplication as context, so the request does not
        // depend on the fragment being attached.
        TataNative tataAdManager = new TataNative(PnApplication.getInstance(), unitId, new TataNative.TataNativeNetworkListener(){
            @Override
            public void onNativeFail(NativeErrorCode i) {
                // With AdSourceManager enabled, a failed Tata request takes the next configured
                // source for the detail_unfavored position instead of showing the fallback.
                if(AdSourceManager.enabled)
                {
                    AdSoureBean Bean = AdSourceManager.nextAd(AdSourceManager.AdPosition.detail_unfavored);
                    // When no further source is available, this returns at once, leaving loading
                    // and the listener untouched.
                    if (Bean == null) {
                        return;
                    }
                    // guangdiantong maps to the QQ loader (0) and toutiao to the feed loader (2).
                    // Any other provider leaves adSource, appId and posId as they were.
                    if (Bean.getSoure() == AdSourceManager.AdProvider.guangdiantong) {
                        appId = Bean.getAppId();
                        posId = Bean.getPosId();
                        adSource = 0;
                    } else if (Bean.getSoure() == AdSourceManager.AdProvider.toutiao) {
                        appId = Bean.getAppId();
                        posId = Bean.getPosId();
                        adSource = 2;

                    }
                    if (listener != null) listener.onAdLoaded();
                    adLoaded = true;
                    loading = false;
                    // loading is cleared before this call because canRequestAd would otherwise
                    // reject it.
                    requestAd();

                }
                else {
                    if (listener != null) listener.onAdFailed();
                    Log.e("TextbookAdFragment", "onNativeFail: " + i);
                    // The fallback is shown through mainHandler, so the view change runs on the
                    // handler's thread whatever thread delivers this callback.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });
                    loading = false;
                }
            }

            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                // 返回广告信息
                String str = (String) (nativeResponse.getExtra("redirect"));
                String backupId = (String) (nativeResponse.getExtra("backAdUnitId"));
                // Overwritten on every answer, including with null when the extra is absent, which
                // turns off retries.
                backupAdUnitId = backupId;
                // redirect is compared ignoring case, adtype exactly. Example: redirect qq selects
                // 0, and redirect tt selects 1 with adtype draw or 2 with adtype group. Any other
                // combination leaves adSource unchanged, so with the initial -1, requestAd falls
                // to its default branch and requests the spare slot again.
                if ("qq".equalsIgnoreCase(str)) {
                    appId = (String) nativeResponse.getExtra("appId");
                    posId = (String) nativeResponse.getExtra("posId");
                    adSource = 0;
                } else if("tt".equalsIgnoreCase(str)) {
                    String s = (String) nativeResponse.getExtra("adtype");
                    if ("draw".equals(s)) {
                        appId =(String) nativeResponse.getExtra("appId");
                        posId = (String) nativeResponse.getExtra("posId");
                        adSource = 1;
                    }
                    else if ("group".equals(s)) {
                        appId = (String) nativeResponse.getExtra("appId");
                        posId = (String) nativeResponse.getExtra("posId");
                        adSource = 2;
                    }

                }
                // onAdLoaded reports that a provider was chosen, before the provider ad itself has
                // loaded.
                if (listener != null) listener.onAdLoaded();
                adLoaded = true;
                loading = false;
                requestAd();

            }
        });
        // 开启网络请求
        tataAdManager.makeRequest();
    }

    private void loadQqAd(String appId, String posId) {
        Log.i("TextbookAdFragment", "initQQADLargeImage: ");
        final QqAdHelper qqADLargeImageHelper = new QqAdHelper(appId,posId);
        loading = true;
        qqADLargeImageHelper.setListener(new QqAdHelper.AdLoadListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                AdEventReporter.EventType eventType = AdEventReporter.EventType.tbd;
                // The size is read after filtering, so entries the filter drops count as no ad.
                AdListFilter.filterGdtExpress(ads, eventType, 1);
                if (ads.size() == 0) {
                    // An emptied list retries when possible and otherwise returns without showing
                    // the fallback or clearing loading.
                    if (hasRetriesLeft()) {
                        retryAd();
                        return;
                    }
                    return;
                }
                
                if (ads.get(0) == null) {
                    if (listener != null) listener.onAdFailed();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                
                // Clearing loading while setting adView leaves canRequestAd blocked through adView
                // instead.
                loading = false;
                adView = createQqAdView(ads.get(0));
                // The getParent check avoids adding a view that already has a parent, which
                // Android's addView rejects with an IllegalStateException.
                if(container!=null && adView.getParent()==null)
                {
                    container.addView(adView);
                }
                if (adImage != null) {
                    adImage.setVisibility(View.VISIBLE);
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleQqAdClick(ads.get(0));
                        }
                    });
                }
                // Success is reported with code 1 only after the view is built; onError reports
                // code 0.
                AdEventReporter.reportEvent(eventType, "1", AdEventReporter.AdSourceType.guangdiantong);
            }

            @Override
            public void onError(AdError adError) {
                loading = false;
                AdEventReporter.reportEvent(AdEventReporter.EventType.tbd, "0", AdEventReporter.AdSourceType.guangdiantong);
                // A retry takes precedence here, and the listener hears onAdFailed only when no
                // retry is left.
                if (hasRetriesLeft()) {
                    retryAd();
                } else {
                    if (listener != null) listener.onAdFailed();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        qqADLargeImageHelper.loadAd(getActivity());

    }

    private void loadTtDrawAd(String appId,String codeId) {
        Log.i("TextbookAdFragment", "initTTDrawNative: ");
        // Asks for up to three draw-feed express ads sized 1080 by 1920, although only the first
        // one left after filtering is shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080F, 1920F)
                .setAdCount(3)
                .build();
        // The ad manager for this appId comes from AdSdkHelper and is asked for permissions before
        // the draw request is made.
        TTAdNative ttAdNative = AdSdkHelper.getAdManager(ETApplication.getInstance(), appId).createAdNative(ETApplication.getInstance());
        AdSdkHelper.getAdManager(ETApplication.getInstance(), appId).requestPermissionIfNecessary(ETApplication.getInstance());
        loading = true;
        //加载广告
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                AdEventReporter.reportEvent(AdEventReporter.EventType.tbdv, "0", AdEventReporter.AdSourceType.toutiao);
                Log.e("TextbookAdFragment", "onError: "+s + " i: "+i);
                loading = false;
                // Unlike the QQ path, the listener hears onAdFailed here even when a retry
                // follows.
                if(listener != null) {
                    listener.onAdFailed();
                }
                if (hasRetriesLeft()) {
                    retryAd();
                } else {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                loading = false;
                // 广告请求成功
                if (list == null || list.isEmpty()){
                    if (getContext() != null) Toast.makeText(getContext(), " ad is null!", Toast.LENGTH_SHORT).show();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                // An emptied list after filtering retries when possible and otherwise returns with
                // nothing shown.
                AdListFilter.filterTtExpressBySource(list, AdEventReporter.EventType.tbdv, 1);
                if (list.size() == 0) {
                    if (hasRetriesLeft()) {
                        retryAd();
                    }
                    return;
                }
                if (list.get(0) == null){
                    // 加载失败
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                if (adImage != null) {
                    adImage.setVisibility(View.VISIBLE);
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleTtAdClick(ad, AdInfoParser.AdInfoType.drawVideo);
                        }
                    });
                }
                ad.setCanInterruptVideoPlay(true);
                //设置广告互动监听回调
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdEventReporter.reportEvent(AdEventReporter.EventType.tbdv, "1", AdEventReporter.AdSourceType.toutiao);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdEventReporter.reportEvent(AdEventReporter.EventType.tbdv, "0", AdEventReporter.AdSourceType.toutiao);
                    }

                    // Rendering completes asynchronously, and removeAllViews makes the rendered ad
                    // the container's only child.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 可以显示view
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });

                // Called after the interaction listener is set, so the render success or failure
                // callbacks reach it.
                ad.render();
            }
        });

    }

    /**
     * Same request shape as loadTtDrawAd but through loadNativeExpressAd, with impressions and
     * failures reported under event type tbd instead of tbdv.
     */
    private void loadTtFeedAd(String appId,String codeId) {
        Log.i("TextbookAdFragment", "initTTFeedAd: ");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080F, 1920F)
                .setAdCount(3)
                .build();
        TTAdNative ttAdNative =AdSdkHelper.getAdManager(ETApplication.getInstance(), appId).createAdNative(ETApplication.getInstance());
        AdSdkHelper.getAdManager(ETApplication.getInstance(), appId).requestPermissionIfNecessary(ETApplication.getInstance());
        loading = true;
        //加载广告
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("TextbookAdFragment", "onError: "+s + " i: "+i);

                AdEventReporter.reportEvent(AdEventReporter.EventType.tbd, "0", AdEventReporter.AdSourceType.toutiao);
                // If the host activity is gone or finishing, this returns before clearing loading,
                // notifying the listener or retrying.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                loading = false;
                if (listener != null) {
                    listener.onAdFailed();
                }

                if (hasRetriesLeft()) {
                    retryAd();
                } else {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The same activity check guards the success path, so a result arriving after the
                // activity closes touches no state.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                loading = false;
                
                // Keeps only ads of the image type, and the size is checked afterwards.
                AdListFilter.filterTtExpress(AdInfoParser.AdInfoType.image, list, AdEventReporter.EventType.tbd, 1);
                if (list.size() == 0) {
                    if (hasRetriesLeft()) {
                        retryAd();
                    }
                    return;
                }
                
                if (list.get(0) == null){
                    // 加载失败
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (fallbackView != null) fallbackView.setVisibility(View.VISIBLE);
                            if (adImage != null) adImage.setVisibility(View.GONE);
                        }
                    });

                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                if (adImage != null) {
                    adImage.setVisibility(View.VISIBLE);
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Image clicks pass the first ad to handleTtAdClick tagged as the
                            // image type, matching the filter above.
                            handleTtAdClick(ad, AdInfoParser.AdInfoType.image);
                        }
                    });
                }
                //设置广告互动监听回调
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdEventReporter.reportEvent(AdEventReporter.EventType.tbd, "1", AdEventReporter.AdSourceType.toutiao);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdEventReporter.reportEvent(AdEventReporter.EventType.tbd, "0", AdEventReporter.AdSourceType.toutiao);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 可以显示view
                        if (container != null) {
                            // As in the draw path, the rendered view replaces anything already in
                            // the container.
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });

                // Rendering is started last, once the click handler and the interaction listener
                // are in place.
                ad.render();
            }
        });

    }
}
