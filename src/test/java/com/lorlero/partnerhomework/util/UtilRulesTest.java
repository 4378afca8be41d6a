/*
 * Exercises static util helpers against the real clock and calendar: the year menu, the fast-click
 * guard, the progress colour clamp and ad source rotation. ClickGuard and AdSourceManager hold
 * static state, so the tests set it or wait it out first.
 */
package com.lorlero.partnerhomework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The small rules that the searches, the answer pages and the ads rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void yearMenuRunsFromNextYearDownTo2015() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = YearUtils.getYearList();
        assertEquals(String.valueOf(year + 1), years.get(0));
        assertEquals(String.valueOf(year), years.get(1));
        assertEquals("2015", years.get(years.size() - 1));
        // The menu runs from next year down to 2015 inclusive, which is year - 2015 + 2 entries.
        assertEquals(year - 2015 + 2, years.size());
    }

    @Test
    public void secondClickWithinHalfASecondIsFast() throws InterruptedException {
        // Waiting past half a second first keeps a click left over from earlier code from making
        // this first call count as fast.
        Thread.sleep(510);
        assertFalse(ClickGuard.isFastClick());
        assertTrue(ClickGuard.isFastClick());
        Thread.sleep(510);
        assertFalse(ClickGuard.isFastClick());
    }

    @Test
    public void progressColourIsClampedBetweenTenAndEightyMinutes() {
        // Minutes under 10 give the colour for 10, and minutes over 80 give the colour for 80.
        assertEquals(ProgressColors.progressColor(10), ProgressColors.progressColor(0));
        assertEquals(Color.argb(180, 10, 10, 0), ProgressColors.progressColor(80));
        assertEquals(ProgressColors.progressColor(80), ProgressColors.progressColor(200));
    }

    @Test
    public void adSourcesRotateInRegistrationOrderOnlyWhenEnabled() {
        AdSourceManager.sourcesByPosition.clear();
        AdSourceManager.registerDefaultSources();
        AdSourceManager.enabled = false;
        // With ads off, nextAd still returns an entry, but its pos id is null.
        assertNull(AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf).getPosId());

        AdSourceManager.enabled = true;
        AdSourceManager.resetRotation(AdSourceManager.AdPosition.shelf);
        assertEquals("TT_SHELF_POS_ID_1", AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf).getPosId());
        assertEquals("TT_SHELF_POS_ID_2", AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf).getPosId());
        assertEquals("TT_SHELF_POS_ID_3", AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf).getPosId());
        // The fourth call wraps back to the first id, so shelf has three sources, and
        // resetRotation restarts the cycle.
        assertEquals("TT_SHELF_POS_ID_1", AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf).getPosId());
        AdSourceManager.resetRotation(AdSourceManager.AdPosition.shelf);
        assertEquals("TT_SHELF_POS_ID_1", AdSourceManager.nextAd(AdSourceManager.AdPosition.shelf).getPosId());
        // Sets the static switch back off, as the disabled case found it.
        AdSourceManager.enabled = false;
    }
}
