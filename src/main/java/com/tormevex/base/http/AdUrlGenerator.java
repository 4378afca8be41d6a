/*
 * Fills the inherited parameter map with device, network, screen and app values for an ad request
 * and returns a copy of it. getMac is separate and static: it reads the ad SDK's stored MAC or
 * asks the Wi-Fi service, using the application instance as context.
 */
package com.tormevex.base.http;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;

import com.tormevex.base.ETApplication;
import com.tormevex.stat.util.UrlGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device and app parameters of an ad request (see UrlGenerator for their keys):
 * new AdUrlGenerator(ctx).generateUrlMap(); the ad client adds adUnitId.
 */
public class AdUrlGenerator extends UrlGenerator {
    public static final String SDK_VERSION = "3.9.12";

    public AdUrlGenerator(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> generateUrlMap() {
        // Clearing first means values from an earlier call never carry over into this map.
        mParams.clear();
        // A key set on the generator wins; otherwise the SDK's default key is used.
        setAppKey(appKey != null ? appKey : SuperDataMan.APP_KEY);
        setImei(ClientMetadata.getInstance(mContext).getImeiStr());
        String operator = getNetworkOperator();
        // The same operator string is given to both the MCC and MNC setters.
        setMccCode(operator);
        setMncCode(operator);
        setCarrierName(mTelephonyManager.getNetworkOperatorName());
        setIsoCountryCode(mTelephonyManager.getNetworkCountryIso());
        setNetworkType(com.tormevex.stat.util.ClientMetadata.YouDaoNetworkType.of(mContext));
        int o = mContext.getResources().getConfiguration().orientation;
        // Landscape becomes "l"; portrait and any other orientation become "p".
        setOrientation(o == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p");
        setPackage(mContext.getPackageName());
        setDensity(mContext.getResources().getDisplayMetrics().density);
        // The "Z" pattern gives the offset from UTC, such as "+0800"; Locale.US keeps the digits
        // ASCII.
        setTimezone(new SimpleDateFormat("Z", Locale.US).format(new Date()));
        setWifi();
        setSdkVersion(SDK_VERSION);
        setLocation(mLocation);
        setKeywords(mKeywords);
        // A copy is returned, so a later call that clears mParams does not change maps already
        // handed out.
        return new LinkedHashMap<>(mParams);
    }

    /** The Wi-Fi MAC: the one the ad SDK prefs keep, else the connection's, else "". */
    @SuppressWarnings("deprecation")
    public static String getMac() {
        Context ctx = ETApplication.getInstance();
        // A MAC stored in the ad SDK prefs is used before asking the Wi-Fi service.
        String mac = SuperDataMan.getAdSdkPref("app_mac", null);
        if (mac == null) {
            try {
                WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // No Wi-Fi service or no connection info leaves mac null, which becomes "".
                mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                // An exception from the system service is treated as no MAC rather than passed to
                // the caller.
                mac = null;
            }
        }
        return mac == null ? "" : mac;
    }
}
