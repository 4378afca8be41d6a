package com.lorlero.partnerhomework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorlero.partnerhomework.PnApplication;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.qq.e.R;
import com.tormevex.base.http.AdUrlGenerator;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.SuperDataMan;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {
    /**
     * Defaults to true when the pref is absent. getAdManager asks for permissions only while this
     * is false.
     */
    private static boolean permissionRequested = SuperDataMan.getPref("tt_request_permission", true);
    public static String networkType;

    public static void showAdLabel(TextView aLabel) {
        // Bounds must be set before setCompoundDrawables, which draws with them as given.
        Drawable adDrawable = PnApplication.getInstance().getResources().getDrawable(R.drawable.new_ad);
        adDrawable.setBounds(0, 0, adDrawable.getMinimumWidth(), adDrawable.getMinimumHeight());
        if (aLabel != null) {
            aLabel.setCompoundDrawables(adDrawable, null, null, null);
            aLabel.setCompoundDrawablePadding(10);
            aLabel.setText("广告");
        }
    }

    private static boolean sdkInitialized;
    /**
     * personal_ad_setting defaults to false, which becomes data value 1 below.
     */
    private static void initAdSdk(Context context, String appId) {
        boolean allowAd = SuperDataMan.getPref("personal_ad_setting", false);
        // networkType is read only on the first init. Null, empty or non-numeric text becomes 4.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName((context.getResources().getString(R.string.app_name)))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .directDownloadNetworkType(parseNetworkType(networkType))
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        // A stored OAID takes priority. With an empty pref, the SDK's default
                        // lookup is used.
                        String oaid = SuperDataMan.getAdSdkPref("ttsdk_oaid", "");
                        return TextUtils.isEmpty(oaid) ? super.getDevOaid() : oaid;
                    }

                    @Override
                    public String getMacAddress() {
                        return AdUrlGenerator.getMac();
                    }

                    @Override
                    public String getAndroidId() {
                        return ClientMetadata.getInstance().getAuid();
                    }

                    @Override
                    public String getDevImei() {
                        return ClientMetadata.getInstance().getImeiStr();
                    }
                })
                .data(buildPersonalAdData(allowAd ? 0 : 1))
                .supportMultiProcess(false)
                .build());

        // The start result is ignored, and sdkInitialized is set afterwards whatever the outcome.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }
            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    /**
     * Initialises the SDK once, using the context and appId of the first caller. Later appIds have
     * no effect.
     */
    public static TTAdManager getAdManager(Context context, String appId) {
        if (!sdkInitialized) {
            synchronized (AdSdkHelper.class) {
                if (!sdkInitialized) {
                    initAdSdk(context, appId);
                    sdkInitialized = true;
                }
            }
        }

        TTAdManager manager = TTAdSdk.getAdManager();
        // True is persisted before the request, so the prompt is not repeated on later calls.
        if (!permissionRequested) {
            SuperDataMan.savePref("tt_request_permission", true);
            permissionRequested = true;
            manager.requestPermissionIfNecessary(context);
        }
        return manager;
    }
    /**
     * Same one-time init as getAdManager, but never asks for permissions.
     */
    public static TTAdManager getAdManagerQuiet(Context context, String appId, boolean enabled) {
        if (!sdkInitialized) {
            synchronized (AdSdkHelper.class) {
                if (!sdkInitialized) {
                    initAdSdk(context, appId);
                    sdkInitialized = true;
                }
            }
        }
        return TTAdSdk.getAdManager();
    }

    private static String buildPersonalAdData(int value) {
        return buildAdDataArray(value, 0);
    }

    /**
     * main=1, variant=0 gives
     * [{"name":"personal_ads_type","value":"1"},{"name":"is_shake_ads","value":"0"}]. Values are
     * strings. If building throws, the result is "".
     */
    private static String buildAdDataArray(int main, int variant) {
        try {
            JSONArray dataArr = new JSONArray();
            JSONObject type = new JSONObject();
            type.put("name", "personal_ads_type");
            type.put("value", "" + main); //1 不允许  0 允许； 默认为1

            JSONObject shakeType = new JSONObject();
            shakeType.put("name", "is_shake_ads");
            shakeType.put("value", "" + variant);
            dataArr.put(type);
            dataArr.put(shakeType);
            return dataArr.toString();
        } catch (Exception e) {}
        return "";
    }

    public static void setPermissionRequested(boolean enabled) {
        permissionRequested = enabled;
        SuperDataMan.savePref("tt_request_permission", enabled);
    }

    /**
     * Removes only the icon. The text stays set.
     */
    public static void hideAdLabel(TextView aLabel) {
        if (aLabel != null) {
            aLabel.setCompoundDrawables(null, null, null, null);
            aLabel.setText("广告");
        }
    }

    private static int parseNetworkType(String str) {
        if (TextUtils.isEmpty(str)) {
            return 4;
        }
        try {
            return Integer.valueOf(str).intValue();
        } catch (Exception e) {
        }
        return 4;
    }

    /**
     * Re-reads personal_ad_setting and sends only the data block to the running SDK, so a settings
     * change applies without re-init.
     */
    public static void updateAdConfig() {
        boolean enabled = SuperDataMan.getPref("personal_ad_setting", false);
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdData(enabled ? 0 : 1))
                .build());
    }
}
