/*
 * Feeds AdConfigManager init configs parsed from JSON and checks the static switches it sets, the
 * prefs it writes through SuperDataMan and the ad switch it flips on AdSourceManager. A second,
 * sparser apply shows which earlier values survive.
 */
package com.lorlero.partnerhomework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.bean.InitConfigBean;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The remote switches: the init config, the filter config, the close-ads version check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PnApplication.class)
public class AdConfigManagerTest {

    /**
     * Parses with the Gson held by ETMan, so fields missing from the JSON keep their bean
     * defaults.
     */
    private static InitConfigBean config(String json) {
        return ETMan.getMananger().getGson().fromJson(json, InitConfigBean.class);
    }

    @Test
    public void initConfigSetsTheSwitchesAndKeepsStoredOnesItLeavesOut() {
        AdConfigManager.apply(config("{\"showTextbook\":true,\"closeAds\":false,\"scanLimit\":false,"
                + "\"serviceQQ\":\"800123\",\"adAfterBookPageCount\":4,\"adClick\":0.5}"));
        assertTrue(AdConfigManager.showTextbook);
        assertEquals(0.5f, AdConfigManager.adClick, 0f);
        assertTrue(AdSourceManager.enabled);
        assertFalse(SuperDataMan.getPref(AdConfigManager.PrefKey.scanLimit.name(), true));
        assertEquals("800123", SuperDataMan.getPref(AdConfigManager.PrefKey.serviveQQ.name(), ""));
        assertEquals(4, (int) SuperDataMan.getPref(AdConfigManager.PrefKey.tbAdInterval.name(), 10));

        // Only closeAds is given. showTextbook and the service number keep their earlier values,
        // but the book-page ad interval reads back 10, the default passed to getPref, so the
        // earlier 4 is not kept.
        AdConfigManager.apply(config("{\"closeAds\":true}"));
        assertTrue(AdConfigManager.showTextbook);
        assertFalse(AdSourceManager.enabled);
        assertEquals("800123", SuperDataMan.getPref(AdConfigManager.PrefKey.serviveQQ.name(), ""));
        assertEquals(10, (int) SuperDataMan.getPref(AdConfigManager.PrefKey.tbAdInterval.name(), 10));
    }

    @Test
    public void adsCloseOnlyForListedVersions() {
        // Takes a comma-separated list, and an entry after ", " still matches. "1" matches as
        // "1.0.0" does, "1.0.1" and "2" do not, and an empty list matches nothing.
        assertTrue(AdConfigManager.isVersionAllowed("0.9.0, 1.0.0"));
        assertTrue(AdConfigManager.isVersionAllowed("1"));
        assertFalse(AdConfigManager.isVersionAllowed("1.0.1,2"));
        assertFalse(AdConfigManager.isVersionAllowed(""));

        AdSourceManager.enabled = true;
        // clearSettings turns removeAd on and switches ad sources off, even right after they were
        // enabled.
        AdConfigManager.clearSettings();
        assertTrue(AdConfigManager.removeAd);
        assertFalse(AdSourceManager.enabled);
    }
}
