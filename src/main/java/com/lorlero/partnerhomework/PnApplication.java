package com.lorlero.partnerhomework;

import android.util.Log;

import com.lorlero.partnerhomework.bean.AdSoureBean;
import com.lorlero.partnerhomework.util.AdSdkHelper;
import com.lorlero.partnerhomework.util.AdSourceManager;
import com.lorlero.partnerhomework.util.GdtSdkInitializer;
import com.lorlero.partnerhomework.util.OaidHelper;
import com.lorlero.partnerhomework.view.push.PushSetup;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;

/**
 * The app's Application. The SDKs that read device data start only after the user accepted the
 * agreement: at once on later starts, else when MainActivity reports the consent.
 */
public class PnApplication extends ETApplication {
    private static PnApplication instance;
    private boolean sdksStarted;

    public static PnApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!SuperDataMan.getPref("keyShowUserAgreement", true)) {
            initSdks();
        }
    }

    /**
     * Registers the fallback ad sources, starts the GDT and Pangle SDKs with their app ids, then
     * push and the OAID lookup. Runs once per process; a failing SDK doesn't stop the others.
     */
    public synchronized void initSdks() {
        if (sdksStarted) {
            return;
        }
        sdksStarted = true;
        if (AdSourceManager.sourcesByPosition.isEmpty()) {
            AdSourceManager.registerDefaultSources();
        }
        try {
            for (AdSoureBean source : AdSourceManager.sourcesByPosition.get(AdSourceManager.AdPosition.splash)) {
                if (source.getSoure() == AdSourceManager.AdProvider.guangdiantong) {
                    GdtSdkInitializer.init(this, source.getAppId());
                } else {
                    AdSdkHelper.getAdManagerQuiet(this, source.getAppId(), true);
                }
            }
        } catch (Exception e) {
            Log.e("PnApplication", "ad sdk init", e);
        }
        try {
            PushSetup.initPush(this);
        } catch (Exception e) {
            Log.e("PnApplication", "push init", e);
        }
        try {
            new OaidHelper().init(this);
        } catch (Exception e) {
            Log.e("PnApplication", "oaid init", e);
        }
    }
}
