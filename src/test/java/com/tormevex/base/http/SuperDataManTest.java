/*
 * Robolectric tests of SuperDataMan against a loopback HTTP server that is started before and
 * stopped after each test. The prefs test writes values and reads them back through defaults of
 * several types. The handle tests send requests, record each path and body the server saw, and use
 * Answer to catch the listener's call, its tag and the thread it ran on. The server answers 500
 * "boom" for paths under /err and 200 {"code":200} otherwise, so each test picks its outcome by
 * path. The after step clears SERVER_PROPERTY so a redirect does not carry into the next test.
 */
package com.tormevex.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormevex.base.ETApplication;
import com.tormevex.stat.util.SharedPreferencesHelper;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** SuperDataMan: typed prefs kept as text, and the request and answer rules of handle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ETApplication.class)
public class SuperDataManTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server's handler thread adds to these lists while the test thread
     * reads them.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            paths.add(ex.getRequestURI().toString());
            // Bodies are read with the app's own readAll.
            bodies.add(SuperDataMan.readAll(ex.getRequestBody()));
            boolean err = ex.getRequestURI().getPath().startsWith("/err");
            byte[] out = (err ? "boom" : "{\"code\":200}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(err ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(SuperDataMan.SERVER_PROPERTY);
    }

    @Test
    public void prefsAreReadBackByTheTypeOfTheDefault() {
        // GdtInterstitialUtils writes the count as text and reads it as an int
        SuperDataMan.savePref("interstital_count", String.valueOf(2 + 1));
        // The stored text "3" comes back as 3 or as "3", depending on whether the default is an
        // int or a String.
        assertEquals(3, (int) SuperDataMan.getPref("interstital_count", 0));
        assertEquals("3", SuperDataMan.getPref("interstital_count", ""));
        SuperDataMan.savePref("feed_back_time", Long.valueOf(1700000000123L));
        assertEquals(1700000000123L, (long) SuperDataMan.getPref("feed_back_time", 0L));
        SuperDataMan.savePref("keyShowUserAgreement", false);
        assertFalse(SuperDataMan.getPref("keyShowUserAgreement", true));
        // missing or unparsable: the default
        assertEquals(7, (int) SuperDataMan.getPref("missing", 7));
        SuperDataMan.savePref("bad", "abc");
        // Text that does not parse falls back to the default, both as an int (5) and as a boolean
        // (true).
        assertEquals(5, (int) SuperDataMan.getPref("bad", 5));
        assertTrue(SuperDataMan.getPref("bad", true));

        Map<String, String> map = new HashMap<>();
        map.put("mKeySaveShowBookCacheIdx", "4");
        map.put("mKeySaveShowBookCacheAnswerId", "a9");
        // The Map form saves several keys at once, and each key reads back by its default's type,
        // as after a single save.
        SuperDataMan.savePref(map);
        assertEquals(4, (int) SuperDataMan.getPref("mKeySaveShowBookCacheIdx", 1));
        assertEquals("a9", SuperDataMan.getPref("mKeySaveShowBookCacheAnswerId", ""));

        // the ad SDK prefs are the "shareadsdk" file that stat.util.UrlGenerator reads
        SuperDataMan.saveAdSdkPref("ttsdk_oaid", "oaid-1");
        assertEquals("oaid-1", SharedPreferencesHelper.getSharedAdSdkPreferences(ETApplication.getInstance())
                .getString("ttsdk_oaid", null));
        assertEquals("oaid-1", SuperDataMan.getAdSdkPref("ttsdk_oaid", ""));
    }

    @Test
    public void handleConvertsOffTheMainThreadAndAnswersOnIt() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        Answer answer = new Answer();
        Thread[] converter = new Thread[1];
        List<BasicNameValuePair> params = new ArrayList<>();
        // URLEncoder turns "a b&c" into "a+b%26c" before handle sees it.
        params.add(new BasicNameValuePair("q", URLEncoder.encode("a b&c", "utf-8")));
        // The converter runs on the raw answer text on a worker thread, and its return value
        // becomes the result.
        new SuperDataMan().handle(base + "/api.s?h=Foo", params, answer, body -> {
            converter[0] = Thread.currentThread();
            return body.length();
        });
        // await(true) keeps idling the main looper, because onComplete is posted there and would
        // not run otherwise.
        answer.await(true);
        // The tag handed back is the params list itself.
        assertSame(params, answer.tag);
        // 12 is the length of the answer text {"code":200}.
        assertEquals(12, answer.result);
        assertNotSame(main, converter[0]);
        assertSame(main, answer.thread);
        // the callers' encoding is sent verbatim, then the common parameters
        String body = bodies.get(0);
        assertTrue(body, body.startsWith("q=a+b%26c&openID=&appkey=partnerhomework&vc="));
        assertTrue(body, body.contains("&imei="));
    }

    @Test
    public void errorStatusAndNoServerGiveOnFail() throws Exception {
        Answer error = new Answer();
        // A 500 status skips the converter: result stays null and the message is "HTTP 500", still
        // delivered on the main thread.
        new SuperDataMan().handle(base + "/err", null, error, body -> "converted");
        error.await(true);
        assertNull(error.result);
        assertEquals("HTTP 500", error.message);
        assertSame(Looper.getMainLooper().getThread(), error.thread);

        // With the server stopped the connection itself fails; the test only asks for a non-empty
        // message, whatever its wording.
        server.stop(0);
        Answer none = new Answer();
        new SuperDataMan().handle(base + "/api.s", null, none, body -> "converted");
        none.await(true);
        assertNull(none.result);
        assertTrue(none.message != null && !none.message.isEmpty());
    }

    @Test
    public void serverPropertyRedirectsAndBackThreadAnswersOffMain() throws Exception {
        // The property sends every request to the loopback server: the https host is dropped, but
        // the path and query /appapi/api.s?h=Bar are kept.
        System.setProperty(SuperDataMan.SERVER_PROPERTY, base);
        Answer answer = new Answer();
        Map<String, String> params = new HashMap<>();
        params.put("openID", "u 1");
        // With a null converter the result is the raw answer text.
        new SuperDataMan().handleBackThread("https://app.service.example/appapi/api.s?h=Bar", params, answer, null);
        // await(false) does not idle the main looper. handleBackThread calls back on a worker
        // thread, which assertNotSame then confirms.
        answer.await(false);
        assertEquals("{\"code\":200}", answer.result);
        assertNotSame(Looper.getMainLooper().getThread(), answer.thread);
        assertEquals("/appapi/api.s?h=Bar", paths.get(0));
        // a Map is encoded once; its own openID stands instead of the common one
        assertTrue(bodies.get(0), bodies.get(0).startsWith("openID=u+1&appkey=partnerhomework&vc="));
        // fullRequestParams2 puts id first, then an empty openID and the appkey; only the part
        // before &vc= is compared.
        assertEquals("id=7&openID=&appkey=partnerhomework",
                new SuperDataMan().fullRequestParams2("7").split("&vc=")[0]);
    }

    /**
     * Keeps whichever callback fires. done is volatile and written last, so the polling thread
     * sees the other fields once it sees done.
     */
    private static class Answer implements HttpModuleHandleListener {
        volatile boolean done;
        Object tag, result;
        String message;
        Thread thread;

        @Override
        public void onComplete(Object tag, Object result) {
            this.tag = tag;
            this.result = result;
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onFail(Object tag, String message) {
            this.tag = tag;
            this.message = message;
            thread = Thread.currentThread();
            done = true;
        }

        /**
         * Polls every 10 ms for up to 5 s, and fails with "no answer" if neither callback came.
         */
        void await(boolean idleMain) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (!done && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                if (idleMain) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            assertTrue("no answer", done);
        }
    }
}
