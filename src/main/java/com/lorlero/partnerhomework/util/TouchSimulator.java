package com.lorlero.partnerhomework.util;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tormevex.base.http.ThreadHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * The id lists are static and shared app-wide. The setters swap the list object, so lists already
 * fetched through the getters stay on the old object.
 */
public class TouchSimulator {
    public static ArrayList<Integer> selectedIds = new ArrayList<>();
    public static ArrayList<Integer> pendingIds = new ArrayList<>();

    // 在后台线程中模拟点击
    public static void simulateTap(View tabButton) {
        // Instrumentation.sendPointerSync may not be called on the main thread, so the events are
        // sent from a background thread.
        ThreadHelper.run(()->{
            try {
                Random random = new Random();
                float randomXRatio = random.nextFloat(); // 生成一个0到1之间的随机小数
                float randomYRatio = random.nextFloat(); // 生成另一个0到1之间的随机小数
                //模拟点击一下
                int location[] = new int[2];
                tabButton.getLocationOnScreen(location);
                // The tap lands at a random point inside the view. For example, a view at (100,
                // 400) sized 200x80 with ratios 0.5 and 0.25 gives (200, 420).
                int screenX = location[0] + (int)(tabButton.getWidth() * randomXRatio);
                int screenY = location[1] + (int)(tabButton.getHeight() * randomYRatio);
                Instrumentation instrumentation = new Instrumentation();
                // A DOWN then an UP at the same point make one tap. Any exception is swallowed, so
                // a failed tap leaves no trace.
                instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),  MotionEvent.ACTION_DOWN, (float) (screenX), (float) screenY, 0));
                instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, (float) (screenX), (float) screenY, 0));

            }catch (Exception e){

            }
        });
    }

    public static ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    public static ArrayList<Integer> getPendingIds() {
        return pendingIds;
    }

    public static void setSelectedIds(ArrayList<Integer> selectedIds) {
        TouchSimulator.selectedIds = selectedIds;
    }

    public static void setPendingIds(ArrayList<Integer> pendingIds) {
        TouchSimulator.pendingIds = pendingIds;
    }
}
