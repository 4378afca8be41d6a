/*
 * Base activity that wraps its content in a swipe-to-go-back layout run by a helper object created
 * in onCreate. findViewById searches the normal view tree first and falls back to the helper, so
 * views held by the swipe layout are still found. onPostCreate, getSwipeBackLayout,
 * setSwipeBackEnable and scrollToFinishActivity all dereference the helper, so they must not run
 * before onCreate.
 */
package com.tormevex.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import anet.channel.util.Utils;

import com.tormevex.view.swipebacklayout.SwipeBackLayout;
import com.tormevex.view.swipebacklayout.SwipeBackUtils;
import com.tormevex.view.swipebacklayout.app.SwipeBackActivityHelper;
import com.umeng.message.PushAgent;

/**
 * 支持滑动返回的Activity基类
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackActivityHelper mHelper;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper stays null until onCreate, so lookups made earlier return only what the normal
        // view tree found, which may be null.
        if (v == null && mHelper != null) {
            return (T) mHelper.findSwipeBackView(id);
        }
        return (T) v;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        mHelper.getSwipeBackLayout().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                boolean ret = false;
                // Any exception from the view's own touch handling is caught, and the event is
                // then reported as not handled (false).
                try {
                    ret = arg0.onTouchEvent(arg1);
                } catch (Exception ex) {
                }
                return ret;
            }
        });
        // Each creation of an activity derived from this base reports an app start to the push
        // agent, using the shared context from Utils.
        PushAgent.getInstance(Utils.context).onAppStart();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has finished, so the helper's second setup phase comes
        // after any content a subclass set there.
        mHelper.onPostActivityCreate();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void scrollToFinishActivity() {
        SwipeBackUtils.makeTransparent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
