/*
 * Requests one ad for a slot. It builds the device parameters, adds the slot id, and sends them
 * through SuperDataMan with a parser that turns the body into either a NativeResponse or a
 * NativeErrorCode. The completion callback sends a NativeResponse to onNativeLoad and any other
 * result, cast to NativeErrorCode, to onNativeFail. A transport failure becomes CONNECTION_ERROR.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.tormevex.base.http.AdUrlGenerator;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the maker's ad server for one slot and hands the answer to the listener on the main thread.
 */
public class TataNative {
    private static final String AD_URL = "https://ads.example/tataad/api.s?h=TataAdHandler";

    public interface TataNativeNetworkListener {
        void onNativeLoad(NativeResponse response);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /** Also told when an ad of the answer is shown or clicked. */
    public interface TataNativeListener extends TataNativeNetworkListener {
        void onNativeClick(View view, NativeResponse response);

        void onNativeImpression(View view, NativeResponse response);
    }

    private final Context context;
    private final String adUnitId;
    private final TataNativeNetworkListener listener;

    public TataNative(Context context, String adUnitId, TataNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void makeRequest() {
        Map<String, String> params = new AdUrlGenerator(context).generateUrlMap();
        // A null slot id is sent as an empty value rather than left out.
        params.put("adUnitId", adUnitId == null ? "" : adUnitId);
        new SuperDataMan().handle(AD_URL, params, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                if (result instanceof NativeResponse) {
                    listener.onNativeLoad((NativeResponse) result);
                } else {
                    // Anything other than a NativeResponse is taken to be an error code from the
                    // parser below.
                    listener.onNativeFail((NativeErrorCode) result);
                }
            }

            @Override
            public void onFail(Object tag, String message) {
                // The failure message is dropped; every transport failure maps to the same code.
                listener.onNativeFail(NativeErrorCode.CONNECTION_ERROR);
            }
        }, body -> {
            try {
                JSONObject json = new JSONObject(body);
                JSONObject datas = json.optJSONObject("datas");
                // Any code other than 200, or a missing datas object, counts as no ad:
                // {"code":200} without datas gives EMPTY_AD_RESPONSE.
                if (json.optInt("code") != 200 || datas == null) {
                    return NativeErrorCode.EMPTY_AD_RESPONSE;
                }
                // The response keeps the listener so it can report impressions and clicks later.
                return new NativeResponse(context, listener, datas);
            } catch (Exception e) {
                // A body that isn't a JSON object, or any failure while building the response,
                // gives INVALID_RESPONSE.
                return NativeErrorCode.INVALID_RESPONSE;
            }
        });
    }
}
