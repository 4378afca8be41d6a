/*
 * Robolectric test that puts an AnchorImageView in a real activity, gives it two anchors and a
 * click listener that logs each report as "id@line:x,y", then drives it with synthetic down and up
 * pairs. setUp must set the anchors and the listener and size the image before any tap, and every
 * test reads the shared taps list.
 */
package com.lorlero.partnerhomework.view.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lorlero.partnerhomework.PnApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** A tap selects the line whose anchor, scaled from page pixels to the view, holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PnApplication.class)
public class AnchorImageViewTest {
    private AnchorImageView view;
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        view = new AnchorImageView(activity);
        container.addView(view, new FrameLayout.LayoutParams(10, 10));
        activity.setContentView(container);
        TreeMap<Integer, Anchor> anchors = new TreeMap<>();
        // Reading the four numbers as left, right, top and bottom in page pixels matches the
        // expected reports: this anchor spans x 10–30 and y 20–40.
        anchors.put(5, new Anchor(null, 5, 10, 30, 20, 40, 1, "first"));
        // By the same reading, this anchor spans x 10–90 and y 50–60.
        anchors.put(6, new Anchor(null, 6, 10, 90, 50, 60, 2, "second"));
        view.setAnchors(anchors);
        view.setOnAnchorClickListener((anchor, line, x, y) -> taps.add(anchor.id + "@" + line + ":" + x + "," + y));
        // A 100 x 100 page in a 200 x 400 container is drawn twice as large.
        view.initImageSize(200, 400, 100, 100);
    }

    /**
     * A down and an up at the same view point, 50 ms apart, with no move between them.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapInsideTheScaledAnchorReportsItWithTheTapsPlaceInIt() {
        // At scale 2 the view takes the page's 200 x 200 size, not the container's 200 x 400.
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(200, view.getLayoutParams().height);
        // (40, 60) is page point (20, 30): (20−10)/20 = 0.5 across and (30−20)/20 = 0.5 down the
        // first anchor. (170, 110) is page point (85, 55): 75/80 = 0.9375 and 5/10 = 0.5 in the
        // second anchor.
        tap(40, 60);
        tap(170, 110);
        assertEquals(List.of("5@1:0.5,0.5", "6@2:0.9375,0.5"), taps);
    }

    @Test
    public void tapsOutsideEveryAnchorOrWhileAnchorsAreOffSelectNothing() {
        // (15, 30) is page point (7.5, 15), above the first anchor; (40, 90) is page point (20,
        // 45), in the gap between the two anchors.
        tap(15, 30);
        tap(40, 90);
        // While the view is not focusable, a tap inside an anchor reports nothing; making it
        // focusable again brings the report back.
        view.setFocusable(false);
        tap(40, 60);
        assertTrue(taps.isEmpty());
        view.setFocusable(true);
        tap(40, 60);
        assertEquals(1, taps.size());
    }
}
