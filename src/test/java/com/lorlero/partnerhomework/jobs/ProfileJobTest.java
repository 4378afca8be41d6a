/*
 * Tests the Mine tab's profile, account settings, feedback, more and rating screens through
 * AppDriver, reusing AccountJobTest's static helpers to register, sign in, install packages,
 * deliver intents and return to Mine. Results are checked in three places: the visible screen, the
 * server store, and local state read through SuperDataMan or UserDataMan. Screens that leave the
 * app are not followed; nextStarted takes the intent Robolectric recorded instead. returnResult
 * passes a finished screen's result to the screen that asked for it by hand, and personalizedState
 * reads what the app set in the ad library by reflection.
 */
package com.lorlero.partnerhomework.jobs;

import static com.lorlero.partnerhomework.jobs.AccountJobTest.backTo;
import static com.lorlero.partnerhomework.jobs.AccountJobTest.deliver;
import static com.lorlero.partnerhomework.jobs.AccountJobTest.install;
import static com.lorlero.partnerhomework.jobs.AccountJobTest.register;
import static com.lorlero.partnerhomework.jobs.AccountJobTest.signIn;
import static com.lorlero.partnerhomework.jobs.AccountJobTest.toMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.ui.activity.AccountSetActivity;
import com.lorlero.partnerhomework.ui.activity.AlterUserNameActivity;
import com.lorlero.partnerhomework.ui.activity.FeedbackActivity;
import com.lorlero.partnerhomework.ui.activity.GestureActivity;
import com.lorlero.partnerhomework.ui.activity.MoreActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.UserInfoActivity;
import com.lorlero.partnerhomework.ui.activity.ViewPagerActivity;
import com.lorlero.partnerhomework.ui.activity.WebViewActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.user.UserDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile and nickname, account settings, feedback, more, rate. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * A new driver is built before each test and stopped after it.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void profileShowsTheUserAndANewNicknameIsSavedOnTheServer() throws Exception {
        // Registers the account, completes its profile on the server and signs in; the openId
        // returned is the key into the server's users and exts maps.
        String openId = signedIn("13800000021", "小明");
        app.clickId(R.id.rl_redact);
        Activity info = app.follow();
        assertTrue(info instanceof UserInfoActivity);
        assertNotNull(app.findText("小明"));
        // The grade and identity shown come from the extra record that signedIn filled in.
        assertNotNull(app.findText("三年级学生"));

        app.clickText("昵称");
        Activity alter = app.follow();
        assertTrue(alter instanceof AlterUserNameActivity);
        // Empty input, then over-long input, each keep the screen open and show a toast.
        fill(R.id.et_name, "");
        app.clickText("保存");
        assertEquals("请输入昵称", app.toast());
        fill(R.id.et_name, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        app.clickText("保存");
        assertEquals("昵称不能超过三十字", app.toast());
        fill(R.id.et_name, "小明同学");
        app.clickText("保存");
        // A successful save closes the screen once the server has answered.
        app.waitUntil("the saved name", alter::isFinishing);
        // The new name is saved in three places: the server user, the server extra record and the
        // local user.
        assertEquals("小明同学", app.server.store().users.get(openId).get("nickname").getAsString());
        assertEquals("小明同学", app.server.store().exts.get(openId).get("userName").getAsString());
        assertEquals("小明同学", UserDataMan.getUserDataMan().getUser().getNickname());
        // Without handing the result back, the profile screen would still show the old name.
        returnResult(alter, info);
        assertNotNull(app.findText("小明同学"));

        // an unchanged name just closes
        app.clickText("昵称");
        Activity again = app.follow();
        app.clickText("保存");
        // Nothing was changed, so the screen closes at once without waiting for the server.
        assertTrue(again.isFinishing());
        assertEquals("小明同学", UserDataMan.getUserDataMan().getUser().getNickname());

        // a name the server refuses is not kept on the device
        app.server.store().users.remove(openId);
        app.clickText("昵称");
        app.follow();
        fill(R.id.et_name, "小明二号");
        app.clickText("保存");
        app.waitUntil("the refusal", () -> "用户未登录".equals(app.toast()));
        // The locally kept extra record still has the previous name.
        assertEquals("小明同学", UserExtDataMan.getInstance().loadUserExt().getUserName());
    }

    @Test
    public void signingOutFromSettingsClearsTheUserEverywhere() throws Exception {
        signedIn("13800000022", "小红");
        app.clickText("账号设置");
        app.waitUntil("AccountSetActivity", () -> app.follow() instanceof AccountSetActivity);
        assertFalse("a phone account's number is its sign-in", app.findId(R.id.rl_phone).isShown());
        assertFalse("no gesture set, no gesture row", app.findId(R.id.rl_pwdSet).isShown());
        app.clickText("退出登录");
        assertNotNull(app.findText("确定要退出登录吗？"));
        app.clickText("取消");
        // Cancelling the dialog leaves the user signed in.
        assertNotNull(UserDataMan.getUserDataMan().getUser());
        app.clickText("退出登录");
        app.clickText("退出");
        assertNull(UserDataMan.getUserDataMan().getUser());
        assertEquals("", SuperDataMan.getPref("userLoginKey", "x"));

        app.waitUntil("TabHomeActivity", () -> app.follow() instanceof TabHomeActivity);
        // The sign-out lands on the tab screen; backTo returns to Mine so its rows can be checked.
        backTo(app);
        // Only the signed-out row shows; the profile and account rows are hidden.
        assertTrue(app.findId(R.id.rl_un_login).isShown());
        assertFalse(app.findId(R.id.rl_redact).isShown());
        assertFalse(app.findId(R.id.rl_account).isShown());
    }

    @Test
    public void cancellingTheAccountRemovesItFromTheServer() throws Exception {
        String openId = signedIn("13800000023", "小刚");
        app.clickText("账号设置");
        app.follow();
        app.clickText("注销账号");
        app.clickText("取消");
        // Cancelling the dialog keeps the account on the server.
        assertTrue(app.server.store().users.containsKey(openId));
        app.clickText("注销账号");
        app.clickText("确定");
        app.waitUntil("the cancellation", () -> "账号已注销，相关数据已删除".equals(app.toast()));
        assertFalse(app.server.store().users.containsKey(openId));
        // Cancelling the account removes both the user and its extra record from the server, and
        // signs the user out on the device.
        assertFalse(app.server.store().exts.containsKey(openId));
        assertNull(UserDataMan.getUserDataMan().getUser());

        // the same screen reached without a user (the gesture screen's "forgot" link leads here)
        app.open(AccountSetActivity.class, new Intent());
        app.clickText("注销账号");
        app.clickText("确定");
        assertEquals("您还未登录", app.toast());
    }

    @Test
    public void customerServiceNeedsQqAndTheGestureRowChangesOrClearsThePattern() throws Exception {
        // The service number is put into the server's init config before the user signs in.
        app.server.store().config.getAsJsonObject("initConfig").addProperty("serviceQQ", "200000002");
        signedIn("13800000024", "小丽");
        // A saved gesture makes the gesture row appear, unlike the signed-out test, where none was
        // set.
        SuperDataMan.savePref("mKeyGesture", "0124");
        app.clickText("账号设置");
        app.follow();
        app.clickText("联系客服");
        // The required app is not installed yet, so only a toast appears.
        assertEquals("请安装QQ再联系客服", app.toast());
        install("com.tencent.mobileqq");
        app.clickText("联系客服");
        // The chat intent carries the service number configured above.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=200000002", nextStarted().getDataString());

        app.clickText("手势密码");
        assertNotNull(app.findText("身份验证"));
        // Choosing the student identity does not offer the change option.
        app.clickText("学生");
        assertNull(app.findText("修改手势密码"));
        app.clickText("手势密码");
        app.clickText("教师家长");
        app.clickText("修改手势密码");
        Intent change = nextStarted();
        assertEquals(GestureActivity.class.getName(), change.getComponent().getClassName());
        // The change goes to GestureActivity with type 3 in its extras.
        assertEquals(3, change.getIntExtra("type", -1));
        app.clickText("手势密码");
        app.clickText("教师家长");
        app.clickText("清除手势密码");
        // Clearing leaves an empty value under the gesture key.
        assertEquals("", SuperDataMan.getPref("mKeyGesture", "x"));
    }

    @Test
    public void feedbackNeedsTextAndContactAndIsStoredOncePerTenMinutes() throws Exception {
        toMine(app);
        app.clickText("意见反馈");
        app.waitUntil("FeedbackActivity", () -> app.follow() instanceof FeedbackActivity);
        // Advice is checked first, then contact details; each missing field is reported with its
        // own toast.
        app.clickText("提交");
        assertEquals("请填写您的建议", app.toast());
        fill(R.id.edit_advice, "答案能再详细一点吗");
        app.clickText("提交");
        assertEquals("请填写您的联系方式", app.toast());
        fill(R.id.edit_contact, "12345@example.com");
        // The form is captured before submitting, so the wait can watch it finish.
        Activity form = app.current();
        app.clickText("提交");
        app.waitUntil("the stored feedback", form::isFinishing);
        assertEquals("提交成功", app.toast());
        // The newest stored entry is the one just sent.
        JsonObject stored = app.server.store().feedback.get(app.server.store().feedback.size() - 1);
        assertEquals("答案能再详细一点吗", stored.get("content").getAsString());
        assertEquals("12345@example.com", stored.get("contact").getAsString());

        // A second submission right after the first is refused with a toast, and nothing new is
        // stored.
        int count = app.server.store().feedback.size();
        app.clickText("意见反馈");
        app.follow();
        fill(R.id.edit_advice, "再提一条");
        fill(R.id.edit_contact, "12345@example.com");
        app.clickText("提交");
        assertEquals("您反馈太频繁了，一会再来吧！", app.toast());
        assertEquals(count, app.server.store().feedback.size());
    }

    @Test
    public void aReportNeedsNoContactButWaitsOutTheInterval() throws Exception {
        toMine(app);
        // The last feedback time is set to nine minutes ago, which is inside the ten-minute
        // interval.
        SuperDataMan.savePref("feed_back_time", System.currentTimeMillis() - 9 * 60 * 1000);
        app.clickText("书本纠错");
        Activity form = app.follow();
        assertTrue(form instanceof FeedbackActivity);
        // A book correction hides the contact row, so it needs no contact details.
        assertFalse(app.findId(R.id.rl_service).isShown());
        fill(R.id.edit_advice, "第12页答案错了");
        app.clickText("提交");
        assertEquals("您举报太频繁了，一会再来吧！", app.toast());
        // The last feedback time is moved to eleven minutes ago, past the interval, so the same
        // submission now goes through.
        SuperDataMan.savePref("feed_back_time", System.currentTimeMillis() - 11 * 60 * 1000);
        app.clickText("提交");
        app.waitUntil("the stored report", form::isFinishing);
        JsonObject stored = app.server.store().feedback.get(app.server.store().feedback.size() - 1);
        assertEquals("第12页答案错了", stored.get("content").getAsString());
    }

    @Test
    public void moreKeepsTheAdSwitchChecksForUpdatesAndOpensThePages() throws Exception {
        toMine(app);
        app.clickText("更多");
        app.waitUntil("MoreActivity", () -> app.follow() instanceof MoreActivity);
        assertNotNull(app.findText("V 1.0.0"));
        CheckBox ads = (CheckBox) app.findId(R.id.togg_ad);
        // The ad switch starts unchecked.
        assertFalse(ads.isChecked());
        app.clickText("个性化广告推荐");
        assertTrue(SuperDataMan.getPref("personal_ad_setting", false));
        // Each toggle updates both the saved pref and the ad library's setting; the assertion
        // messages give 0 for allowed and 1 for blocked.
        assertEquals("0 allows personalised ads", 0, personalizedState());
        app.clickText("个性化广告推荐");
        assertFalse(SuperDataMan.getPref("personal_ad_setting", true));
        assertEquals("1 blocks them", 1, personalizedState());

        app.clickText("检查更新");
        app.waitUntil("the answer", () -> "已经是最新版本".equals(app.toast()));
        // Raising the server's verCode to 2 makes the next check offer an update.
        app.server.store().config.getAsJsonObject("update").addProperty("verCode", 2);
        app.clickText("检查更新");
        app.waitUntil("the offered update", () -> app.findText("发现新版本：作业伙伴新版本 2") != null);
        app.clickText("取消");

        app.clickText("个人信息收集清单");
        app.waitUntil("WebViewActivity", () -> app.follow() instanceof WebViewActivity);
        String loaded = shadowOf((WebView) app.findId(R.id.mWebView)).getLastLoadedUrl();
        assertEquals(app.server.url() + "/homeworkapi/list/parterhomework_person_list.html", loaded);
        // The URL is also fetched directly, to check that the server really serves the page.
        try (java.io.InputStream in = new java.net.URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("个人信息收集清单"));
        }
        // Closes the web page and follows the driver back to the More screen.
        app.current().finish();
        app.follow();
        app.clickText("ICP备案查询 beian.miit.gov.cn");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The filing link leaves the app as a plain view intent.
        assertTrue(browser.getDataString().startsWith("https://beian.miit.gov.cn"));
    }

    @Test
    public void rateRowOpensTheMarket() throws Exception {
        toMine(app);
        app.clickText("给个好评");
        Intent market = nextStarted();
        // The market intent names the app's own package.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), market.getDataString());
    }

    @Test
    public void scorePromptComesOnceTheSplashConfigsDaysAreReachedAndLaterMarksItShown() throws Exception {
        JsonObject extras = app.server.store().ads.getAsJsonObject("pn_splashSlot").getAsJsonObject("extras");
        // Setting the launch-day limit to 0 makes the prompt due on this very launch.
        extras.addProperty("launchDaysLimitNum", "0");
        // With the agreement pref set to false, the launch reaches the tabs without the agreement
        // dialog.
        SuperDataMan.savePref("keyShowUserAgreement", false);
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        app.waitUntil("the score prompt", () -> app.findText("去评分") != null);
        // The limit from the splash config is saved locally as an int.
        assertEquals(0, (int) SuperDataMan.getPref("launch_day_score_limit_num", -1));
        app.clickText("以后再说");
        assertTrue(SuperDataMan.getPref("score_dialog_shown", false));
        // 以后再说 still marks the prompt as shown, and also sets the market flag.
        assertTrue(SuperDataMan.getPref("toMarketScores", false));
        assertNull(app.findText("去评分"));
    }

    @Test
    public void scorePromptWaitsForTheNumberOfBooksViewed() throws Exception {
        JsonObject extras = app.server.store().ads.getAsJsonObject("pn_splashSlot").getAsJsonObject("extras");
        // A limit of one viewed book: the prompt waits until a book has been opened.
        extras.addProperty("lookBookLimitNum", "1");
        toMine(app);
        assertNull("no book viewed yet", app.findText("去评分"));
        // A deep link opens book 1001; its page labelled 1 is then tapped to open the viewer.
        deliver(app, new Intent(Intent.ACTION_VIEW, Uri.parse("partnerhomework://book/1001")));
        app.follow();
        app.waitUntil("the album", () -> app.findText("1") != null);
        app.clickText("1");
        app.waitUntil("ViewPagerActivity", () -> app.follow() instanceof ViewPagerActivity);
        // Opening the viewer counts as viewing the book, so the prompt appears there.
        app.waitUntil("the score prompt", () -> app.findText("去评分") != null);
        app.clickText("去评分");
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), nextStarted().getDataString());
        assertTrue(SuperDataMan.getPref("score_dialog_shown", false));
    }

    // ---- helpers ----

    /** A phone account whose profile (grade, identity) is complete on the server, signed in from Mine. */
    private String signedIn(String phone, String nickname) {
        // Registers through AccountJobTest's helper with a fixed password; the same password is
        // used to sign in below.
        String openId = register(app, phone, "pw1234", nickname);
        JsonObject ext = app.server.store().exts.get(openId);
        ext.addProperty("grade", "三年级");
        ext.addProperty("type", "学生");
        toMine(app);
        signIn(app, phone, "pw1234");
        app.waitUntil("TabHomeActivity", () -> app.follow() instanceof TabHomeActivity);
        // After sign-in the tab screen is current; backTo returns to Mine, where most tests start.
        backTo(app);
        return openId;
    }

    /** Hands a finished screen's result back to the one that asked for it, as the system does. */
    private void returnResult(Activity child, Activity parent) {
        // receiveResult is given the child's own intent, its result code and its result data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        app.idle();
    }

    private Intent nextStarted() {
        // Takes the next intent the app started, or null if there is none; each call removes the
        // intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void fill(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /** What the app handed the GDT SDK stand-in for personalised ads. */
    private static int personalizedState() throws Exception {
        // A private static field, so it is made accessible and read with a null target.
        java.lang.reflect.Field f = com.qq.e.comm.managers.setting.GlobalSetting.class.getDeclaredField("personalizedState");
        f.setAccessible(true);
        return f.getInt(null);
    }
}
