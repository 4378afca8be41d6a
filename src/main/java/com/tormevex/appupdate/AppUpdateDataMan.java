package com.tormevex.appupdate;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;

import org.json.JSONObject;


/**
 * Asks the update server for the latest version and remembers the day an update was last offered.
 */
public class AppUpdateDataMan extends SuperDataMan {
    private static final String KEY_SHOWN_DAY = "app_update_shown_day";
    private static AppUpdateDataMan instance;

    public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
        if (instance == null) {
            instance = new AppUpdateDataMan();
        }
        return instance;
    }

    /** The listener gets the AppUpdate, or null when the server offers none. */
    public void listAppUpdate(HttpModuleHandleListener listener) {
        handle("https://app.service.example/appapi/api.s?h=AppUpdateHandler", null, listener, body -> {
            try {
                JSONObject json = new JSONObject(body);
                JSONObject datas = json.optJSONObject("datas");
                if (json.optInt("code") != 200 || datas == null) {
                    return null;
                }
                return ETMan.getMananger().getGson().fromJson(datas.toString(), AppUpdate.class);
            } catch (Exception e) {
                return null;
            }
        });
    }

    /** True once an update was offered today. */
    public boolean isShowUpdateToday() {
        return today().equals(getPref(KEY_SHOWN_DAY, ""));
    }

    public void setShowUpdateToday() {
        savePref(KEY_SHOWN_DAY, today());
    }

    private static String today() {
        return TimeUtil.getTime(System.currentTimeMillis(), "yyyyMMdd");
    }
}
