package com.lorlero.partnerhomework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.user.UserDataMan;

import stubserver.StandInServer;

/**
 * Drives the app under Robolectric the way a user does: starts it from the manifest's launcher with the stand-in
 * server behind it, follows the activities it starts, waits for the server's answers, finds and clicks views.
 */
public class AppDriver {
    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public AppDriver() {
        try {
            server = StandInServer.start(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("partnerhomework.server", server.url());
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        System.clearProperty("partnerhomework.server");
        server.stop();
    }

    /** Starts the activity that the manifest names as the launcher. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        try {
            Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            return open(cls, main);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        idle();
        return c.get();
    }

    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Opens the activities that the current ones started, until none is left; returns the top one. */
    public Activity follow() {
        idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                open(cls, next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return current();
    }

    /** Runs the main looper's tasks, letting background work post its results, until the condition holds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                settle();
                return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; on screen: " + current() + " " + texts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A moment for answers already on their way (a server has stored a request before its answer is read). */
    private void settle() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper, so delayed tasks (countdowns, animations) run. */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The windows a user sees: the top activity and the dialogs that are showing. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity a = current();
        if (a != null) roots.add(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    public View findText(String text) {
        for (int i = windows().size() - 1; i >= 0; i--) {
            View v = findText(windows().get(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The shown TextView below v whose text is text; null when none is. */
    public static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public View findId(int id) {
        for (int i = windows().size() - 1; i >= 0; i--) {
            View v = windows().get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** Clicks the view that shows the text, once it shows (answers from the server may still be on their way). */
    public void clickText(String text) {
        waitUntil("a view showing \"" + text + "\"", () -> findText(text) != null);
        click(findText(text));
    }

    public void clickId(int id) {
        waitUntil("a view with id " + id, () -> findId(id) != null);
        click(findId(id));
    }

    private void click(View v) {
        // a click lands on the view or on the first clickable parent, as a finger would
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        idle();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the TextView with that id; "" when it is not shown. */
    public String text(int id) {
        View v = findId(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Draws through the gesture lock's dots (0-8, row by row) with one finger. */
    public void drawGesture(int... dots) {
        View lock = findId(R.id.view_gesture_lock);
        assertTrue(lock.getWidth() > 0);
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - cell * 3) / 2, top = (lock.getHeight() - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= dots.length; k++) {
            int d = dots[Math.min(k, dots.length - 1)];
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + k * 50, action, left + cell * (d % 3 + 0.5f), top + cell * (d / 3 + 0.5f), 0);
            lock.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** The texts that the windows show, top window last. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, out);
        return out;
    }

    /** Adds the shown texts below a view to out, in order. */
    public static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Sends one request of the app's data layer and waits for its answer: "fail <message>" on a failure, "null" for none. */
    public Object call(Consumer<HttpModuleHandleListener> request) {
        Object[] out = new Object[1];
        request.accept(new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                out[0] = result == null ? "null" : result;
            }

            public void onFail(Object tag, String message) {
                out[0] = "fail " + message;
            }
        });
        waitUntil("the server's answer", () -> out[0] != null);
        return out[0];
    }

    /** Registers the phone on the stand-in server with the code it sends, then signs in through the user SDK; the openId. */
    public String signIn(String phone, String nickname) {
        UserDataMan users = UserDataMan.getUserDataMan();
        users.sendValidCode(phone, null);
        waitUntil("the SMS code", () -> server.lastCode(phone) != null);
        assertEquals("ok", call(l -> users.regUser(phone, nickname, "pw1234", server.lastCode(phone), l)));
        assertEquals("ok", call(l -> users.loginToTata(phone, "pw1234", l)));
        return users.getUser().getOpenId();
    }

    /** Hands the result of a finished screen back to the screen below it, as the system does. */
    public void returnResult(Activity finished) {
        shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Draws the top window as a phone screen would show it into target/screens/<name>.png. */
    public File screenshot(String name) throws Exception {
        List<View> ws = windows();
        View root = ws.get(ws.size() - 1);
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        root.draw(c);
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
