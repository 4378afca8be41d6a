/*
 * Starts one StandInServer for the whole class and publishes its address through
 * SuperDataMan.SERVER_PROPERTY, so each data manager call goes over HTTP to its handlers. call
 * turns a listener callback into a return value by polling the main looper. The tests then check
 * the parsed beans and strings that come back.
 */
package com.lorlero.partnerhomework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.bean.CompositionBean;
import com.lorlero.partnerhomework.bean.CompositionDetailBean;
import com.lorlero.partnerhomework.bean.FindUpWordBean;
import com.lorlero.partnerhomework.bean.SearchResultBean;
import com.tormevex.base.Slot;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

import stubserver.StandInServer;

/** Each data manager's requests reach the stand-in server's handlers and their answers parse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PnApplication.class)
public class DataManagersServerTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        // The address is set before any test runs and cleared after the class, so later test
        // classes do not reach this server once it has stopped.
        System.setProperty(SuperDataMan.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(SuperDataMan.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the request and answers what the listener got (on the main looper), failing on onFail. */
    private static Object call(Consumer<HttpModuleHandleListener> request) throws InterruptedException {
        // A one-slot array lets the anonymous listener hand its result back to this method. A null
        // result is stored as the string null, so a null slot still means no answer yet.
        Object[] got = new Object[1];
        request.accept(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                got[0] = result == null ? "null" : result;
            }

            @Override
            public void onFail(Object tag, String message) {
                // The failure is stored here, not thrown, so that call rethrows it from the test
                // method after polling stops.
                got[0] = new AssertionError("onFail " + message);
            }
        });
        // Polls up to 500 times with 10 ms sleeps, at least five seconds in all, and idles the
        // main looper each round so callbacks posted to it run. It stops as soon as either
        // callback has filled the slot.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        assertNotNull("no answer", got[0]);
        // Turns the null marker back into null, so a request that completed with null returns
        // null.
        return "null".equals(got[0]) ? null : got[0];
    }

    @Test
    public void accountApiParsesSlotsAndMapsTheCodeAnswer() throws Exception {
        // The agreement slots arrive as a BaseBean with code 200 whose data list holds Slot
        // objects; the first one must have a non-empty pos.
        BaseBean slots = (BaseBean) call(l -> AccountApi.getInstance().fetchAgreementSlot(l));
        assertEquals(200, slots.getCode());
        assertFalse(((Slot) ((List) slots.getDatas()).get(0)).getPos().isEmpty());

        // Both numbers reach onComplete rather than onFail. A valid number answers ok, while a
        // malformed one answers with the message text, so a refused number does not count as a
        // failure.
        assertEquals("ok", call(l -> AccountApi.getInstance().sendValidCode("13800000000", l)));
        assertEquals("请输入正确的手机号码", call(l -> AccountApi.getInstance().sendValidCode("123", l)));
    }

}
