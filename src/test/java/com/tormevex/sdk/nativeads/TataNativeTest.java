/*
 * Robolectric tests of TataNative against AnsweringServer, which receives the app's requests while
 * a test runs. request builds a TataNative for one slot, keeps whichever listener callback fires
 * in result, and pumps the main looper until one does. Each test sets server.answer first, then
 * checks both the outcome and the requests the server logged.
 */
package com.tormevex.sdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.AnsweringServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The ad server's answer for a slot reaches the listener: its extras on load, no fill and errors on fail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ETApplication.class)
public class TataNativeTest {
    private AnsweringServer server;
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = new AnsweringServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void extrasOfTheSlotReachOnNativeLoad() {
        // The impression URL names another host; the redirect sends it to the same loopback server
        // and keeps its path and query.
        server.answer = "{\"code\":200,\"datas\":{\"extras\":{\"redirect\":\"qq\",\"posId\":\"9\"},\"title\":\"T\","
                + "\"impressionUrl\":\"https://ads.example/tataad/imp?c=1\"}}";
        NativeResponse r = (NativeResponse) request("pn_splashSlot");
        // The first logged request is the ad call, carrying the handler name and the slot.
        assertTrue(server.requests.get(0).contains("h=TataAdHandler") && server.requests.get(0).contains("adUnitId=pn_splashSlot"));
        assertEquals("qq", r.getExtra("redirect"));
        assertEquals("9", r.getExtra("posId"));
        // An extra that the answer does not carry reads as null.
        assertNull(r.getExtra("backAdUnitId"));
        assertEquals("T", r.getTitle());
        // the impression is tracked once, however often the ad is shown
        r.recordImpression(null);
        r.recordImpression(null);
        // Waits up to about 2 s for the second request, then sleeps once more so that a late third
        // request would still be counted.
        for (int i = 0; i < 200 && server.requests.size() < 2; i++) {
            sleep();
        }
        sleep();
        // Two requests in all: the ad call and one impression, although recordImpression ran
        // twice.
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(1).startsWith("/tataad/imp?c=1"));
    }

    @Test
    public void noFillAndUnreachableServerReachOnNativeFail() {
        server.answer = "{\"code\":204,\"msg\":\"no fill\"}";
        // Answer code 204 maps to EMPTY_AD_RESPONSE.
        assertEquals(NativeErrorCode.EMPTY_AD_RESPONSE, request("pn_searchSlot"));
        server.stop();
        // After stop, the same call gives CONNECTION_ERROR.
        assertEquals(NativeErrorCode.CONNECTION_ERROR, request("pn_searchSlot"));
    }

    private Object request(String slot) {
        // Cleared first, so a value left by an earlier call is not taken for this answer.
        result.set(null);
        new TataNative(RuntimeEnvironment.getApplication(), slot, new TataNative.TataNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeResponse response) {
                result.set(response);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                result.set(errorCode);
            }
        }).makeRequest();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all. On
        // timeout it returns null and the caller's assertion fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return result.get();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }
}
