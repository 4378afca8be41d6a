package com.lorlero.partnerhomework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlero.partnerhomework.R;
import com.tormevex.base.util.ToastUtils;

public class MarketHelper {
    /**
     * Opens this app's page in the installed app market; without a market, says so.
     */
    public static void openMarketApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because the context may not be an Activity, and a non-Activity context can start
        // an activity only into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context.getString(R.string.no_market));
        }
    }
}
