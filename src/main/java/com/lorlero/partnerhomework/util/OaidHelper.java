/*
 * Requests device identifiers through MdidSdkHelper and stores them in ad SDK preferences. init
 * starts the SDK with this object as listener, and OnSupport receives the supplier and saves the
 * OAID under ttsdk_oaid and the AAID under ttsdk_aaid.
 */
package com.lorlero.partnerhomework.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.tormevex.base.http.SuperDataMan;

public class OaidHelper implements IIdentifierListener {
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Nothing is written when support is reported false or no supplier is given, so previously
        // saved values stay in place.
        if (_supplier == null || !isSupport) {
            return;
        }
        String oaid = _supplier.getOAID();
        String aaid = _supplier.getAAID();
        try {
            // Empty or null values are skipped one by one, so a missing AAID still lets a valid
            // OAID be stored.
            if (!TextUtils.isEmpty(oaid)) {
                SuperDataMan.saveAdSdkPref("ttsdk_oaid", oaid);
            }
            if (!TextUtils.isEmpty(aaid)) {
                SuperDataMan.saveAdSdkPref("ttsdk_aaid", aaid);
            }
            Log.e("OaidHelper","ttsdk  " +oaid + "  " + aaid);
        } catch (Exception e) {

        }
    }


    private int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void init(Context context) {
        context.getApplicationContext();
        initMdidSdk(context);
    }

}
