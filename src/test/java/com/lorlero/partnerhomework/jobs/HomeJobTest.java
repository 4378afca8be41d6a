/*
 * Drives the app end to end under Robolectric through an AppDriver. Each test seeds the driver's
 * server store with feed items, ad slots or the update config, launches, then checks both the
 * screens and the events the server recorded. Every test gets a new driver, with the user
 * agreement marked accepted for today, and stops it afterwards. Helpers read the feed through its
 * adapter, where a null title marks an ad row. They also act out what the runtime does not run:
 * page callbacks, permission answers and the interstitial's close tap. Checks that depend on a
 * server answer poll with app.waitUntil instead of asserting at once.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.HomeFlowAdapter;
import com.lorlero.partnerhomework.bean.HomeFlowBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.WebViewActivity;
import com.lorlero.partnerhomework.ui.fragment.HomeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.user.UserDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The home feed, the update prompt, the home interstitial and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobTest {
    /**
     * Built anew in setUp and stopped in tearDown; its server store is what the tests seed and
     * read back.
     */
    private AppDriver app;

    /**
     * Runs before each test, so launches skip the agreement dialog;
     * noAdIsAskedForBeforeTheAgreement sets the flag back to true itself.
     */
    @Before
    public void setUp() {
        app = new AppDriver();
        // the agreement accepted as its dialog does: the flag and the day of the agreed version
        SuperDataMan.savePref("keyShowUserAgreement", false);
        SuperDataMan.savePref("keyShowAgreementTime", TimeUtil.getTime(System.currentTimeMillis(), "yyMMdd"));
    }

    @After
    public void tearDown() {
        // Paired with setUp, so no test starts while an earlier driver still runs.
        app.stop();
    }

    @Test
    public void homeFeedListsTheGradesItemsWithAdsPagesOnAndOpensATappedItemWithTheCommonParameters() throws Exception {
        // The fourteen rows that page 2 waits for are these ten plus four of the server's five own
        // items, with f2 left out for its grade.
        addFeedItems("七年级", 10);
        String me = signIn("13800000021", "七年级");
        HomeFragment home = launchToHome();

        // page 1: ten items of the user's grade (f2 is for 三年级), the GDT stand-in's ads at the slot's places
        assertEquals(10, titles(home).size());
        assertFalse(titles(home).contains("三年级英语：用英语做自我介绍"));
        // adRows is the count of rows minus the count of titled rows, so these are the two
        // null-titled rows.
        assertEquals(2, adRows(home));
        // The interstitial comes up over the feed at launch and is closed before the screenshot
        // and the scroll.
        closeInterstitial();
        app.screenshot("h8_home");

        loadMore(home);
        // Polled because the second page arrives from the server after loadMore returns.
        app.waitUntil("page 2", () -> titles(home).size() == 14);
        assertEquals("第 10 篇", titles(home).get(13));

        // the partner article (not a /study_page/) gets the common parameters around its own id
        tapItem(home, "合作专栏：每天十分钟的英语听力练习");
        WebView web = webPage();
        // Only the prefix up to vc= is compared, so the version value itself is not pinned; id is
        // the item's own f5 and openID the signed-in user.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(app.server.url()
                + "/article/f5.html?from=home&id=f5&openID=" + me + "&appkey=partnerhomework&vc="));
        // readCount looks f5 up in the server store; it is polled because the read is reported
        // after the page opens.
        app.waitUntil("the read reported", () -> readCount("f5") == 58);
    }

    @Test
    public void feedUrlRuleAddsTheCommonParametersExceptToMarketPages() throws Exception {
        HomeFragment home = launchToHome();
        // appendParams is called on the fragment directly, so the rule is checked without any
        // request.
        assertEquals("https://m.example/a?market=www&id=9", home.appendParams("https://m.example/a?market=www&id=9"));
        // a page without an id of its own gets an empty one (signed out: an empty openID)
        assertTrue(home.appendParams("https://m.example/a?x=1").startsWith("https://m.example/a?x=1&id=&openID=&appkey=partnerhomework&vc="));
    }

    @Test
    public void aShortFirstPageIsTheLast() throws Exception {
        HomeFragment home = launchToHome();
        assertEquals(5, titles(home).size()); // signed out: every grade's items
        // Page 1 held five rows against a page size of ten, so it counts as the last: the six
        // items added now are never fetched.
        addFeedItems("七年级", 6);
        loadMore(home);
        settle();
        assertEquals(5, titles(home).size());
    }

    @Test
    public void loadMoreWithoutTheServerSaysFetchFailed() throws Exception {
        // Six items with no grade join the server's five: eleven in all, so page 1 fills at ten
        // and a further page exists.
        addFeedItems("", 6);
        HomeFragment home = launchToHome();
        assertEquals(10, titles(home).size());
        // Set only after page 1 loaded, so just the page-2 request goes to a port closedPort has
        // freed and no one listens on.
        System.setProperty("partnerhomework.server", "http://127.0.0.1:" + closedPort());
        loadMore(home);
        app.waitUntil("the failure toast", () -> "获取数据失败".equals(app.toast()));
        // The failed page leaves the ten rows as they were.
        assertEquals(10, titles(home).size());
    }

    @Test
    public void webPageLoadsTheGivenUrlAndShowsThePageTitleNotAUrl() throws Exception {
        HomeFragment home = launchToHome();
        // The interstitial covers the feed, so it is closed before the tap.
        closeInterstitial();
        tapItem(home, "七年级数学：有理数加减法的三个易错点");
        WebView web = webPage();
        ShadowWebView page = shadowOf(web);
        // A /study_page/ URL is loaded as given: no common parameters, unlike f5 in the first
        // test, and no extra headers.
        assertEquals(app.server.url() + "/study_page/f1.html", page.getLastLoadedUrl());
        assertTrue(page.getLastAdditionalHttpHeaders().isEmpty());
        TextView bar = (TextView) app.findId(R.id.tv_navigation_title);
        assertFalse("the bar waits for the page", bar.isShown());

        // pageLoads reports the fetched page's title and then onPageFinished, the order a real
        // engine would use.
        pageLoads(web);
        assertTrue(bar.isShown());
        assertEquals("七年级数学：有理数加减法的三个易错点", bar.getText().toString());
        // A title equal to the URL must leave the bar showing the page's real title.
        page.getWebChromeClient().onReceivedTitle(web, page.getLastLoadedUrl());
        assertEquals("七年级数学：有理数加减法的三个易错点", bar.getText().toString());
        app.screenshot("h8_webview");
    }

    @Test
    public void updateIsOfferedAtTheFirstResumeAndDownloadedAfterStoragePermission() throws Exception {
        // offerUpdate writes version code 2 and update type 0 into the server's update config.
        offerUpdate(0);
        launchToHome();
        app.waitUntil("the update dialog", () -> app.findText("发现新版本：作业伙伴新版本 2") != null);
        assertNotNull(app.findText("取消"));
        // The storage request follows the update dialog; granting it lets the download be written.
        answerStoragePermission(true);
        closeInterstitial();
        app.screenshot("h8_update");

        // The download goes to the app's external Downloads folder and is then opened with an
        // ACTION_VIEW intent of the package-archive type.
        app.clickText("升级");
        Intent install = nextStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                "伴学作业答案.apk");
        // ISO-8859-1 maps each byte to one char, so comparing the two strings compares the bytes
        // exactly.
        assertEquals(new String(fetch(app.server.url() + "/files/app/update.apk"), StandardCharsets.ISO_8859_1),
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void updateTypesAgainstTheDayAndARefusedStoragePermission() throws Exception {
        // 0: optional, once a day
        offerUpdate(0);
        // openTabs opens the tabs directly, as the splash does, without launching through the
        // splash again.
        openTabs();
        app.waitUntil("the optional update", () -> app.findText("取消") != null);
        answerStoragePermission(false);
        // A refused permission gives only a warning toast.
        assertEquals("没有存储权限更新可能会失败哦", app.toast());
        assertNoUpdateOnNextOpen();

        // 1: forced (no cancel), once a day: a day later it comes back
        SuperDataMan.savePref("app_update_shown_day", "20000101");
        offerUpdate(1);
        openTabs();
        app.waitUntil("the forced update", () -> app.findText("升级") != null);
        assertNull(app.findText("取消"));
        // The forced dialog cannot be dismissed with back or an outside tap.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertNoUpdateOnNextOpen();

        // 2: forced at every launch, whatever the day says
        offerUpdate(2);
        // Two opens in a row both show the type 2 dialog, so the stored day plays no part.
        for (int i = 0; i < 2; i++) {
            // The earlier dialog is dismissed before each reopen, so the upgrade text found
            // belongs to the new one.
            closeDialogs();
            openTabs();
            app.waitUntil("the forced update again", () -> app.findText("升级") != null);
            assertNull(app.findText("取消"));
        }
    }

    @Test
    public void homeInterstitialShowsTheServersAdAndItsMenuSendsTheReasonToTheServer() throws Exception {
        // The slot answer the server returns for the home interstitial slot; extras.redirect comes
        // back later as the feedback's platform.
        JsonObject slot = new JsonObject();
        slot.addProperty("title", "暑假作业本");
        slot.addProperty("text", "一本做完一个暑假");
        slot.addProperty("image", "/files/ad/creative.png");
        slot.addProperty("creativeId", "cr-home-1");
        JsonObject extras = new JsonObject();
        extras.addProperty("redirect", "self");
        extras.addProperty("depth", "2");
        slot.add("extras", extras);
        app.server.store().ads.add(AdSlotConfig.interstitialSlot, slot);

        launchToHome();
        app.waitUntil("the interstitial", () -> app.findText("暑假作业本") != null);
        assertNotNull(app.findText("一本做完一个暑假"));
        app.waitUntil("the impression", () -> events("TataAdTrackHandler").size() >= 2); // splash + interstitial
        app.screenshot("h8_interstitial");

        // moreView opens the ad's feedback menu; picking an entry sends it.
        app.clickId(R.id.moreView);
        app.screenshot("h8_ad_feedback");
        app.clickText("我对这个广告没兴趣");
        app.waitUntil("the feedback stored", () -> !events("AdFeedbackHandler").isEmpty());
        JsonObject sent = events("AdFeedbackHandler").get(0).getAsJsonObject("params");
        // The chosen entry is sent as the string 3.
        assertEquals("3", sent.get("reason").getAsString());
        assertEquals("暑假作业本", sent.get("title").getAsString());
        assertEquals("self", sent.get("platform").getAsString());
        // Sending the reason closes the menu and the interstitial with it.
        assertNull("both dialogs closed", app.findText("暑假作业本"));
    }

    @Test
    public void homeInterstitialStopsAtItsSlotsDailyCap() throws Exception {
        // another slot's count and yesterday's count are not this slot's today
        SuperDataMan.savePref("interstital_" + TimeUtil.getToday() + "_" + AdSlotConfig.interstitialSearchSlot, 9);
        SuperDataMan.savePref("interstital_20000101_" + AdSlotConfig.interstitialSlot, 9);
        // Keys are interstital_, the day, an underscore and the slot; only today's key for this
        // slot counts.
        String today = "interstital_" + TimeUtil.getToday() + "_" + AdSlotConfig.interstitialSlot;
        // Each open shows one interstitial and raises today's count by one: first to 1, then to 2.
        for (int shown = 1; shown <= 2; shown++) {
            openTabs();
            final int n = shown;
            app.waitUntil("the GDT interstitial counted", () -> SuperDataMan.getPref(today, 0) == n);
            closeInterstitial();
            assertNull(interstitial());
        }
        openTabs(); // the slot's depth is 2
        // The third open still asks the server for the slot, but at the cap of 2 it shows nothing
        // and the count stays 2.
        app.waitUntil("the third ask", () -> countAsks(AdSlotConfig.interstitialSlot) == 3);
        settle();
        assertNull(interstitial());
        assertEquals(2, (int) SuperDataMan.getPref(today, 0));
    }

    @Test
    public void noAdIsAskedForBeforeTheAgreement() throws Exception {
        // Undoes setUp, so the agreement is still pending when the tabs open.
        SuperDataMan.savePref("keyShowUserAgreement", true);
        HomeFragment home = openTabs();
        // Five rows are the server's own items, as seen signed out.
        app.waitUntil("the feed", () -> titles(home).size() == 5);
        settle();
        assertEquals(0, adRows(home));
        // No ad request reached the server at all.
        assertTrue(events("TataAdHandler").isEmpty());
    }

    // ---- helpers ----

    /** Registers the phone on the stand-in server, signs in as the phone login does and sets the grade. */
    private String signIn(String phone, String grade) {
        // Fetched after the upsert, so the device holds the grade just stored on the server before
        // the feed loads.
        String me = app.signIn(phone, "小明");
        app.call(l -> UserExtDataMan.getInstance().upsertUserExt(me, grade, "学生", l));
        app.call(l -> UserExtDataMan.getInstance().fetchUserExt(me, l));
        return me;
    }

    /** From the launcher through the splash to the home tab, its first feed page loaded. */
    private HomeFragment launchToHome() {
        app.launch();
        // follow is polled until the splash hands over to the tabs activity.
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        HomeFragment home = homeFragment();
        app.waitUntil("the feed", () -> !titles(home).isEmpty());
        return home;
    }

    /** The tabs as the splash opens them (Navigator.openTabHome), for the rules of their first resume. */
    private HomeFragment openTabs() {
        // app.open starts the activity from this intent and makes it current, so each call yields
        // a new TabHomeActivity and a new first resume.
        app.open(TabHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabHomeActivity.class));
        return homeFragment();
    }

    private HomeFragment homeFragment() {
        // The home tab is picked out by its type among the activity's fragments.
        for (androidx.fragment.app.Fragment f : ((TabHomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    private HomeFlowAdapter adapter(HomeFragment home) {
        // The adapter's data includes ad rows, so its positions line up with rows().
        return (HomeFlowAdapter) ((RecyclerView) home.getView().findViewById(R.id.rv_home_flow)).getAdapter();
    }

    /** The feed's rows: an item's title, null for an ad. */
    private List<String> rows(HomeFragment home) {
        List<String> out = new ArrayList<>();
        // Ad rows have a null title, which is how rows() and adRows tell them apart.
        for (HomeFlowBean b : adapter(home).getData()) out.add(b.getTitle());
        return out;
    }

    private List<String> titles(HomeFragment home) {
        List<String> out = rows(home);
        out.removeIf(t -> t == null);
        return out;
    }

    private int adRows(HomeFragment home) {
        // Example: twelve rows with ten titles gives 2.
        return rows(home).size() - titles(home).size();
    }

    /** The GDT stand-in's full-screen interstitial when it is showing, else null. */
    private android.app.Dialog interstitial() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts as the interstitial when its window shows the ad label text.
            if (d.isShowing() && AppDriver.findText(d.getWindow().getDecorView(), "广告") != null) return d;
        }
        return null;
    }

    private void closeInterstitial() {
        app.waitUntil("the home interstitial", () -> interstitial() != null);
        // The close control is found by its × text and tapped like a finger.
        AppDriver.findText(interstitial().getWindow().getDecorView(), "×").performClick();
        app.idle();
    }

    /** Scrolls to the end of the feed and pulls up, as a finger does. */
    private void loadMore(HomeFragment home) {
        RecyclerView list = home.getView().findViewById(R.id.rv_home_flow);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The 100 ms let the list lay out at its end before the pull.
        app.advance(100);
        ((SmartRefreshLayout) home.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
        // The 1000 ms let the request start and its answer be posted.
        app.advance(1000);
    }

    /** Scrolls the feed to the item and taps it. */
    private void tapItem(HomeFragment home, String title) {
        RecyclerView list = home.getView().findViewById(R.id.rv_home_flow);
        // The position is header count plus the index in rows(), which keeps ad rows, so it
        // matches the adapter: one header and index 4 gives position 5.
        list.scrollToPosition(adapter(home).getHeaderLayoutCount() + rows(home).indexOf(title));
        app.advance(100);
        app.clickText(title);
    }

    private void addFeedItems(String grade, int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject f = new JsonObject();
            // Ids run t1 to tn, and readCount equals the item's number.
            f.addProperty("id", "t" + i);
            f.addProperty("title", "第 " + i + " 篇");
            f.addProperty("category", "学习方法");
            f.addProperty("imgUrl", "/files/feed/1.png");
            f.addProperty("readCount", i);
            JsonArray g = new JsonArray();
            // An empty grade leaves the grades array empty.
            if (!grade.isEmpty()) g.add(grade);
            f.add("grades", g);
            f.addProperty("detail", "第 " + i + " 篇的正文");
            app.server.store().feed.add(f);
        }
    }

    private long readCount(String id) {
        // -1 when no stored item has the id.
        for (JsonObject f : app.server.store().feed) if (id.equals(f.get("id").getAsString())) return f.get("readCount").getAsLong();
        return -1;
    }

    private WebView webPage() {
        Activity a = app.follow();
        // The activity's name is put in the failure message, so a wrong screen shows which one
        // opened.
        assertTrue(String.valueOf(a), a instanceof WebViewActivity);
        return (WebView) a.findViewById(R.id.mWebView);
    }

    /** Plays the web engine Robolectric lacks: reads the page from the server and reports its title and its end. */
    private void pageLoads(WebView web) throws Exception {
        ShadowWebView page = shadowOf(web);
        String html = new String(fetch(page.getLastLoadedUrl()), StandardCharsets.UTF_8);
        // (?s) lets .* cross line breaks, and the greedy lead means the last <title> is taken; a
        // page with no title passes through whole.
        page.getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1"));
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
    }

    private static byte[] fetch(String url) throws Exception {
        // The stream is closed by try-with-resources even if reading fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private void offerUpdate(int type) {
        // Changes the server's update object in place, so it lasts until the test ends.
        JsonObject u = app.server.store().config.getAsJsonObject("update");
        u.addProperty("verCode", 2);
        u.addProperty("updateType", type);
    }

    private void answerStoragePermission(boolean grant) {
        ShadowActivity shadow = shadowOf(app.current());
        // The request comes from the current activity once the dialog asks, so it is polled.
        app.waitUntil("the storage request", () -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks pass, not just this
        // callback.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The result is sent straight to the activity with one value for the first permission, as
        // the system would deliver it.
        app.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        app.idle();
    }

    /** Opens the tabs again the same day: the update is asked for and its answer handled, no dialog comes. */
    private void assertNoUpdateOnNextOpen() throws InterruptedException {
        closeDialogs();
        // Counting before the reopen proves a new update request was made and answered, not just
        // that nothing showed.
        int asked = events("AppUpdateHandler").size();
        openTabs();
        app.waitUntil("the update asked for", () -> events("AppUpdateHandler").size() > asked);
        settle();
        assertNull(app.findText("升级"));
    }

    /** Lets answers already on their way arrive, for checks that nothing came. */
    private void settle() throws InterruptedException {
        // The real sleep lets answers from other threads arrive; the 1000 ms advance then runs
        // what they posted on the main looper.
        Thread.sleep(300);
        app.advance(1000);
    }

    private void closeDialogs() {
        // Every shown dialog is dismissed, whatever it is.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        app.idle();
    }

    private Intent nextStarted(String action) {
        // A one-slot array, since the lambda may only capture an effectively final local.
        Intent[] found = new Intent[1];
        app.waitUntil("the " + action + " intent", () -> {
            Intent i;
            // Drains every started intent, keeping the last one with the wanted action, so other
            // activities started on the way are skipped.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private List<JsonObject> events(String kind) {
        List<JsonObject> out = new ArrayList<>();
        // Iterates over a copy, as the server may add events while this reads them.
        for (JsonObject e : new ArrayList<>(app.server.store().events)) if (kind.equals(e.get("kind").getAsString())) out.add(e);
        return out;
    }

    private int countAsks(String slot) {
        int n = 0;
        // An ask is a TabHobby event whose adUnitId equals the slot.
        for (JsonObject e : events("TataAdHandler")) if (slot.equals(e.getAsJsonObject("params").get("adUnitId").getAsString())) n++;
        return n;
    }

    private static int closedPort() throws Exception {
        // Port 0 gets a free port; closing the socket leaves nothing bound to it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
