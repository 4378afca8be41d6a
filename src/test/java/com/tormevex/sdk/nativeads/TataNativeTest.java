package com.tormevex.sdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormevex.base.ETApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The ad server's answer for a slot reaches the listener: its extras on load, no fill and errors on fail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ETApplication.class)
public class TataNativeTest {
    private HttpServer server;
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] b = answer.get().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
        System.setProperty("partnerhomework.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("partnerhomework.server");
        try {
            server.stop(0);
        } catch (IllegalStateException alreadyStopped) {
        }
    }

    @Test
    public void extrasOfTheSlotReachOnNativeLoad() {
        answer.set("{\"code\":200,\"datas\":{\"extras\":{\"redirect\":\"qq\",\"posId\":\"9\"},\"title\":\"T\","
                + "\"impressionUrl\":\"https://ads.example/tataad/imp?c=1\"}}");
        NativeResponse r = (NativeResponse) request("pn_splashSlot");
        assertTrue(requests.get(0).contains("h=TataAdHandler") && requests.get(0).contains("adUnitId=pn_splashSlot"));
        assertEquals("qq", r.getExtra("redirect"));
        assertEquals("9", r.getExtra("posId"));
        assertNull(r.getExtra("backAdUnitId"));
        assertEquals("T", r.getTitle());
        // the impression is tracked once, however often the ad is shown
        r.recordImpression(null);
        r.recordImpression(null);
        for (int i = 0; i < 200 && requests.size() < 2; i++) {
            sleep();
        }
        sleep();
        assertEquals(2, requests.size());
        assertTrue(requests.get(1).startsWith("/tataad/imp?c=1"));
    }

    @Test
    public void noFillAndUnreachableServerReachOnNativeFail() {
        answer.set("{\"code\":204,\"msg\":\"no fill\"}");
        assertEquals(NativeErrorCode.EMPTY_AD_RESPONSE, request("pn_searchSlot"));
        server.stop(0);
        assertEquals(NativeErrorCode.CONNECTION_ERROR, request("pn_searchSlot"));
    }

    private Object request(String slot) {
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
