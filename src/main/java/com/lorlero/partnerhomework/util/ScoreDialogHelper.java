package com.lorlero.partnerhomework.util;

import android.app.Activity;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.widget.RateDialog;
import com.tormevex.base.http.SuperDataMan;

/**
 * The prompt to rate the app: shown until the user rates or picks "later", once they viewed
 * enough answer books or have had the app for enough days. The splash ad's extras set both
 * limits (look_book_score_limit_num, launch_day_score_limit_num).
 */
public class ScoreDialogHelper {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static void countBookDetailView() {
        SuperDataMan.savePref("look_book_num", SuperDataMan.getPref("look_book_num", 0) + 1);
    }

    public static boolean shouldShowScoreDialog() {
        long first = SuperDataMan.getPref("first_launch_time", 0L);
        if (first == 0) {
            first = System.currentTimeMillis();
            SuperDataMan.savePref("first_launch_time", first);
        }
        if (SuperDataMan.getPref("score_dialog_shown", false)) {
            return false;
        }
        long days = (System.currentTimeMillis() - first) / DAY;
        return SuperDataMan.getPref("look_book_num", 0) >= SuperDataMan.getPref("look_book_score_limit_num", 10)
                || days >= SuperDataMan.getPref("launch_day_score_limit_num", 3);
    }

    public static void showScoreDialog(Activity activity) {
        if (!activity.isFinishing() && shouldShowScoreDialog()) {
            new RateDialog(activity, R.style.Dialog, R.layout.dialog_rate).show();
        }
    }

    public static void setScoreDialogShown(boolean shown) {
        SuperDataMan.savePref("score_dialog_shown", shown);
    }
}
