/*
 * A WebView that handles touches normally but always reports them as unconsumed.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet set){
        super(context,set);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret=super.onTouchEvent(ev);
        Log.d("touchevent","touchevent"+ret);
        // Returning false on a down event keeps this view from becoming the touch target, so later
        // events of that gesture go to ancestors instead.
        return false;
    }
}
