package com.tormevex.appupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An update is offered at most once a day: the flag holds for today only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ETApplication.class)
public class AppUpdateDataManTest {

    @Test
    public void offeredOnceADay() {
        AppUpdateDataMan man = AppUpdateDataMan.getAppUpdateDataMan();
        assertFalse(man.isShowUpdateToday());
        man.setShowUpdateToday();
        assertTrue(man.isShowUpdateToday());
        // the flag of an earlier day no longer holds
        SuperDataMan.savePref("app_update_shown_day", "20200101");
        assertFalse(man.isShowUpdateToday());
    }
}
