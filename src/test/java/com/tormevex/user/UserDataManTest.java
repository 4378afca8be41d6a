package com.tormevex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The signed-in user kept across calls, and the user server's answers mapped to "ok" or its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ETApplication.class)
public class UserDataManTest {
    private HttpServer server;
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<String> request = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            request.set(ex.getRequestURI() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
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
        server.stop(0);
    }

    @Test
    public void userIsKeptUntilSignOut() {
        UserDataMan man = UserDataMan.getUserDataMan();
        assertNull(man.getUser());
        man.saveUser(new User("o-1", "Ann", "http://x/a.png", "qq"));
        User read = man.getUser();
        assertEquals("o-1", read.getOpenId());
        assertEquals("Ann", read.getNickname());
        assertEquals("qq", read.getLoginType());
        man.unLogin();
        assertNull(man.getUser());
    }

    @Test
    public void phoneLoginSignsInTheServersUser() {
        answer.set("{\"code\":200,\"msg\":\"ok\",\"datas\":{\"openId\":\"p-7\",\"nickname\":\"Bo\"}}");
        assertEquals("ok", call(l -> UserDataMan.getUserDataMan().loginToTata("13800000000", "pw 1", l)));
        assertTrue(request.get().contains("h=LoginHandler?phone=13800000000&password=pw+1"));
        User user = UserDataMan.getUserDataMan().getUser();
        assertEquals("p-7", user.getOpenId());
        assertEquals("tata", user.getLoginType());
    }

    @Test
    public void serverErrorTextReachesTheCaller() {
        answer.set("{\"code\":500,\"msg\":\"验证码错误\",\"datas\":null}");
        assertEquals("验证码错误", call(l -> UserDataMan.getUserDataMan().updatePwd("138", "new", "0000", l)));
        assertTrue(request.get().contains("h=UpdatePwdHandler?phone=138&password=new&code=0000"));
    }

    private interface Call {
        void run(HttpModuleHandleListener l);
    }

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
