/*
 * Drives the whole app through AppDriver: each test launches it, taps through real screens by text
 * or id, and waits on toasts and activity changes. It then checks both the UI and the users, exts
 * and favorites held by the driver's server. Static helpers such as toMine, register, signIn,
 * install, backTo and deliver set up common states. fill, tick and submitARefusedCode act on the
 * current screen. Sign-in state lives in the UserDataMan and UserExtDataMan singletons, which the
 * tests read directly.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.ui.activity.AnswerAlbumActivity;
import com.lorlero.partnerhomework.ui.activity.BindPhoneActivity;
import com.lorlero.partnerhomework.ui.activity.ForgetActivity;
import com.lorlero.partnerhomework.ui.activity.InputGradeActivity;
import com.lorlero.partnerhomework.ui.activity.InputIdentityActivity;
import com.lorlero.partnerhomework.ui.activity.PhoneLoginActivity;
import com.lorlero.partnerhomework.ui.activity.RegisterActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.VerificationCodeActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Sign in and register, deep links and push, identity and grade, bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    /**
     * A new driver is made in setUp for every test, so each test drives its own app.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so nothing the driver started outlives that test.
        app.stop();
    }

    @Test
    public void registerWithTheServersCodeThenSignInByPhone() throws Exception {
        toMine(app);
        app.clickId(R.id.rl_un_login);
        app.clickText("手机号注册");
        app.waitUntil("RegisterActivity", () -> app.follow() instanceof RegisterActivity);
        // The first 下一步 is refused for the unticked agreement before the phone is looked at. Only
        // after tick does the five-digit number get its own message, so the agreement check comes
        // first.
        fill(R.id.et_input_phone, "12345");
        fill(R.id.et_input_pwd, "pw1234");
        fill(R.id.et_check_pwd, "pw1234");
        fill(R.id.et_input_name, "小明");
        app.clickText("下一步");
        assertEquals("请先阅读并同意协议与隐私政策", app.toast());
        tick();
        app.clickText("下一步");
        assertEquals("请输入正确的手机号码!", app.toast());
        fill(R.id.et_input_phone, "13800000001");
        app.clickText("下一步");

        // The code screen requests a code on its own. The test waits for the success toast and
        // then reads the issued code back from the server with lastCode.
        app.waitUntil("VerificationCodeActivity", () -> app.follow() instanceof VerificationCodeActivity);
        app.waitUntil("the code", () -> "发送验证码成功".equals(app.toast()));
        assertNotNull(app.findText("60s后再次发送"));
        // A wrong code first shows that the screen stays open and accepts another try.
        submitARefusedCode();
        fill(R.id.et_input_code, app.server.lastCode("13800000001"));
        app.clickText("提交");
        app.waitUntil("the account", () -> "注册成功".equals(app.toast()));
        // Takes the first stored user as the new account, which holds only while this is the sole
        // account on the driver's server.
        JsonObject made = app.server.store().users.values().iterator().next();
        assertEquals("13800000001", made.get("phone").getAsString());
        assertEquals("小明", made.get("nickname").getAsString());

        // back on Mine, the header's sign-in sheet leads on to the phone sign-in
        app.waitUntil("TabHomeActivity", () -> app.follow() instanceof TabHomeActivity);
        app.clickId(R.id.rl_un_login);
        app.clickText("手机号登录 ×");
        app.waitUntil("PhoneLoginActivity", () -> app.follow() instanceof PhoneLoginActivity);
        tick();
        fill(R.id.et_input_phone, "13800000001");
        // A wrong password ends in the 登录失败 toast and leaves the screen open, so the right
        // password can be tried next.
        fill(R.id.et_input_pwd, "wrong");
        app.clickText("登录");
        app.waitUntil("the refusal", () -> "登录失败".equals(app.toast()));
        fill(R.id.et_input_pwd, "pw1234");
        app.clickText("登录");
        // After sign-in, a new phone account goes on to choose an identity. The session then holds
        // the server's openId, the login type tata and the phone number in the extended data.
        app.waitUntil("the sign-in", () -> app.follow() instanceof InputIdentityActivity);
        User user = UserDataMan.getUserDataMan().getUser();
        assertEquals(made.get("openId").getAsString(), user.getOpenId());
        assertEquals("tata", user.getLoginType());
        assertEquals("13800000001", UserExtDataMan.getInstance().loadUserExt().getMobile());
    }

    @Test
    public void identityAndGradeAreSavedOnTheServerAndShownOnMine() throws Exception {
        // The account is made through the SDK directly, so only the screens from sign-in onward
        // are exercised here.
        String openId = register(app, "13800000002", "pw1234", "小红");
        toMine(app);
        signIn(app, "13800000002", "pw1234");
        app.waitUntil("InputIdentityActivity", () -> app.follow() instanceof InputIdentityActivity);
        assertNotNull(app.findText("选择身份"));
        // Item 1 of the identity list is the one saved as 老师 below. clickItem lays the list out
        // first so that its holder exists.
        clickItem(R.id.rv_iput_identity, 1);
        app.waitUntil("InputGradeActivity", () -> app.follow() instanceof InputGradeActivity);
        // 完成 with no grade chosen is refused with a toast.
        app.clickText("完成");
        assertEquals("请选择年级", app.toast());
        app.clickText("三年级");
        app.clickText("完成");
        app.waitUntil("the saved grade", () -> "保存成功".equals(app.toast()));
        // The grade and the identity type are both stored on the server under the user's openId in
        // exts; the type is also saved locally.
        assertEquals("三年级", app.server.store().exts.get(openId).get("grade").getAsString());
        assertEquals("老师", app.server.store().exts.get(openId).get("type").getAsString());
        assertEquals("老师", UserExtDataMan.getInstance().loadUserExt().getType());

        app.waitUntil("TabHomeActivity", () -> app.follow() instanceof TabHomeActivity);
        // backTo replays the pause and resume that returning to Mine would give it on a phone, so
        // its header can refresh before the edit button, nickname and grade line are checked.
        backTo(app);
        assertTrue(app.findId(R.id.rl_redact).isShown());
        assertNotNull(app.findText("小红"));
        assertNotNull(app.findText("年级：三年级"));
    }

    @Test
    public void qqAccountWithoutAPhoneMustBindOneOrIsSignedOut() throws Exception {
        // The tabs activity is kept so Mine's header can be read directly while the bind screen is
        // on top.
        TabHomeActivity home = toMine(app);
        app.clickId(R.id.rl_un_login);
        app.clickText("QQ登录");
        // QQ sign-in is refused first for the unticked agreement, then because no QQ package is
        // installed. Once install registers the package, the next tap goes through.
        assertEquals("请先阅读并同意协议与隐私政策", app.toast());
        tick();
        app.clickText("QQ登录");
        assertEquals("请安装qq再登录", app.toast());
        install("com.tencent.mobileqq");
        app.clickText("QQ登录");
        app.waitUntil("the phone binding", () -> app.follow() instanceof BindPhoneActivity);
        User user = UserDataMan.getUserDataMan().getUser();
        JsonObject onServer = app.server.store().users.get(user.getOpenId());
        // The server account records the qq login type, and Mine already shows its nickname.
        assertEquals("qq", onServer.get("loginType").getAsString());
        assertEquals("Mine shows the user", onServer.get("nickname").getAsString(),
                ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());

        // Cancelling the phone binding signs the user out, so Mine falls back to the signed-out
        // header after backTo.
        app.clickText("取消");
        assertNull(UserDataMan.getUserDataMan().getUser());
        app.waitUntil("TabHomeActivity", () -> app.follow() instanceof TabHomeActivity);
        backTo(app);
        assertTrue(app.findId(R.id.rl_un_login).isShown());
    }

    @Test
    public void bindPhoneChecksTheNumberAndTheCodeThenBindsOnTheServer() throws Exception {
        toMine(app);
        app.clickId(R.id.rl_un_login);
        tick();
        install("com.tencent.mobileqq");
        app.clickText("QQ登录");
        app.waitUntil("the phone binding", () -> app.follow() instanceof BindPhoneActivity);
        String openId = UserDataMan.getUserDataMan().getUser().getOpenId();

        // The number is checked on the screen before any code is sent. The countdown may show 60
        // or 59 seconds, depending on whether a tick has passed when the check runs.
        fill(R.id.edit_phone_num, "12345");
        app.clickText("获取验证码");
        assertEquals("请输入正确的手机号码!", app.toast());
        fill(R.id.edit_phone_num, "13900000003");
        app.clickText("获取验证码");
        app.waitUntil("the code", () -> "发送验证码成功".equals(app.toast()));
        app.waitUntil("the countdown", () -> app.findText("60 秒") != null || app.findText("59 秒") != null);
        // 绑定 with no code entered is refused on the screen.
        app.clickText("绑定");
        assertEquals("请输入验证码!", app.toast());
        fill(R.id.edit_verifi_code, app.server.lastCode("13900000003"));
        app.clickText("绑定");
        // Binding stores the mobile number both on the server and in the local extended data, then
        // leads on to the identity choice.
        app.waitUntil("the binding", () -> app.follow() instanceof InputIdentityActivity);
        assertEquals("13900000003", app.server.store().exts.get(openId).get("mobile").getAsString());
        assertEquals("13900000003", UserExtDataMan.getInstance().loadUserExt().getMobile());

        // changing it later from the settings: the current number is refused, cancel keeps the user
        app.current().finish();
        app.follow();
        backTo(app);
        app.clickText("账号设置");
        app.follow();
        assertNotNull(app.findText("13900000003"));
        app.clickText("手机号");
        app.waitUntil("BindPhoneActivity", () -> app.follow() instanceof BindPhoneActivity);
        fill(R.id.edit_phone_num, "13900000003");
        app.clickText("获取验证码");
        // From the settings, the number already bound is refused before any code is sent.
        // Cancelling on this route, unlike on the sign-in route, leaves the user signed in.
        assertEquals("绑定手机号不能与原手机号相同", app.toast());
        app.clickText("取消");
        assertNotNull(UserDataMan.getUserDataMan().getUser());
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheServersCode() throws Exception {
        register(app, "13800000006", "old123", "小刚");
        toMine(app);
        app.clickId(R.id.rl_un_login);
        app.clickText("手机号登录 ×");
        app.follow();
        app.clickText("忘记密码？");
        app.waitUntil("ForgetActivity", () -> app.follow() instanceof ForgetActivity);
        // ForgetActivity checks in order: the phone format, the new password, its repeat, then
        // that the two match. Each failure is a toast, and the code screen opens only once all of
        // them pass.
        fill(R.id.et_input_phone, "12345");
        app.clickText("下一步");
        assertEquals("请输入正确的手机号码!", app.toast());
        fill(R.id.et_input_phone, "13800000006");
        app.clickText("下一步");
        assertEquals("您没有输入新密码", app.toast());
        fill(R.id.et_input_pwd, "new456");
        app.clickText("下一步");
        assertEquals("您没有重复输入新密码", app.toast());
        fill(R.id.et_check_pwd, "new457");
        app.clickText("下一步");
        assertEquals("两次输入的密码不一致", app.toast());
        fill(R.id.et_check_pwd, "new456");
        app.clickText("下一步");

        app.waitUntil("VerificationCodeActivity", () -> app.follow() instanceof VerificationCodeActivity);
        app.waitUntil("the code", () -> "发送验证码成功".equals(app.toast()));
        // The two-digit 12 is refused on the screen with 验证码不能为空. By contrast, the five-digit code
        // in submitARefusedCode gets past that check and is refused as wrong.
        fill(R.id.et_input_code, "12");
        app.clickText("提交");
        assertEquals("验证码不能为空!", app.toast());
        submitARefusedCode();
        fill(R.id.et_input_code, app.server.lastCode("13800000006"));
        app.clickText("提交");
        app.waitUntil("the new password", () -> "修改成功".equals(app.toast()));

        // back on the phone sign-in, the old password no longer works and the new one does
        app.waitUntil("PhoneLoginActivity", () -> app.follow() instanceof PhoneLoginActivity);
        tick();
        fill(R.id.et_input_phone, "13800000006");
        fill(R.id.et_input_pwd, "old123");
        app.clickText("登录");
        app.waitUntil("the refusal", () -> "登录失败".equals(app.toast()));
        fill(R.id.et_input_pwd, "new456");
        app.clickText("登录");
        app.waitUntil("the sign-in", () -> UserDataMan.getUserDataMan().getUser() != null);
    }

    @Test
    public void weChatSignInGoesOnWhenWeChatAnswersWXEntryActivity() throws Exception {
        toMine(app);
        app.clickId(R.id.rl_un_login);
        tick();
        app.clickText("微信登录");
        assertEquals("请安装微信再登录", app.toast());
        install("com.tencent.mm");
        app.clickText("微信登录");
        // With WeChat installed, the tap starts an activity in the com.tencent.mm package.
        // Robolectric records that start instead of running it.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the served SDK hands the request to WeChat", "com.tencent.mm", toWeChat.getComponent().getPackageName());

        // WeChat answers as it does: a SendAuth response sent to the app's WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode42";
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=wxpartnerhomework";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        app.waitUntil("the phone binding", () -> app.follow() instanceof BindPhoneActivity);
        User user = UserDataMan.getUserDataMan().getUser();
        assertEquals("weixin", app.server.store().users.get(user.getOpenId()).get("loginType").getAsString());
        // The new account has the weixin login type and an openId that contains the code the app
        // passed on; like QQ, it lands on phone binding.
        assertTrue(user.getOpenId().contains("wxcode42"));
    }

    @Test
    public void linksOpenABooksAlbumOrAUsersBookList() throws Exception {
        // Two favourite books, 1001 and 1003, are put on the server for the friend's account
        // directly, for the booklist link to show.
        String friend = register(app, "13800000007", "pw1234", "小刚");
        for (String book : new String[]{"1001", "1003"}) {
            JsonObject f = new JsonObject();
            f.addProperty("openID", friend);
            f.addProperty("bookId", book);
            f.addProperty("at", System.currentTimeMillis());
            app.server.store().favorites.add(f);
        }
        toMine(app);
        // a link without a book id is ignored
        deliver(app, new Intent(Intent.ACTION_VIEW, Uri.parse("partnerhomework://book")));
        // Ignored here means no new screen opens and the tabs stay on top.
        assertTrue(app.current() instanceof TabHomeActivity);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("partnerhomework://book/1002"));
        // The book link resolves to TabHomeActivity, which then opens the album with the id 1002
        // as its mAnswerId extra.
        assertEquals(TabHomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name);
        deliver(app, link);
        // follow gives the activity the tabs started for the link.
        Activity album = app.follow();
        assertTrue(album instanceof AnswerAlbumActivity);
        assertEquals("1002", album.getIntent().getStringExtra("mAnswerId"));
        app.waitUntil("the album", () -> app.findText("英语同步练习 七年级上册") != null);

        album.finish();
        app.waitUntil("TabHomeActivity", () -> app.follow() instanceof TabHomeActivity);
        // The booklist link carries the friend's openId, and the screen it opens must show both
        // favourite books by title.
        deliver(app, new Intent(Intent.ACTION_VIEW, Uri.parse("partnerhomework://booklist/" + friend)));
        app.waitUntil("the friend's books", () -> app.findText("数学练习册 七年级上册") != null
                && app.findText("语文配套练习 三年级上册") != null);
    }

    @Test
    public void pushIsRegisteredAtStartAndANotificationLaunchesAnAppOrOpensAPage() throws Exception {
        toMine(app);
        Context ctx = RuntimeEnvironment.getApplication();
        // This is the click handler the app registered with PushAgent; calling it plays the part
        // of the user tapping a notification.
        UHandler clicks = PushAgent.getInstance(ctx).getNotificationClickHandler();
        // Type 400 opens the package named in pkn. While that package is absent the app shows a
        // toast; once it is installed and has a launcher entry, the tap starts it.
        clicks.handleMessage(ctx, notification("{\"type\":\"400\",\"pkn\":\"com.example.reader\"}"));
        assertEquals("没有安装", app.toast());

        install("com.example.reader");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.reader";
        launcher.activityInfo.name = "com.example.reader.Main";
        // The launch needs a MAIN/LAUNCHER entry for the package; this registers one pointing at
        // com.example.reader.Main.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.reader"), launcher);
        clicks.handleMessage(ctx, notification("{\"type\":\"400\",\"pkn\":\"com.example.reader\"}"));
        assertEquals("com.example.reader", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        // Type 301 opens its url with an ACTION_VIEW intent.
        clicks.handleMessage(ctx, notification("{\"type\":\"301\",\"url\":\"https://example.org/news\"}"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.org/news", page.getDataString());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void registerChecksItsFieldsInOrderBeforeAnyCodeIsSent() throws Exception {
        toMine(app);
        app.clickId(R.id.rl_un_login);
        app.clickText("手机号注册");
        app.follow();
        tick();
        fill(R.id.et_input_phone, "13800000008");
        // Each row holds the password, the repeat, the nickname and the expected toast. Each row
        // fails exactly one check, in order: empty password, empty repeat, mismatch, empty
        // nickname, then a 31-character nickname over the limit of 30.
        String[][] steps = {
                {"", "", "", "您没有输入新密码"},
                {"pw1234", "", "", "您没有重复输入新密码"},
                {"pw1234", "pw12345", "", "两次输入的密码不一致"},
                {"pw1234", "pw1234", "", "请输入昵称"},
                {"pw1234", "pw1234", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "昵称不能超过三十字"}};
        for (String[] step : steps) {
            fill(R.id.et_input_pwd, step[0]);
            fill(R.id.et_check_pwd, step[1]);
            fill(R.id.et_input_name, step[2]);
            app.clickText("下一步");
            assertEquals(step[3], app.toast());
        }
        // None of the refused attempts started the code screen or made the server issue a code for
        // the number.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(app.server.lastCode("13800000008"));
        // Exactly 30 characters are accepted, and the code screen opens.
        fill(R.id.et_input_name, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        app.clickText("下一步");
        assertTrue("30 characters pass", app.follow() instanceof VerificationCodeActivity);
    }

    @Test
    public void aNewCodeCanBeAskedForOnlyAfterSixtySeconds() throws Exception {
        toMine(app);
        app.clickId(R.id.rl_un_login);
        app.clickText("手机号注册");
        app.follow();
        tick();
        fill(R.id.et_input_phone, "13800000009");
        fill(R.id.et_input_pwd, "pw1234");
        fill(R.id.et_check_pwd, "pw1234");
        fill(R.id.et_input_name, "小亮");
        app.clickText("下一步");
        app.follow();
        app.waitUntil("the code", () -> "发送验证码成功".equals(app.toast()));
        String first = app.server.lastCode("13800000009");
        // The countdown may already have ticked once, so either 60s or 59s counts.
        app.waitUntil("the countdown", () -> app.findText("60s后再次发送") != null || app.findText("59s后再次发送") != null);
        assertNull(app.findText("重新发送"));
        // the countdown runs on the wall clock: a minute passes when its start moves a minute back
        VerificationCodeActivity.startTime -= 60000;
        // Once 60 seconds have passed, the label becomes the 重新发送 link beside the 没有收到验证码? prompt.
        // A resend makes the server issue a different code and restarts the countdown.
        app.waitUntil("the resend link", () -> app.findText("重新发送") != null);
        assertNotNull(app.findText("没有收到验证码?"));
        app.clickText("重新发送");
        app.waitUntil("a new code", () -> !first.equals(app.server.lastCode("13800000009")));
        app.waitUntil("the countdown again", () -> app.findText("60s后再次发送") != null || app.findText("59s后再次发送") != null);
        assertNull(app.findText("重新发送"));
    }

    @Test
    public void signInRefreshesTheSessionWithTheUsersBooksOnTheServer() throws Exception {
        // A favourite book 1004 is put on the server for the new account before sign-in, and the
        // local HomeworkDb must not have it yet.
        String openId = register(app, "13800000010", "pw1234", "小华");
        JsonObject f = new JsonObject();
        f.addProperty("openID", openId);
        f.addProperty("bookId", "1004");
        f.addProperty("at", System.currentTimeMillis());
        app.server.store().favorites.add(f);
        toMine(app);
        assertFalse(HomeworkDb.getInstance().exists("1004", openId));
        signIn(app, "13800000010", "pw1234");
        // The book reaches HomeworkDb under this openId some time after sign-in, so the test polls
        // for it instead of checking at once.
        app.waitUntil("the books synced after the login broadcast", () -> HomeworkDb.getInstance().exists("1004", openId));
    }

    @Test
    public void realNameCheckAtStartSendsQqAccountsWithoutAPhoneToBindOnly() throws Exception {
        String openId = register(app, "13800000011", "pw1234", "小丽");
        toMine(app);
        signIn(app, "13800000011", "pw1234");
        // Clearing the server's mobile for a phone-login account must not bring up binding on
        // relaunch, because phone accounts are exempt from the check.
        app.server.store().exts.get(openId).addProperty("mobile", "");
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        // One second of idle time lets the start-up check run before the test asserts that no
        // binding screen came up.
        app.advance(1000);
        assertFalse("a phone account is exempt", app.follow() instanceof BindPhoneActivity);

        // A QQ account with no phone is then signed in, left on the binding screen and closed.
        // When the app is relaunched, the start-up check sends it back to BindPhoneActivity.
        UserDataMan.getUserDataMan().unLogin();
        backTo(app);
        app.clickId(R.id.rl_mine);
        app.clickId(R.id.rl_un_login);
        tick();
        install("com.tencent.mobileqq");
        app.clickText("QQ登录");
        app.waitUntil("the phone binding", () -> app.follow() instanceof BindPhoneActivity);
        app.current().finish();
        app.launch();
        app.waitUntil("the check at start", () -> app.follow() instanceof BindPhoneActivity);
    }

    @Test
    public void signInSaysSoWhenTheServerCannotBeReached() throws Exception {
        register(app, "13800000012", "pw1234", "小军");
        toMine(app);
        // Points the app at port 1 on the loopback address, where nothing answers. The sign-in
        // then fails without a server reply and shows the same 登录失败 toast as a wrong password.
        System.setProperty("partnerhomework.server", "http://127.0.0.1:1");
        app.clickId(R.id.rl_un_login);
        app.clickText("手机号登录 ×");
        app.follow();
        tick();
        fill(R.id.et_input_phone, "13800000012");
        fill(R.id.et_input_pwd, "pw1234");
        app.clickText("登录");
        app.waitUntil("the refusal", () -> "登录失败".equals(app.toast()));
        assertNull(UserDataMan.getUserDataMan().getUser());
        // An empty password is refused on the screen with its own toast.
        fill(R.id.et_input_pwd, "");
        app.clickText("登录");
        assertEquals("用户名和 密码不能为空!", app.toast());
    }

    // ---- helpers, also used by ProfileJobTest ----

    /** Starts the app behind its agreement (G1, and the updated one the server names) and opens Mine. */
    static TabHomeActivity toMine(AppDriver app) {
        // Marks the first-run agreement as seen, so only the updated agreement the server
        // announces is left to accept.
        SuperDataMan.savePref("keyShowUserAgreement", false);
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        // Waits until both the updated-agreement dialog and the home ad's close mark are up. It
        // then agrees and closes the ad before switching to the Mine tab.
        app.waitUntil("the updated agreement and the home ad", () -> app.findText("协议已更新") != null && app.findText("×") != null);
        app.clickText("同意");
        app.clickText("×");
        app.clickId(R.id.rl_mine);
        // Mine is a tab inside TabHomeActivity, so the current activity is still the tabs.
        return (TabHomeActivity) app.current();
    }

    /** Makes a phone account on the server through the maker's user SDK, as the register screens do; gives its openId. */
    static String register(AppDriver app, String phone, String pwd, String nickname) {
        String[] answer = new String[1];
        // sendValidCode makes the server issue a code for the phone; regUser then submits that
        // code, read back with lastCode.
        UserDataMan.getUserDataMan().sendValidCode(phone, listener(answer));
        app.waitUntil("the code", () -> answer[0] != null);
        // Clears the slot so the next wait is for the registration answer, not the code answer.
        answer[0] = null;
        UserDataMan.getUserDataMan().regUser(phone, nickname, pwd, app.server.lastCode(phone), listener(answer));
        app.waitUntil("the account", () -> answer[0] != null);
        // A successful regUser answers ok; a failure reads fail plus the message and stops the
        // test here.
        assertEquals("ok", answer[0]);
        // Looks the new account up by phone in the server store to return its openId.
        for (JsonObject u : app.server.store().users.values()) {
            if (phone.equals(u.get("phone").getAsString())) return u.get("openId").getAsString();
        }
        throw new AssertionError("no account for " + phone);
    }

    /** Signs in from Mine's header through the sign-in sheet and the phone sign-in screen. */
    static void signIn(AppDriver app, String phone, String pwd) {
        app.clickId(R.id.rl_un_login);
        app.clickText("手机号登录 ×");
        // follow moves to the phone sign-in screen the sheet started. Its fields are set directly
        // here because the instance helpers fill and tick cannot be used from a static method.
        Activity login = app.follow();
        ((CheckBox) login.findViewById(R.id.check_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_pwd)).setText(pwd);
        app.clickText("登录");
        // A successful sign-in finishes the login screen, and that is what the wait checks; a
        // refusal leaves it open until the wait gives up.
        app.waitUntil("the sign-in", () -> login.isFinishing());
    }

    /**
     * Completion is stored as String.valueOf(result), so null becomes the text null, and failure
     * as fail plus the message. The slot is therefore never left null once an answer arrives,
     * which the waits rely on.
     */
    private static com.tormevex.base.http.HttpModuleHandleListener listener(String[] answer) {
        return new com.tormevex.base.http.HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                answer[0] = String.valueOf(result);
            }

            @Override
            public void onFail(Object tag, String message) {
                answer[0] = "fail " + message;
            }
        };
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Makes the package known to Robolectric's package manager, so checks for QQ, WeChat or a
        // push target find it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The user is back on the top screen after the ones above it closed: it pauses and resumes, as on a phone. */
    static void backTo(AppDriver app) {
        // Pausing and resuming the top controller replays the lifecycle a return to that screen
        // produces; idle then runs whatever that posts.
        top(app).pause().resume();
        app.idle();
    }

    /** A link or notification reaching the running app's top screen (singleTask: onNewIntent). */
    static void deliver(AppDriver app, Intent intent) {
        // newIntent hands the intent to the running top activity through onNewIntent, as a
        // singleTask screen receives it, rather than starting a new activity.
        top(app).newIntent(intent);
        app.idle();
    }

    /** The driver's controller of the top screen (AppDriver keeps them to itself). */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> top(AppDriver app) {
        try {
            // Reads AppDriver's private stack field by reflection and returns the controller whose
            // activity is the current one. If that field is renamed, this fails with an
            // AssertionError.
            java.lang.reflect.Field f = AppDriver.class.getDeclaredField("stack");
            f.setAccessible(true);
            for (ActivityController<? extends Activity> c : (java.util.List<ActivityController<? extends Activity>>) f.get(app)) {
                if (c.get() == app.current()) return c;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Reached when no controller holds the current activity.
        throw new AssertionError("no screen open");
    }

    /** A tapped push as the push service hands it over: the custom action with the app's parameters as extras. */
    private static UMessage notification(String extra) throws Exception {
        // Builds the message JSON with after_open go_custom and the given extra object as its
        // parameters; clickOrDismiss set to true marks the push as tapped.
        UMessage m = new UMessage(new org.json.JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"ticker\":\"作业伙伴\",\"title\":\"作业伙伴\",\"text\":\"新消息\",\"after_open\":\"go_custom\","
                + "\"custom\":\"新消息\"},\"extra\":" + extra + "}"));
        m.clickOrDismiss = true;
        return m;
    }

    /**
     * Sets text on an EditText of the current activity. An id missing from that screen throws
     * NullPointerException, and a view that is not an EditText throws ClassCastException.
     */
    private void fill(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /** Submits a code the server refuses (its codes have six digits); 提交 stays open for the right one. */
    private void submitARefusedCode() throws InterruptedException {
        // Five digits, one short of the server's six, so the code gets past the screen's check but
        // is refused as wrong.
        fill(R.id.et_input_code, "12345");
        app.clickText("提交");
        app.waitUntil("the refusal", () -> app.toast() != null && app.toast().contains("验证码错误"));
        Thread.sleep(520); // 提交 ignores a tap within 500 ms of the last one
    }

    /** Ticks the agreement box of the screen, or of the sign-in sheet over it. */
    private void tick() {
        // Looks in the current activity first. If it has no box, the one on the sign-in sheet over
        // it is found through the driver's findId.
        View box = app.current().findViewById(R.id.check_agree);
        ((CheckBox) (box != null ? box : app.findId(R.id.check_agree))).setChecked(true);
    }

    private void clickItem(int list, int position) {
        RecyclerView rv = app.current().findViewById(list);
        // Measures at 720 wide and at most 1280 high, then lays the list out, so the holder for
        // the position exists before it is clicked. idle then runs what the click posts.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 1280);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.idle();
    }
}
