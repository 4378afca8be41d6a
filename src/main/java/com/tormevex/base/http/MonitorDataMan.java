/*
 * Sends type-and-id stat pings through SuperDataMan's background form POST and drops them while
 * offline; one lazily made instance serves all callers of getDataMan.
 */
package com.tormevex.base.http;

import android.util.Log;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.AndroidUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Fire-and-forget stat pings (favourites, page views) to the maker's stat handler. */
public class MonitorDataMan extends SuperDataMan {
    private static final String URL = "https://api.example/tataeraapi/api.s?h=StatHandler";
    private static MonitorDataMan instance;

    /**
     * Synchronized so that two first calls on different threads can't each make an instance.
     */
    public static synchronized MonitorDataMan getDataMan() {
        if (instance == null) {
            instance = new MonitorDataMan();
        }
        return instance;
    }

    /** Dropped, not queued, while offline; the answer is ignored. */
    public void transfer(String id, String type) {
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            return;
        }
        // The LinkedHashMap keeps "type" before "id" in the body; formBody appends the common
        // parameters after them.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("id", id);
        // The null converter passes the raw body through, and the listener runs on the pool
        // thread, where a log call needs no main thread.
        handleBackThread(URL, params, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
            }

            @Override
            public void onFail(Object tag, String message) {
                Log.d("MonitorDataMan", "stat not sent: " + message);
            }
        }, null);
    }
}
