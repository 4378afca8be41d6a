/*
 * Saves follow-read takes into the ReadRecordStore instance and checks that a second save for one
 * line replaces the first. Lookups by line id therefore return the newest take, and page lists
 * count each line once.
 */
package com.lorlero.partnerhomework.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlero.partnerhomework.PnApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The follow-read progress: the last take of each line, found by line and by page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PnApplication.class)
public class ReadRecordStoreTest {

    /**
     * Builds one take with the line id as follow id, the page id as target id and the heard text
     * as translate text. The path comes from the line id, so path checks can tell the takes apart.
     */
    private static ReadRecord take(String lineId, String pageId, String heard) {
        ReadRecord record = new ReadRecord();
        record.setFollowId(lineId);
        record.setTargetId(pageId);
        record.setSpeakText("good morning");
        record.setTranslateText(heard);
        record.setPath("/tmp/" + lineId + ".amr");
        return record;
    }

    @Test
    public void aRetakeReplacesTheLinesRecordAndPagesKeepTheirOwnLines() {
        ReadRecordStore store = ReadRecordStore.getInstance();
        store.save(take("11", "1", "good"));
        store.save(take("12", "1", "good morning"));
        store.save(take("21", "2", "morning"));
        store.save(take("11", "1", "good morning"));

        ReadRecord line11 = store.getRecord("11");
        // getLineId gives the follow id as a number, 11 for "11".
        assertEquals(11, line11.getLineId());
        assertEquals("good morning", line11.getResult());
        assertEquals("good morning", line11.getText());
        assertEquals("/tmp/21.amr", store.findByFollowId("21").getPath());
        assertNull(store.findByFollowId("99"));

        List<ReadRecord> page1 = store.getPageRecords("1");
        assertEquals(2, page1.size());
        assertEquals(1, store.getPageRecords("2").size());
        assertEquals(0, store.getPageRecords("3").size());
    }
}
