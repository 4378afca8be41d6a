/*
 * Loads and shows GDT unified interstitial ads, and keeps a per-day, per-type show counter in
 * preferences so callers can cap how often an ad appears. loadInterstitial initializes the SDK and
 * reports the received or no-ad outcome for the home and lbd types. It shows the ad as soon as it
 * arrives if the activity is still alive, and destroys it on no ad or on close.
 */
package com.lorlero.partnerhomework.widget;

import android.app.Activity;
import android.util.Log;

import com.lorlero.partnerhomework.util.AdEventReporter;
import com.lorlero.partnerhomework.util.GdtSdkInitializer;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;

public class GdtInterstitialUtils {
	private static UnifiedInterstitialAD interstitialAd;
	public static int TYPE_HOME = 0;
	public static int TYPE_LBD = 1;
	public static int TYPE_OTHER = 2;

	/**
	 * Returns true while today's stored count for adType is below the limit; a null or non-numeric
	 * maxCountStr falls back to 1. Example: limit "3" with a stored count of 2 gives true, and
	 * with 3 gives false. The key contains today's date, so counting restarts each day.
	 */
	public static boolean canShowToday(String adType, String maxCountStr) {

		int maxCount = 1;
		try {
			maxCount = Integer.parseInt(maxCountStr);
		}
		catch (NumberFormatException e) {
		}
		int count = SuperDataMan.getPref(
				"interstital_" + TimeUtil.getToday() + "_" + adType, 0);
		boolean b = maxCount > count;
		return b;
	}

	/**
	 * Reads the count on the calling thread, then writes count + 1 as a string on a background
	 * thread, so an immediate canShowToday call may still see the old value.
	 */
	public static void recordShow(String adType) {
		int count = SuperDataMan.getPref(
				"interstital_" + TimeUtil.getToday() + "_" + adType, 0);
		ThreadHelper.run(new ThreadHelper.BackThreadListener() {
			@Override
			public void background() {

				SuperDataMan.savePref("interstital_" + TimeUtil.getToday() + "_" + adType,
						String.valueOf(count + 1));
			}
		});

	}

	public static void loadInterstitial(final Activity activity, String appId,
			String posId, final int adType, final LoadFailListener listener) {
		GdtSdkInitializer.init(activity, appId);

		// The listener below reaches the ad it belongs to through adHolder to show or destroy it.
		// The static field holds the latest ad until that ad is released.
		final UnifiedInterstitialAD[] adHolder = new UnifiedInterstitialAD[1];
		interstitialAd = adHolder[0] = new UnifiedInterstitialAD(activity, posId,
				new UnifiedInterstitialADListener() {
					@Override
					public void onADReceive() {


						// Only TYPE_HOME and TYPE_LBD are reported; any other type, such as
						// TYPE_OTHER, skips reporting, and the value sent differs between this
						// callback and onNoAD.
						if(adType==TYPE_HOME){
							AdEventReporter.reportEvent(AdEventReporter.EventType.home,"1", AdEventReporter.AdSourceType.guangdiantong);
						}else if(adType==TYPE_LBD){
							AdEventReporter.reportEvent(AdEventReporter.EventType.lbd,"1", AdEventReporter.AdSourceType.guangdiantong);
						}

						Log.i("AD_DEMO", "onADReceive");
						// An ad that arrives after the activity is finishing is destroyed instead
						// of shown.
						if (activity != null && !activity.isFinishing()) {
							adHolder[0].show();
						} else {
							releaseAd(adHolder[0]);
						}
					}

					@Override
					public void onNoAD(AdError adError) {

						if(adType==TYPE_HOME){
							AdEventReporter.reportEvent(AdEventReporter.EventType.home,"0", AdEventReporter.AdSourceType.guangdiantong);
						}else if(adType==TYPE_LBD){
							AdEventReporter.reportEvent(AdEventReporter.EventType.lbd,"0", AdEventReporter.AdSourceType.guangdiantong);
						}

						Log.i("AD_DEMO",
								String.format(
										"LoadInterstitialAd Fail, error code: %d, error msg: %s",
										adError.getErrorCode(),
										adError.getErrorMsg()));

						// The ad is destroyed first, and then the caller's listener, if one was
						// given, is told the load failed.
						releaseAd(adHolder[0]);
						if (listener != null) {
							listener.onFailed();
						}
					}

					@Override
					public void onADClicked() {

					}

					@Override
					public void onADClosed() {
						releaseAd(adHolder[0]);
					}

					@Override
					public void onADExposure() {

					}

					@Override
					public void onADLeftApplication() {

					}

					@Override
					public void onADOpened() {

					}

					@Override
					public void onRenderFail() {

					}

					@Override
					public void onRenderSuccess() {

					}

					@Override
					public void onVideoCached() {

					}
				});
		// Video autoplays muted; the policy value is passed straight to the SDK.
		VideoOption option = new VideoOption.Builder()
				.setAutoPlayMuted(true)
				.setAutoPlayPolicy(0).build();
		interstitialAd.setVideoOption(option);
		interstitialAd.loadAD();
	}

	/**
	 * Destroys the given ad but clears the static field only if it still refers to that ad, so a
	 * newer ad requested in the meantime keeps its reference.
	 */
	private static void releaseAd(UnifiedInterstitialAD ad) {
		ad.destroy();
		if (interstitialAd == ad) {
			interstitialAd = null;
		}
	}

	public interface LoadFailListener {
		void onFailed();
	}
}
