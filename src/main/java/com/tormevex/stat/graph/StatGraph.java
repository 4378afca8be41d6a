package com.tormevex.stat.graph;

import android.app.Activity;

import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.Map;

/**
 * The app's entry to page statistics: one session for the process, each activity a page.
 */
public class StatGraph {
    private static Session session;

    private static synchronized Session session() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    /** Records an action on the activity's page, tagged with the signed-in user. */
    public static void doPageStat(Activity activity, String eventType, String value, Map<String, Object> args) {
        Session s = session();
        User user = UserDataMan.getUserDataMan().getUser();
        s.setOpenId(user == null ? null : user.getOpenId());
        s.setNickName(user == null ? null : user.getNickname());
        s.setLoginType(user == null ? null : user.getLoginType());
        s.doStatics(activity.getClass().getSimpleName(), eventType, value, args);
    }
}
