package com.lorlero.partnerhomework;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher under Robolectric with the stand-in server, accepts the agreement,
 * waits out the splash, opens each tab, prints every screen it reaches with its texts and writes a PNG of each
 * under target/screens/. Not part of the test suite: run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        try {
            System.out.println("stand-in server: " + app.server.url());
            app.launch();
            show(app, "01-agreement");
            if (app.findText("同意") != null) app.clickText("同意");
            app.waitUntil("the splash", () -> app.follow() instanceof TabHomeActivity
                    || app.findId(R.id.skip_bt) != null && app.findId(R.id.skip_bt).isShown());
            if (!(app.current() instanceof TabHomeActivity)) {
                show(app, "02-splash");
                app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
            }
            app.waitUntil("the home feed", () -> app.texts().size() > 8);
            if (app.windows().size() > 1) {
                // the home interstitial comes up over the tabs: look at it, then close it
                show(app, "03-interstitial");
                app.clickText("×");
            }
            show(app, "04-home");
            app.waitUntil("the read tab", () -> app.findId(R.id.rl_read).isShown());
            int n = 5;
            for (int tab : new int[]{R.id.rl_read, R.id.rl_practice, R.id.rl_mine}) {
                app.clickId(tab);
                app.advance(500);
                show(app, "0" + n++ + "-" + visibleFragment(app.current()));
            }
        } finally {
            app.stop();
        }
    }

    private static String visibleFragment(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass().getSimpleName();
        }
        return a.getClass().getSimpleName();
    }

    private static void show(AppDriver app, String name) throws Exception {
        app.idle();
        System.out.println("screen " + name + ": " + app.current().getClass().getSimpleName()
                + " " + app.texts() + " -> " + app.screenshot(name));
    }
}
