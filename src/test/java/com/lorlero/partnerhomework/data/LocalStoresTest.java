/*
 * Checks the records AccountApi keeps on the device, with PnApplication running under Robolectric.
 * book builds a DianDu with only an id set.
 */
package com.lorlero.partnerhomework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.bean.DianDu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The records kept on the device: read-along subscriptions, the wrong-question book, histories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PnApplication.class)
public class LocalStoresTest {

    private static DianDu book(int id) {
        DianDu book = new DianDu();
        book.setId(id);
        return book;
    }

    @Test
    public void searchHistoryPutsTheNewestFirstOnceAndKeepsTen() {
        AccountApi api = AccountApi.getInstance();
        // Twelve searches, w0 to w11, then w5 again: w5 moves to the front instead of appearing
        // twice, and the list is cut to ten, so w0 and w1 fall off and w2 ends last.
        for (int i = 0; i < 12; i++) {
            api.saveSearchHistory("", "w" + i);
        }
        api.saveSearchHistory("", "w5");
        String[] history = api.getSavedSelection().split(";");
        assertEquals(10, history.length);
        assertEquals("w5", history[0]);
        assertEquals("w11", history[1]);
        assertEquals("w2", history[9]);

        // Saving an empty word clears the whole history rather than adding an entry.
        api.saveSearchHistory("", "");
        assertEquals("", api.getSavedSelection());

        // Records under a key are also kept newest first; key 1 was never written and reads as
        // empty.
        api.appendRecord(2, "a");
        api.appendRecord(2, "b");
        assertEquals("b;a", api.getRecord(2));
        assertEquals("", api.getRecord(1));
        api.saveRecord(2, "", "");
        assertEquals("", api.getRecord(2));
    }
}
