/*
 * Robolectric test of UserDataMan through AnsweringServer. call runs one UserDataMan method with a
 * listener and waits for its answer, and the test checks both that answer and the request the
 * server logged.
 */
package com.tormevex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.AnsweringServer;
import com.tormevex.base.http.HttpModuleHandleListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The signed-in user kept across calls, and the user server's answers mapped to "ok" or its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ETApplication.class)
public class UserDataManTest {
    private AnsweringServer server;

    @Before
    public void startServer() throws Exception {
        server = new AnsweringServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void serverErrorTextReachesTheCaller() {
        server.answer = "{\"code\":500,\"msg\":\"验证码错误\",\"datas\":null}";
        // The text comes back without the "fail: " prefix, so the server's error message arrives
        // through onComplete as the result, not through onFail.
        assertEquals("验证码错误", call(l -> UserDataMan.getUserDataMan().updatePwd("138", "new", "0000", l)));
        // The log holds "<uri> <body>". h=UpdatePwdHandler ends the query, and the body starts
        // with phone, password and code in that order.
        assertTrue(server.lastRequest().contains("h=UpdatePwdHandler phone=138&password=new&code=0000"));
    }

    private interface Call {
        void run(HttpModuleHandleListener l);
    }

    /**
     * Idles the main looper and sleeps 10 ms up to 500 times, about 5 s in all. The result is cast
     * to String, and it is null if nothing came.
     */
    private static String call(Call c) {
        AtomicReference<Object> result = new AtomicReference<>();
        c.run(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object r) {
                result.set(r);
            }

            @Override
            public void onFail(Object tag, String message) {
                result.set("fail: " + message);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        return (String) result.get();
    }
}
