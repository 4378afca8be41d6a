/*
 * Wraps the data object of one ad-server answer: the slot settings are copied into a string map,
 * the creative fields are read once into final fields, and the trackers are pinged on impression
 * and on click. Each tracker fires at most once per instance, guarded by its flag, and when the
 * listener is a TataNativeListener it is told of that first impression or click. handleClick opens
 * the click-through address on its own and pings nothing.
 */
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tormevex.base.http.SuperDataMan;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One answer of the ad server: the slot's settings (extras) and, for its own ads, the creative
 * with its trackers.
 */
public class NativeResponse {
    private final Context context;
    private final TataNative.TataNativeNetworkListener listener;
    private final Map<String, String> extras = new HashMap<String, String>();
    private final String title;
    private final String text;
    private final String mainImageUrl;
    private final String creativeId;
    private final String impressionUrl;
    private final String clickUrl;
    private final String clickThroughUrl;
    private boolean impressionRecorded;
    private boolean clickRecorded;

    NativeResponse(Context context, TataNative.TataNativeNetworkListener listener, JSONObject datas) {
        this.context = context;
        this.listener = listener;
        // Missing extras, or extras that aren't an object, leave the map empty.
        JSONObject ex = datas.optJSONObject("extras");
        if (ex != null) {
            for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
                String key = it.next();
                // JSON nulls are skipped, so getExtra returns null for them just as for absent
                // keys.
                if (!ex.isNull(key)) {
                    extras.put(key, ex.optString(key));
                }
            }
        }
        // optString gives "" for an absent key, so these fields are never null.
        title = datas.optString("title");
        text = datas.optString("text");
        mainImageUrl = datas.optString("mainImageUrl");
        creativeId = datas.optString("creativeId");
        impressionUrl = datas.optString("impressionUrl");
        clickUrl = datas.optString("clickUrl");
        clickThroughUrl = datas.optString("clickThroughUrl");
    }

    /** A String, or null when the slot doesn't set the key. */
    public Object getExtra(String key) {
        return extras.get(key);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** Pings the impression tracker once; view may be null. */
    public void recordImpression(View view) {
        if (impressionRecorded) {
            return;
        }
        // The flag is set before the ping, so any later call on this instance does nothing, even
        // if the ping failed.
        impressionRecorded = true;
        track(impressionUrl);
        // Only a TataNativeListener hears of impressions; a plain network listener is not told.
        if (listener instanceof TataNative.TataNativeListener) {
            ((TataNative.TataNativeListener) listener).onNativeImpression(view, this);
        }
    }

    /** Pings the click tracker once. */
    public void recordClick(View view) {
        if (clickRecorded) {
            return;
        }
        clickRecorded = true;
        track(clickUrl);
        if (listener instanceof TataNative.TataNativeListener) {
            ((TataNative.TataNativeListener) listener).onNativeClick(view, this);
        }
    }

    /** Opens the ad's click-through address. */
    public void handleClick(View view) {
        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }
        // The view's context is preferred over the one given at construction.
        Context ctx = view != null ? view.getContext() : context;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (Exception ignored) {
            // no app opens the address
        }
    }

    private static void track(String url) {
        // An empty tracker address is skipped without a request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // fire and forget: no listener
        new SuperDataMan().handleBackThread(url, null, null, null);
    }
}
