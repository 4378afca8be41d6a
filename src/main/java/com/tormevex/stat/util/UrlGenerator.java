/*
 * Abstract base that turns device and app details into request parameters through the inherited
 * addParam, with each setter writing one or more short keys. Subclasses produce the final map in
 * generateUrlMap. The with* methods only store fields and return this for chaining; they add no
 * parameter, so subclass code must pass those fields to the setters. setImei and setWifi read
 * identifiers cached in the ad SDK preference file, and setWifi also fills that cache on its first
 * successful run.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Map;

public abstract class UrlGenerator extends BaseUrlGenerator {
    public static enum TwitterAppInstalledStatus {
        UNKNOWN,
        NOT_INSTALLED,
        INSTALLED
    }

    public static final String MCC_CMCC = "00";	// 中国移动
    public static final String MCC_CUCC = "01";	// 中国联通
    public static final String MCC_CTCC = "03";	// 中国电信

    protected String appKey;
    protected String mKeywords;
    protected Location mLocation;
    protected Context mContext;
    protected TelephonyManager mTelephonyManager;

    protected WifiManager mWifiManager;

    /**
     * Both system services are fetched once here and reused by the setters below.
     */
    public UrlGenerator(Context context) {
    	mContext = context;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mWifiManager =  (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

    }


    /**
     * Returns the MCC+MNC digit string that setMccCode and setMncCode split. On a CDMA phone with
     * a ready SIM, the SIM operator replaces the network operator.
     */
    protected String getNetworkOperator() {
        String networkOperator = mTelephonyManager.getNetworkOperator();

        // use the SIM operator instead if the phone type is CDMA and the SIM is ready
        if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            networkOperator = mTelephonyManager.getSimOperator();
        }
        return networkOperator;
    }


    /**
     * Sends the enum constant's toString form as the value of the given key.
     */
    private void addParam(String key, ClientMetadata.YouDaoNetworkType networkType) {
        addParam(key, networkType.toString());
    }

    public void setAppKey(String key) {
        addParam("appKey", key);
    }

    public void setCarrierName(String carrierName) {
        addParam("cn", carrierName);
    }

    public void setDensity(float density) {
        // The float is converted by string concatenation, so 2.0f becomes "2.0".
        addParam("sc_a", "" + density);
    }

    public void setDetailNetworkType(int dct) {
        addParam("dct",  String.valueOf(dct));
    }

    /**
     * Any exception while reading the cached ids is swallowed, leaving only the first imei
     * parameter in place.
     */
    public void setImei(String imei) {
        addParam("imei", imei);
        try{
            String oaid = SharedPreferencesHelper.getSharedAdSdkPreferences(mContext).getString("ttsdk_oaid","");
            String aaid =  SharedPreferencesHelper.getSharedAdSdkPreferences(mContext).getString("ttsdk_aaid","");
            if (!TextUtils.isEmpty(oaid)){
                addParam("oaid", oaid);
            }
            if (!TextUtils.isEmpty(aaid)){
                addParam("aaid", aaid);
            }
            // When the passed imei is null or empty, imei is added again with the cached oaid as
            // its value.
            if ((TextUtils.isEmpty(imei)) &&(!TextUtils.isEmpty(oaid))){
                addParam("imei", oaid);
            }
        }catch (Exception e){}
    }

    public void setIsoCountryCode(String isoCode) {
        addParam("iso", isoCode);
    }

    public void setKeywords(String keywords) {
        addParam("q", keywords);
    }

    protected void setLocation(Location location) {
        if (location != null) {
            // Latitude and longitude are joined by a comma, for example "39.9,116.4".
            String ll = String.valueOf(location.getLatitude()) + ','
                    + location.getLongitude();
            addParam("ll", ll);
            // Accuracy is cast to int, which drops the fraction, so 12.7 becomes "12".
            addParam("lla", "" + (int) location.getAccuracy());
        }
    }

    /**
     * Capping at 3 keeps both substring calls in range for short strings.
     */
    private int mncPortionLength(String networkOperator) {
        return Math.min(3, networkOperator.length());
    }

    public void setMccCode(String networkOperator) {
        String mcc = (networkOperator == null ? ""
                : networkOperator.substring(0, mncPortionLength(networkOperator)));
        addParam("mcc", mcc);
    }

    public void setMncCode(String networkOperator) {
        String mnc = (networkOperator == null ? ""
                : networkOperator.substring(mncPortionLength(networkOperator)));
        addParam("mnc", mnc);
    }

    protected void setMraidFlag(boolean allowCustomClose) {
        // The mr parameter is added only when the flag is true; false leaves it absent rather than
        // sending "0".
        if (allowCustomClose) {
            addParam("mr", "1");
        }
    }

    public void setNetworkType(ClientMetadata.YouDaoNetworkType networkType) {
        addParam("ct", networkType);
    }

    public void setOrientation(String orientation) {
        addParam("o", orientation);
    }

    public void setPackage(String packageName) {
        addParam("pkn", packageName);
    }

    protected void setSdkVersion(String sdkVersionString) {
        addParam("nv", sdkVersionString);
    }

    public void setTimezone(String timezoneOffsetString) {
        addParam("z", timezoneOffsetString);
    }
    
    public void setWifi() {
    	
    	if (mWifiManager == null) {
    		return;
    	}

        WifiInfo wifiInfo = null;
        // A null mac means nothing is cached yet. The cached SSID defaults to "" when absent.
        String mac = SharedPreferencesHelper.getSharedAdSdkPreferences(mContext).getString("app_mac",null);
        String ssid =
                SharedPreferencesHelper.getSharedAdSdkPreferences(mContext).getString("app_ssid","");

        StringBuilder wifiStr = new StringBuilder("");
        // On first use the live connection info is read and cached. Later calls reuse the cached
        // pair even if the network has changed.
        if (mac == null) {

            try{
                wifiInfo = mWifiManager.getConnectionInfo();
            }catch (Exception e){
                YouDaoLog.d("Unable to fectch connection wifi info",e);
            }

            // Without connection info, the method returns without adding wifi and without caching
            // anything, so the next call tries again.
            if(wifiInfo == null){
                return;
            }
                mac = wifiInfo.getMacAddress();
                ssid = wifiInfo.getSSID();
                // The SSID is turned into "" before it is both sent and stored, so the cache never
                // holds null for it.
                if (ssid == null) {
                    ssid = "";
                }
                wifiStr.append(mac);
                wifiStr.append(",");
                wifiStr.append(ssid);
            // The MAC and SSID are saved by two separate commits to the ad SDK preference file.
            SharedPreferencesHelper.getSharedAdSdkPreferences(mContext).edit().putString("app_mac",mac).commit();
            SharedPreferencesHelper.getSharedAdSdkPreferences(mContext).edit().putString("app_ssid",ssid).commit();

        } else {
            wifiStr.append(mac);
            wifiStr.append(",");
            wifiStr.append(ssid);
        }

        // The value has the form "mac,ssid".
        addParam("wifi", wifiStr.toString());
    }

    /**
     * Subclasses build and return the full parameter map, usually by calling the setters above.
     */
    public abstract Map<String,String> generateUrlMap();

    public UrlGenerator withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }


    public UrlGenerator withKeywords(String keywords) {
        this.mKeywords = keywords;
        return this;
    }

    public UrlGenerator withLocation(Location location) {
        this.mLocation = location;
        return this;
    }

    /**
     * Kept only for callers; the argument is ignored and nothing is recorded.
     */
    @Deprecated
    public UrlGenerator withFacebookSupported(boolean facebookSupported) {
        return this;
    }
}
