package com.lorlero.partnerhomework.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.bean.InitConfigBean;
import com.lorlero.partnerhomework.data.AccountApi;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.umeng.analytics.AnalyticsConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's remote configuration (InitConfigHandler) and the switches it sets: static fields
 * for this process, preferences (PrefKey) for what the screens read at any time.
 */
public class AdConfigManager {
    private static final String URL = "https://app.service.example/appapi/api.s?h=InitConfigHandler";

    /**
     * Preference keys of the remote switches.
     */
    public enum PrefKey {allowChoosePhoto, tbAdInterval, serviveQQ, scanLimit, mobileReg}

    public static float adClick;
    public static boolean adFilter;
    public static boolean removeAd;
    public static boolean showTextbook;
    // Filter config: versions hidden from the search filter and from book lists, version tags off.
    public static boolean filterBoxEnabled;
    public static String filterBoxText = "";
    public static String listTagText = "";
    public static boolean tagEnabled;
    public static boolean remoteConfigLoaded;

    private static final SuperDataMan http = new SuperDataMan();

    /**
     * Fetches the init config; on success the switches take its values, the fallback ad sources
     * follow closeAds, and "initConfig" is posted on EventBus.
     */
    public static void loadInitConfig() {
        http.handle(URL, null, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                BaseBean<InitConfigBean> bean = (BaseBean<InitConfigBean>) result;
                if (bean != null && bean.getCode() == 200 && bean.getDatas() != null) {
                    apply(bean.getDatas());
                    EventBus.getDefault().post("initConfig");
                }
            }

            @Override
            public void onFail(Object tag, String message) {
            }
        }, body -> {
            try {
                return ETMan.getMananger().getGson().fromJson(body, new TypeToken<BaseBean<InitConfigBean>>() {}.getType());
            } catch (Exception e) {
                return null;
            }
        });
    }

    static void apply(InitConfigBean config) {
        adClick = config.getAdClick();
        adFilter = config.isAdFilter();
        removeAd = config.isRemoveAd();
        showTextbook = config.isShowTextbook();
        AdSourceManager.enabled = Boolean.FALSE.equals(config.getCloseAds());
        // The answer pages after which the page viewer shows an ad page.
        if (config.getPicArray() != null) {
            TouchSimulator.setSelectedIds(config.getPicArray());
        }
        Map<String, Object> prefs = new HashMap<>();
        prefs.put(PrefKey.allowChoosePhoto.name(), config.getAllowChoosePhoto());
        prefs.put(PrefKey.scanLimit.name(), config.getScanLimit());
        prefs.put(PrefKey.mobileReg.name(), config.getMobileReg());
        prefs.put(PrefKey.serviveQQ.name(), config.getServiceQQ());
        prefs.put(PrefKey.tbAdInterval.name(), config.getAdAfterBookPageCount());
        // A switch the config leaves out keeps its stored value.
        prefs.values().removeIf(v -> v == null);
        SuperDataMan.savePref(prefs);
    }

    /**
     * Fetches the filter part of the config for this channel; remoteConfigLoaded is set once
     * it arrived.
     */
    public static void loadFilterConfig(Activity activity) {
        http.handle(URL, AccountApi.form("channel", AnalyticsConfig.getChannel(activity)), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                if (result instanceof JsonObject) {
                    applyFilter((JsonObject) result);
                }
            }

            @Override
            public void onFail(Object tag, String message) {
            }
        }, body -> {
            try {
                return ETMan.getMananger().getGson().fromJson(body, JsonObject.class).getAsJsonObject("datas");
            } catch (Exception e) {
                return null;
            }
        });
    }

    static void applyFilter(JsonObject datas) {
        filterBoxEnabled = datas.has("filterBoxEnabled") && datas.get("filterBoxEnabled").getAsBoolean();
        filterBoxText = datas.has("filterBoxText") ? datas.get("filterBoxText").getAsString() : "";
        listTagText = datas.has("listTagText") ? datas.get("listTagText").getAsString() : "";
        tagEnabled = datas.has("tagEnabled") && datas.get("tagEnabled").getAsBoolean();
        remoteConfigLoaded = true;
    }

    /**
     * Sends the time spent in the read-along pages since the last report; the counter restarts
     * once the server took it.
     */
    public static void reportReadStats() {
        long duration = SuperDataMan.getPref("_techUse_totalDuration", 0L);
        if (duration <= 0) {
            return;
        }
        http.handle("https://app.service.example/appapi/api.s?h=ReadStatsHandler",
                AccountApi.form("duration", String.valueOf(duration)),
                new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object tag, Object result) {
                        if (Boolean.TRUE.equals(result)) {
                            SuperDataMan.savePref("_techUse_totalDuration",
                                    Math.max(0L, SuperDataMan.getPref("_techUse_totalDuration", 0L) - duration));
                        }
                    }

                    @Override
                    public void onFail(Object tag, String message) {
                    }
                }, body -> {
                    try {
                        return ETMan.getMananger().getGson().fromJson(body, BaseBean.class).getCode() == 200;
                    } catch (Exception e) {
                        return false;
                    }
                });
    }

    /**
     * Unless ads are removed, readies the Pangle SDK of the fallback ad sources for this screen,
     * which asks once for the permissions its ads need.
     */
    public static void requestNativeAds(Activity activity) {
        if (removeAd || AdSourceManager.sourcesByPosition.get(AdSourceManager.AdPosition.splash) == null) {
            return;
        }
        for (AdSoureBean source : AdSourceManager.sourcesByPosition.get(AdSourceManager.AdPosition.splash)) {
            if (source.getSoure() == AdSourceManager.AdProvider.toutiao) {
                AdSdkHelper.getAdManager(activity, source.getAppId());
                return;
            }
        }
    }

    /**
     * Whether this app's version is among the comma-separated version names (or codes).
     */
    public static boolean isVersionAllowed(String versions) {
        if (TextUtils.isEmpty(versions)) {
            return false;
        }
        try {
            PackageInfo info = PnApplication.getInstance().getPackageManager()
                    .getPackageInfo(PnApplication.getInstance().getPackageName(), 0);
            for (String version : versions.split(",")) {
                String v = version.trim();
                if (v.equals(info.versionName) || v.equals(String.valueOf(info.versionCode))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Turns the ads off for this process (the channel and version are told to show none).
     */
    public static void clearSettings() {
        removeAd = true;
        AdSourceManager.enabled = false;
    }
}
