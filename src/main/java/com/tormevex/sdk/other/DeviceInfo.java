/*
 * Collects device, app, carrier, network and screen details once and serves them through getters
 * on one shared instance. getInstance builds the instance with double-checked locking, and the
 * constructor does all the reading. Most carrier and identity values are cached in SdkPreferences
 * on first read, and that stored value is reused afterwards, even when it is an empty string.
 * Orientation, network type, network subtype, density and the tracking flag are read live on each
 * call instead.
 */
package com.tormevex.sdk.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 封 装了非动态获取的设备信息
 */
public class DeviceInfo {

    /**
     * Reads the cached value from preferences first and only queries Settings.Secure when no entry
     * exists. Because a null ANDROID_ID is stored as "", the system is queried at most once per
     * preferences store.
     */
    public static String getAndroidId(Context context) {
        String id = SdkPreferences.get(context).getString("app_android_id", null);
        Log.e("TAG","ttsdk:getAndroidId " + (id == null));
        if (id==null) {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (id==null) {
                id = "";
            }
            SdkPreferences.get(context).edit().putString("app_android_id", id).commit();
        }
        return id;
    }
    
    private String mImei;
    /**
     * Checks three levels in turn: the instance field, then preferences, then
     * TelephonyManager.getDeviceId. A null device id or a SecurityException both become "" and are
     * persisted, so later calls skip the system query. When the telephony service is absent, "" is
     * kept only in the field and is not written to preferences.
     */
    public String readImei(Context context) {
        if (mImei!=null) {
            return mImei;
        }
        
        mImei = SdkPreferences.get(context).getString("app_imei", null);
        Log.e("TAG","ttsdk:getImei " + (mImei == null));
        if (mImei==null) {
            try {
                TelephonyManager mTelephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(mTelephonyManager !=null){
                    this.mImei= mTelephonyManager.getDeviceId();
                    if (this.mImei==null) {
                        this.mImei = "";
                    }
                    SdkPreferences.get(context).edit().putString("app_imei", mImei).commit();
                } else {
                    this.mImei = "";
                }
            } catch (SecurityException e) {
                this.mImei = "";
                SdkPreferences.get(context).edit().putString("app_imei", mImei).commit();
            }
        }
        return mImei;
    }
    
    /**
     * Not cached. Each call queries TelephonyManager and returns its result as is, which may be
     * null. It returns "" only when the service is missing or the permission check throws.
     */
    public String readSubscriberId(Context context) {
        try {
            TelephonyManager mTelephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(mTelephonyManager !=null){
                return mTelephonyManager.getSubscriberId();
            }
        } catch (SecurityException ignored) {
        }
        return "";
    }

    protected WifiManager wifiManager;
    private final Context appContext;
    private final ConnectivityManager connectivityManager;
    private final String manufacturer = Build.MANUFACTURER;
    private final String model = Build.MODEL;
    private final String product = Build.PRODUCT;
    private final String osVersion = Build.VERSION.RELEASE;
    private final String sdkVersion = "3.9.12";
    private final String sdkLevel = Build.VERSION.SDK;
    
    private final String versionName;
    private final String packageName;
    private final String uniqueId;
    private final String imei;
    private final String subscriberId;
    private final String screenInfo;
    private String androidId;
    private final int phoneType;
    private String networkOperator;
    private String networkCountryIso;
    private String networkOperatorName;
    private String macAddress;
    private String ssid;

    /**
     * volatile makes the fully built instance visible to threads that read it outside the
     * synchronized block in getInstance.
     */
    private static volatile DeviceInfo instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * both building an instance. Only the first caller's context is used; later contexts are
     * ignored.
     */
    public static DeviceInfo getInstance(final Context context) {
        DeviceInfo localInstance = instance;
        if (localInstance == null) {
            synchronized (DeviceInfo.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DeviceInfo(context);
                }
            }
        }

