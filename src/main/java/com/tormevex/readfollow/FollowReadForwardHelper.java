/*
 * Sets a closing activity's transition: no enter animation, plus the shared exit animation.
 */
package com.tormevex.readfollow;

import android.app.Activity;

public class FollowReadForwardHelper {

    public static void finish(Activity activity) {
        activity.overridePendingTransition(0, R.anim.base_open_out_anim);
    }

}
