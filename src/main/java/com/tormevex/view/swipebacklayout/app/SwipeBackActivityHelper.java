package com.tormevex.view.swipebacklayout.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tormevex.view.swipebacklayout.SwipeBackLayout;

/** Puts an activity's content into a SwipeBackLayout: onActivityCreate, then onPostActivityCreate. */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** The window turns transparent; the layout carries the window background instead. */
    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /** Once the content is set. */
    public void onPostActivityCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public View findSwipeBackView(int id) {
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }
}
