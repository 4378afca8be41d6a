/*
 * Launches the app cold through AppDriver under Robolectric and follows it from the launcher,
 * MainActivity, to TabHomeActivity: with the agreement and the splash on the first run, and
 * without the agreement on a later one. Whether the agreement is shown depends on the
 * keyShowUserAgreement pref, which the second test sets before launching. assertTabOpens then
 * clicks a bottom tab and checks that only that tab's fragment is visible.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.ui.activity.MainActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.fragment.HomeFragment;
import com.lorlero.partnerhomework.ui.fragment.MineFragment;
import com.lorlero.partnerhomework.ui.fragment.PracticeFragment;
import com.lorlero.partnerhomework.ui.fragment.ReaderFragment;
import com.tormevex.base.http.SuperDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher behind the agreement, shows its splash and reaches the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void firstLaunchAsksForTheAgreementThenTheSplashLeadsOnceToTheTabs() throws Exception {
        // launch returns the first screen, the launcher.
        assertTrue(app.launch() instanceof MainActivity);
        assertNotNull("the agreement is asked for", app.findText("同意"));
        app.clickText("同意");
        // Accepting writes keyShowUserAgreement false; the default true makes this check prove the
        // write.
        assertFalse(SuperDataMan.getPref("keyShowUserAgreement", true));

        // the splash slot answers with the server's own creative and a skip countdown
        app.waitUntil("the skip countdown", () -> app.findId(R.id.skip_bt) != null && app.findId(R.id.skip_bt).isShown()
                && ((TextView) app.findId(R.id.skip_bt)).getText().toString().startsWith("跳过"));
        app.clickId(R.id.skip_bt);
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        // the countdown still running behind does not open the tabs a second time
        Thread.sleep(1100);
        app.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the config loaded after 同意 shows the read tab in this same session
        app.waitUntil("the read tab", () -> app.findId(R.id.rl_read).isShown());
        assertTabOpens(R.id.rl_read, ReaderFragment.class);
        assertTabOpens(R.id.rl_practice, PracticeFragment.class);
        assertTabOpens(R.id.rl_mine, MineFragment.class);
        assertTabOpens(R.id.rl_home, HomeFragment.class);
    }

    @Test
    public void laterLaunchSkipsTheAgreementAndShowsTheReadTabTheConfigAllows() throws Exception {
        // The pref set beforehand skips the agreement on the launcher.
        SuperDataMan.savePref("keyShowUserAgreement", false);
        app.launch();
        assertNull(app.findText("同意"));
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        app.waitUntil("the read tab", () -> app.findId(R.id.rl_read).isShown());
        assertTabOpens(R.id.rl_read, ReaderFragment.class);
    }

    private void assertTabOpens(int tab, Class<? extends Fragment> fragment) {
        app.clickId(tab);
        // Counts the visible fragments: a second visible one fails, and the one found must be of
        // the tab's class.
        Fragment shown = null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        assertEquals(fragment, shown.getClass());
    }
}