        return localInstance;
    }

    private static String readPackageName(final Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
        	SdkLog.log("Failed to retrieve PackageInfo#versionName.");
        }
        return null;
    }

    /**
     * Returns null, after logging, when the package lookup throws, so getVersionName can be null.
     */
    private static String readVersionName(final Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
        	SdkLog.log("Failed to retrieve PackageInfo#versionName.");
        }
        return null;
    }

    /**
     * 创建系统唯一ID。<br/>
     * 判断是否有广告ID；如果有，设置为AdvertisingID，否则设置为android id的哈希值。
     */
    private String buildUniqueId(Context context) {
        // An advertising id wins when one is available and gets the "ifa:" prefix. Otherwise the
        // result is "sha:" followed by the hash of androidId, so androidId must already be set
        // when this runs.
        String id = AdvertisingIdHelper.getAdvertisingId(context);
        if (id != null) {
            return "ifa:" + id;
        }

        return "sha:"
                + (androidId == null ? "" : HashUtils
                .sha(androidId));
    }

    /**
     * 构造方法。
     */
    @SuppressWarnings("deprecation")
    private DeviceInfo(final Context context) {
        // Read values from the given context
        this.appContext = context.getApplicationContext();
        // Field initialisation order matters further down: androidId has to be assigned before
        // buildUniqueId, which hashes it.
        this.connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) appContext
                .getSystemService(Context.WIFI_SERVICE);
        this.versionName = readVersionName(appContext);
        this.packageName = readPackageName(appContext);
     


        TelephonyManager manager = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The operator code is cached. On a CDMA phone with a ready SIM the SIM operator replaces
        // the network operator. A null result is stored as "" so the lookup is not repeated.
        String tmp = SdkPreferences.get(context).getString("app_networkoperator", null);
        if (tmp == null) {
            networkOperator = manager.getNetworkOperator();
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                    && manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                networkOperator = manager.getSimOperator();
            }
            if (networkOperator == null) {
                networkOperator = "";
            }
            SdkPreferences.get(context).edit()
                    .putString("app_networkoperator", networkOperator).commit();
        } else {
            networkOperator = tmp;
        }

        // Unlike the operator code and name, the country ISO is read fresh on each construction
        // and is never persisted.
        networkCountryIso = manager.getNetworkCountryIso();

        networkOperatorName = SdkPreferences.get(context).getString(
                "app_networkoperator_name", null);
        if (networkOperatorName == null) {
            try {
                networkOperatorName = manager.getNetworkOperatorName();
            } catch (SecurityException e) {
                networkOperatorName = null;
            }
            if (networkOperatorName == null) {
                networkOperatorName = "";
            }
            SdkPreferences.get(context).edit()
                    .putString("app_networkoperator_name", networkOperatorName)
                    .commit();
        }

        // Must come before buildUniqueId, which reads this field.
        this.androidId = getAndroidId(context);
        uniqueId = buildUniqueId(appContext);
        this.imei = readImei(appContext);
        this.subscriberId = readSubscriberId(appContext);
        try {
            String mac = SdkPreferences.get(context).getString("app_mac", null);
            String ssid = SdkPreferences.get(context).getString("app_ssid", null);
            // MAC and SSID are cached together, keyed on whether "app_mac" exists. Once a MAC is
            // stored, both values come from preferences, and the stored SSID may be null.
            if (mac == null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                this.macAddress = info.getMacAddress();
                this.ssid = info.getSSID();
                // When WifiInfo returns an empty address or this placeholder value, readMacAddress
                // reads the address from a network interface instead.
                if (TextUtils.isEmpty(this.macAddress) || "02:00:00:00:00:00".equals(this.macAddress)) {
                	this.macAddress = readMacAddress();
                }
                SdkPreferences.get(context).edit().putString("app_mac", this.macAddress).commit();
                SdkPreferences.get(context).edit().putString("app_ssid", this.ssid).commit();
            } else {
                this.macAddress = mac;
                this.ssid = ssid;
            }
        } catch (Exception e) {
        	// On any failure, fixed values are written to preferences, so the next construction
        	// takes the cached branch. The fields of the current instance keep whatever was
        	// assigned before the exception.
        	SdkLog.log("Unable to fectch connection wifi info", e);
            SdkPreferences.get(context).edit().putString("app_mac", "00:00:00:00:00:00").commit();
            SdkPreferences.get(context).edit().putString("app_ssid", "").commit();
        }
        this.phoneType = manager.getPhoneType();
        this.screenInfo = buildScreenInfo();

    }

    /**
     * @return Screen orientation as "p" (portrait), "l" (landscape), "s" (square) or "u"
     * (unknown)
     */
    public String getOrientation() {
        int orientation = appContext.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "p";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "l";
            case Configuration.ORIENTATION_SQUARE:
                return "s";
            default:
                return "u";
        }
    }

    /**
     * Returns UNKNOWN without the ACCESS_NETWORK_STATE permission. With no active network, -1 is
     * passed, which maps to UNKNOWN as well.
     */
    public NetworkType getNetworkType() {
        // ensure caller is allowed to see network information
        int perm = appContext
                .checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        if (perm != PackageManager.PERMISSION_GRANTED) {
            return NetworkType.UNKNOWN;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return NetworkType.fromAndroidNetworkType(info != null ? info.getType()
                : -1);
    }

    public float getDensity() {
        return appContext.getResources().getDisplayMetrics().density;
    }

    /**
     * @return A string representing all measurements of the {@link android.util.DisplayMetrics} object in a compact
     *         software-friendly manner.
     */
    public String buildScreenInfo() {
        // Produces "pixelWidth,pixelHeight,dpWidth,dpHeight,densityDpi,density", with the dp
        // values truncated by the int cast. Example: 1080x1920 at density 3.0 and 480 dpi gives
        // "1080,1920,360,640,480,3.0".
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        return width + "," + height + "," + (int) (width / density) + ","
                + (int) (height / density) + "," + metrics.densityDpi + ","
                + density;
    }

    public boolean isTrackingEnabled() {
        return AdvertisingIdHelper.isTrackingEnabled(appContext);
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public String getNetworkCountryIso() {
        return networkCountryIso;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getAndroidIdValue() {
        return androidId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getProduct() {
        return product;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSdkLevel() {
        return sdkLevel;
    }

    public String getImei() {
        return imei;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

	/**
	 * Returns -1 unless the permission is granted and the active network maps to MOBILE. In that
	 * case it returns the raw subtype of NetworkInfo.
	 */
	public int getNetworkSubtype() {
		// ensure caller is allowed to see network information
		int perm = appContext
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
		int subType = -1;
		if (perm == PackageManager.PERMISSION_GRANTED) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			NetworkType type = NetworkType
					.fromAndroidNetworkType(info != null ? info.getType() : -1);
			if (type == NetworkType.MOBILE) {
				// info is non-null here, because a null info passes -1, and -1 maps to UNKNOWN,
				// never to MOBILE.
				subType = info.getSubtype();
			}
		}
		return subType;

	}

    /**
     * Tries interface "eth1" first, then "wlan0". It returns the default string when neither
     * exists, when the address is null or empty, or when a SocketException is thrown.
     */
    public static String readMacAddress() {
        String mac = "02:00:00:00:00:00";
        StringBuffer sb = new StringBuffer();
        try {
	        NetworkInterface networkInterface = NetworkInterface.getByName("eth1");  
	        if (networkInterface == null) {
	            networkInterface = NetworkInterface.getByName("wlan0");  
	        }
	        if (networkInterface != null) {
	        	byte[] addr = networkInterface.getHardwareAddress();
	        	if (addr != null && addr.length != 0) {
		            for (byte b: addr) {  
		            	// Formats each byte as two uppercase hex digits plus a colon, then drops
		            	// the final colon. Bytes {0x00, 0x1A, 0xFF} give "00:1A:FF:" and then
		            	// "00:1A:FF".
		            	sb.append(String.format("%02X:", b));  
		            }
		            if (sb.length() > 0) {  
		            	sb.deleteCharAt(sb.length() - 1);  
		            }  
		            mac = sb.toString();
	        	}
	        }
        } catch (SocketException e) {
        }
        return mac;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public enum NetworkType {
        UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

        private final int mId;

        NetworkType(final int id) {
            this.mId = id;
        }

        /**
         * Folds every mobile connection variant into MOBILE. Any type not listed, including -1 for
         * no network, becomes UNKNOWN.
         */
        public static NetworkType fromAndroidNetworkType(final int type) {
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    return MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                case ConnectivityManager.TYPE_DUMMY:
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Yields the numeric id rather than the constant name, so WIFI prints as "2".
         */
        @Override
        public String toString() {
            return Integer.toString(mId);
        }
    }

}
