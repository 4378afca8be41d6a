package com.tormevex.base;

import android.view.View;

import com.tormevex.base.http.MonitorDataMan;
import com.umeng.analytics.MobclickAgent;

/** Base of the SDK's screens: swipe-back, the back button handler and a page-view stat. */
public class ETActivity extends SwipeBackActivity {

    /** Handler of the title bar's back button (android:onClick="loginBack"). */
    public void loginBack(View target) {
        finish();
    }

    /** Stat type of this screen; null sends no page-view stat. */
    public String getStatType() {
        return null;
    }

    public String getStatValue() {
        return null;
    }

    /** Whether Umeng's page statistics record this screen; screens that must not be counted answer false. */
    protected boolean openUmengRecode() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openUmengRecode()) {
            MobclickAgent.onResume(this);
        }
        String type = getStatType();
        if (type != null) {
            MonitorDataMan.getDataMan().transfer(getStatValue(), type);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (openUmengRecode()) {
            MobclickAgent.onPause(this);
        }
    }
}
