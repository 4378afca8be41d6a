/*
 * Sends ad events to the server through AccountApi.reportAdEvent, passing the event and ad-source
 * enum constant names as strings along with a key prefix; the nested classes and enums supply the
 * identifiers callers pass in.
 */
package com.lorlero.partnerhomework.util;

import com.lorlero.partnerhomework.data.AccountApi;
import com.tormevex.base.http.HttpModuleHandleListener;

import java.util.HashSet;

public class AdEventReporter {
    public static class ChannelIds {
        public static String first = "1";
        public static String second = "2";
        public static String third = "3";
        public static String fourth = "4";
    }

    public static class SlotIds {
        public static String primary = "1";
    }

    /**
     * Only the constant names matter, because reportEvent sends name(): EventType.lbl is sent as
     * "lbl". Renaming a constant here changes the value the server receives.
     */
    public enum EventType {
        index,
        home,
        lbl,
        rl,
        sl,
        lbd,
        ulbd,
        lpd,
        ulpd,
        tl,
        fv,
        aai,
        tbd,
        tbdv
    }

    public enum AdSourceType {
        guangdiantong,
        toutiao,
        youdao,
        self
    }

    public static final HashSet<String> reportedKeys = new HashSet<>();
    public static final HashSet<String> pendingKeys = new HashSet<>();

    /**
     * Fire-and-forget: the listener ignores both completion and failure, and any exception thrown
     * while starting the request is swallowed, so callers never learn whether the report arrived.
     */
    public static void reportEvent(EventType eventType, String keyPrefix, AdSourceType sourceType) {
        try {
            AccountApi.getInstance().reportAdEvent(
                    eventType.name(),
                    keyPrefix,
                    sourceType.name(),
                    new HttpModuleHandleListener() {
                        @Override
                        public void onComplete(Object o, Object o2) {
                        }

                        @Override
                        public void onFail(Object o, String s) {
                        }
                    }
            );
        } catch (Exception e) {
        }
    }
}
