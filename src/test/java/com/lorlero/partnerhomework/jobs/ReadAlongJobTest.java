/*
 * Drives the app end to end under Robolectric through an AppDriver. Each test starts at the
 * launcher, reaches the tab home, and walks the read tab's grade and version lists into the book
 * reader, or reaches it from the Mine tab. It then checks the screen and the records the server
 * keeps in its store. Media players are captured as the app creates them, so a test can read which
 * source was set last and whether it plays. Helpers at the end register and sign in accounts, seed
 * subscriptions, and read back the server's logged events and favourites.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.bean.DianDuLine;
import com.lorlero.partnerhomework.bean.DianDuPage;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.lorlero.partnerhomework.record.ReadRecordStore;
import com.lorlero.partnerhomework.ui.activity.ImageClickReadTabActivity;
import com.lorlero.partnerhomework.ui.activity.MyReadActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.TechBookActivity;
import com.lorlero.partnerhomework.ui.activity.XiaoxueJiaoCaiDianDuByCategoryActivity;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.LineMapBuilder;
import com.lorlero.partnerhomework.view.ReadSessionController;
import com.lorlero.partnerhomework.view.RecordView;
import com.lorlero.partnerhomework.view.anchor.Anchor;
import com.lorlero.partnerhomework.view.anchor.AnchorImageView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.readfollow.FollowReadDataMan;
import com.tormevex.readfollow.FollowReadDownloadMgr;
import com.tormevex.user.UserDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import asr.SpeechTranscriber;

/**
 * Textbook read-along from the read tab (grade, version, book, the reader with its lines, audio,
 * follow-read scoring and upload, favourite, loop, catalog, remembered page, ad pages) and "my read-along books"
 * from the Mine tab, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadAlongJobTest {
    /**
     * Book id "1" on the server: fetch("1") returns this title, and tapLine reads its lines from
     * the cached copy of "1".
     */
    private static final String BOOK = "英语（PEP）三年级上册";
    private AppDriver app;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test;
     * players.get(players.size() - 1) is always the player the app created last.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = new AppDriver();
        // the device plays any audio it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // MediaInfo(2000, 0) gives every source a 2000 ms duration with no preparation delay; the
        // loop test depends on that length when it advances 2100 ms.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aLineTappedInTheBookPlaysAndItsFollowReadIsScoredAndUploaded() throws Exception {
        // The path to the reader is walked by hand here, not through openFromReadTab, so the
        // versions list, the first logged event and the subscription on the book page can be
        // checked along the way.
        enterTabs();
        app.clickId(R.id.rl_read);
        app.clickText("三年级");
        app.waitUntil("the versions", () -> app.follow() instanceof XiaoxueJiaoCaiDianDuByCategoryActivity
                && !rowTexts(R.id.recyclerView).isEmpty());
        // Entering a grade must be the first EventLogHandler call the server logs in this run.
        assertEquals("enter_textbook", events("EventLogHandler").get(0).get("event").getAsString());
        // the grade's books grouped by publisher, in the order the server lists them
        assertEquals(Arrays.asList("人教PEP版", "外研版"), rowTexts(R.id.recyclerView));
        app.clickText("人教PEP版");
        app.waitUntil("TechBookActivity", () -> app.follow() instanceof TechBookActivity);
        assertNotNull(app.findText("三年级人教PEP版"));
        assertNotNull(app.findText("英语（PEP）三年级下册"));
        app.clickText("订阅本书");
        // Both the toast and the changed button text are polled for, because the subscription
        // answer arrives asynchronously.
        app.waitUntil("the subscription", () -> app.findText("已订阅") != null && "已订阅本书".equals(app.toast()));
        ImageClickReadTabActivity reader = openBook(BOOK);
        app.screenshot("read-along-reader");
        // The counter shows the current page over the book's two pages.
        assertEquals("1/2", app.text(R.id.pageCountText));

        // Index 1 is the second line of page 1 (id 10102); tapping it shows its Chinese text and
        // streams its audio straight from the server URL on a new player.
        tapLine(reader, 1);
        assertEquals("你好！我是吴一凡。", app.text(R.id.cnText));
        ShadowMediaPlayer line = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app.server.url() + "/files/diandu/1/p1_l2.wav"), line.getDataSource());
        assertTrue(line.isReallyPlaying());

        // the line's own audio is fetched from the server into the app's audio folder and played from there
        app.clickId(R.id.diandu_play);
        System.gc(); // a collection while it downloads loses nothing
        app.waitUntil("the line's audio", () -> FollowReadDataMan.getDataMan().getMediaPlayer() != null);
        File played = null;
        // Picks the file in the audio folder whose path equals the newest player's source; if none
        // matches, played stays null and the next read fails.
        for (File f : new File(FollowReadDownloadMgr.AUDIO_PATH).listFiles()) {
            if (DataSource.toDataSource(f.getPath()).equals(players.get(players.size() - 1).getDataSource())) played = f;
        }
        // The local copy must equal the server's data file for p1_l2 byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/diandu/1/p1_l2.wav")),
                Files.readAllBytes(played.toPath()));

        // follow-read: the microphone records until the line's time is up; the recogniser heard part of the line
        grantMicrophone();
        // Recording is for the line selected by the last tap, line index 1.
        app.clickId(R.id.amount_record_btn);
        // while recording, a tap on another line changes nothing
        int made = players.size();
        tapLine(reader, 0);
        assertEquals(made, players.size());
        // Feeds the recogniser the text it will report as heard.
        SpeechTranscriber.hear("Hello I'm Wu");
        // Each poll moves the clock 100 ms, so the recording can run out its time and the upload
        // can reach the server.
        app.waitUntil("the upload", () -> {
            app.advance(100);
            return !app.server.store().followReads.isEmpty();
        });
        JsonObject read = app.server.store().followReads.get(0);
        // content is the line's English text and translate is what the recogniser heard; speakUrl
        // points at the uploaded recording.
        assertEquals("10102", read.get("lineId").getAsString());
        assertEquals("Hello! I'm Wu Yifan.", read.get("content").getAsString());
        assertEquals("Hello I'm Wu", read.get("translate").getAsString());
        assertTrue(read.get("speakUrl").getAsString().startsWith("/files/up/"));
        // the score shows on the line, the words read right are coloured in the line's text
        AnchorImageView page = (AnchorImageView) reader.currentFragment.getView().findViewById(R.id.image_view);
        // The score is kept on the page view keyed by the line id.
        assertEquals(Integer.valueOf(64), page.getScoresMap().get(10102));
        Spanned coloured = (Spanned) ((TextView) app.findId(R.id.cnText)).getText();
        assertEquals("Hello! I'm Wu Yifan.", coloured.toString());
        // The colouring is checked only by the number of spans it adds over the line's English
        // text.
        assertEquals(4, coloured.getSpans(0, coloured.length(), ForegroundColorSpan.class).length);
        app.screenshot("read-along-scored");

        // the user's own voice plays back with its score
        app.clickId(R.id.diandu_replay);
        // Replay toasts the stored score followed by a suffix.
        assertEquals("64分", app.toast());
        // The recording is stored under a path holding the line id, and that file is what the
        // newest player plays.
        String take = ReadRecordStore.getInstance().findByFollowId("10102").getPath();
        assertTrue(take, take.contains("/follow/10102/"));
        assertEquals(DataSource.toDataSource(take), players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void recordingAsksForTheMicrophoneAndALineAndPlayingBackNeedsARecording() throws Exception {
        enterTabs();
        ImageClickReadTabActivity reader = openFromReadTab("三年级", "人教PEP版", "英语（PEP）三年级下册");
        // the cover page has no line to follow
        assertEquals("1/2", app.text(R.id.pageCountText));
        // On the cover page, replay with no recording yet only toasts.
        app.clickId(R.id.diandu_replay);
        assertEquals("你还未发音呢", app.toast());

        // Without the permission, record opens a dialog instead; confirming it asks the system for
        // exactly RECORD_AUDIO.
        app.clickId(R.id.amount_record_btn);
        assertNotNull(app.findText("使用跟读录音功能，需要开启录音权限"));
        app.clickText("去开启");
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(reader).getLastRequestedPermission().requestedPermissions);
        grantMicrophone();
        // With the permission granted but no line tapped, record only toasts, and nothing reaches
        // the server.
        app.clickId(R.id.amount_record_btn);
        assertEquals("请先选择句子", app.toast());
        assertTrue(app.server.store().followReads.isEmpty());
    }

    @Test
    public void favouriteAsksForSignInThenSubscribesAndUnsubscribesOnTheServer() throws Exception {
        // The account is only registered, not signed in, so the favourite button must ask for
        // sign-in and store nothing yet.
        String me = register("13800000171");
        enterTabs();
        ImageClickReadTabActivity reader = openFromReadTab("三年级", "人教PEP版", BOOK);
        app.clickId(R.id.favorBtn);
        assertNotNull("the sign-in sheet", app.findText("登录作业伙伴"));
        assertTrue(app.server.store().dianduFavs.isEmpty());
        // This entry of the sign-in sheet opens the phone login screen, filled in below as a user
        // would.
        app.clickText("手机号登录 ×");
        Activity login = app.follow();
        ((CheckBox) login.findViewById(R.id.check_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_input_phone)).setText("13800000171");
        ((EditText) login.findViewById(R.id.et_input_pwd)).setText("pw1234");
        app.clickText("登录");
        // After sign-in the login screen finishes and the reader is on top again.
        app.waitUntil("the sign-in", () -> login.isFinishing());
        assertEquals(reader, app.follow());

        app.clickId(R.id.favorBtn);
        // The subscription is stored against the openID register returned, for book id "1".
        app.waitUntil("the subscription", () -> "已订阅本书".equals(app.toast()) && favourites(me).size() == 1);
        assertEquals("1", favourites(me).get(0));
        // A second tap removes it again.
        app.clickId(R.id.favorBtn);
        app.waitUntil("the unsubscription", () -> favourites(me).isEmpty());
    }

    @Test
    public void loopModesRepeatTheLineOrGoOnThroughThePage() throws Exception {
        enterTabs();
        ImageClickReadTabActivity reader = openFromReadTab("三年级", "人教PEP版", BOOK);
        // The private controller is read by reflection so the test can poll the loop mode it
        // holds.
        ReadSessionController session = ReflectionHelpers.getField(reader, "readController");
        String[] toasts = {"单句循环", "本页循环", "无循环"};
        String[] after = {"你好！我是怀特小姐。", "你好！我是吴一凡。", "你好！我是怀特小姐。"};
        // Each click steps the mode: set = mode % 3 gives 1, 2, then 0, matching the three toasts
        // in order.
        for (int mode = 1; mode <= 3; mode++) {
            app.clickId(R.id.loop);
            assertEquals(toasts[mode - 1], app.toast());
            int set = mode % 3;
            app.waitUntil("the player's loop mode", () -> session.getLoopMode() == set);
            tapLine(reader, 0);
            ShadowMediaPlayer first = players.get(players.size() - 1);
            int made = players.size();
            app.advance(2100);
            // one line's audio lasts 2 s: then it starts again, the next line plays, or it stops
            assertEquals(after[mode - 1], app.text(R.id.cnText));
            assertEquals(set == 2 ? made + 1 : made, players.size());
            assertEquals(set == 1, first.isReallyPlaying());
        }
    }

    @Test
    public void theCatalogJumpsToAPageTheBookReopensAt() throws Exception {
        enterTabs();
        ImageClickReadTabActivity reader = openFromReadTab("三年级", "人教PEP版", BOOK);
        app.clickId(R.id.oral_catalog);
        assertNotNull(app.findText("Unit 2 Colours"));
        // The catalog entry starts the reader again; the test delivers that started intent to the
        // open reader itself through Instrumentation.
        app.clickText("第2页");
        // the reader is singleTop: the jump comes to the open reader as a new intent
        ActivityInfo info = reader.getPackageManager().getActivityInfo(reader.getComponentName(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        new Instrumentation().callActivityOnNewIntent(reader, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        app.idle();
        assertEquals("2/2", app.text(R.id.pageCountText));
        // The pager is 0-based, so page 2 is item 1.
        assertEquals(1, ((ViewPager) app.findId(R.id.pager)).getCurrentItem());

        // Finishing and reopening the same book must land on page 2 again, the page last shown.
        reader.finish();
        app.idle();
        openBook(BOOK);
        assertEquals("2/2", app.text(R.id.pageCountText));
    }

    @Test
    public void theCatalogOfAOnePageBookListsThatPage() throws Exception {
        enterTabs();
        openFromReadTab("三年级", "外研版", "英语（外研版）三年级上册");
        app.clickId(R.id.oral_catalog);
        // Polled because the catalog fills after the click returns.
        app.waitUntil("the page in the catalog", () -> app.findText("第1页") != null);
    }

    @Test
    public void readingTimeIsAddedUpAndReportedAtTheNextStart() throws Exception {
        enterTabs();
        ImageClickReadTabActivity reader = openFromReadTab("三年级", "人教PEP版", BOOK);
        // Sleeps so at least 20 ms of reading time builds up before closing.
        Thread.sleep(20);
        app.clickId(R.id.closeBtn);
        // the system pauses the closed screen
        new Instrumentation().callActivityOnPause(reader);
        long read = SuperDataMan.getPref("_techUse_totalDuration", 0L);
        assertTrue(String.valueOf(read), read >= 20);
        assertTrue(events("ReadStatsHandler").isEmpty());

        // The next start reports the stored total and resets it to 0; the poll's default of -1
        // keeps a missing key from passing as 0.
        app.launch();
        app.waitUntil("the report", () -> !events("ReadStatsHandler").isEmpty()
                && SuperDataMan.getPref("_techUse_totalDuration", -1L) == 0);
        assertEquals(String.valueOf(read), events("ReadStatsHandler").get(0).get("duration").getAsString());
    }

    @Test
    public void anAdPageFollowsEveryTbAdIntervalPages() throws Exception {
        // An ad after every 2 book pages: this two-page book becomes three pager items, with the
        // ad at index 2.
        app.server.store().config.getAsJsonObject("initConfig").addProperty("adAfterBookPageCount", 2);
        // the maker's slot has no fill, so the ad page comes from the configured ad networks
        app.server.store().ads.remove("pn_spareSlotOne");
        enterTabs();
        openFromReadTab("三年级", "人教PEP版", BOOK);
        ViewPager pager = (ViewPager) app.findId(R.id.pager);
        app.waitUntil("the ad page", () -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2, false);
        app.idle();
        app.waitUntil("the ad", () -> app.findText("广告") != null);
        // The page counter hides on the ad page and counts book pages only, so item 1 shows 2/2.
        assertEquals(View.INVISIBLE, app.findId(R.id.pageCountText).getVisibility());
        pager.setCurrentItem(1, false);
        app.idle();
        assertEquals("2/2", app.text(R.id.pageCountText));
    }

    @Test
    public void withoutTheConfigsTextbookSwitchThereIsNoReadTabNorMyReads() throws Exception {
        app.server.store().config.getAsJsonObject("initConfig").addProperty("showTextbook", false);
        AdConfigManager.showTextbook = true; // as an earlier config left it: this start's config turns it off
        signIn("13800000172");
        enterTabs();
        // Polled because the start's config arrives after the tabs show.
        app.waitUntil("the read tab to hide", () -> !app.findId(R.id.rl_read).isShown());
        app.clickId(R.id.rl_mine);
        // The Mine tab drops its my-reads entry under the same switch.
        assertFalse(app.findId(R.id.iv_my_reads).isShown());
    }

    @Test
    public void aBookThatCannotBeFetchedSaysSo() throws Exception {
        enterTabs();
        app.clickId(R.id.rl_read);
        app.clickText("一年级");
        app.waitUntil("the versions", () -> app.follow() instanceof XiaoxueJiaoCaiDianDuByCategoryActivity
                && app.findText("外研版") != null);
        app.clickText("外研版");
        app.follow();
        // The server stops after the version list has loaded, so only the book fetch fails; the
        // toast shows and the book page stays on top.
        app.server.stop();
        app.clickText("英语（外研版）一年级上册");
        app.waitUntil("the failure", () -> "打开失败,请检查网络是否可用".equals(app.toast()));
        app.waitUntil("TechBookActivity", () -> app.follow() instanceof TechBookActivity);
    }

    @Test
    public void myReadsListsTheBooksTheServerHoldsOpensThemAndDeletesTheSelected() throws Exception {
        String me = signIn("13800000181");
        // Two subscriptions for this user and one for another openID, which must not be listed.
        subscribe(me, "1");
        subscribe(me, "4");
        subscribe("someone-else", "3");
        enterTabs();
        app.clickId(R.id.rl_mine);
        app.clickId(R.id.iv_my_reads);
        app.waitUntil("my books", () -> app.follow() instanceof MyReadActivity && rowTexts(R.id.rv_my_read).contains(BOOK));
        // Each row gives title, version and grade in that order, for books 1 and 4.
        assertEquals(Arrays.asList(BOOK, "人教PEP版", "三年级", "英语（外研版）三年级上册", "外研版", "三年级"),
                rowTexts(R.id.rv_my_read));
        app.screenshot("my-reads");

        Activity mine = app.current();
        app.clickText(BOOK);
        app.waitUntil("the reader", () -> app.follow() instanceof ImageClickReadTabActivity);
        // Finishing the reader returns to the my-reads screen.
        app.current().finish();
        assertEquals(mine, app.current());

        // Deleting with no row checked only toasts, and the server keeps both subscriptions.
        app.clickId(R.id.iv_delete);
        app.clickId(R.id.tv_delete_all);
        app.clickText("删除");
        assertEquals("请选择要删除的课本", app.toast());
        assertEquals(2, favourites(me).size());

        app.clickId(R.id.iv_delete);
        // Only book 4 is left afterwards, so the box checked here is book 1's row.
        app.clickId(R.id.check);
        app.clickId(R.id.tv_delete_all);
        app.clickText("删除");
        app.waitUntil("the deletion", () -> favourites(me).size() == 1);
        assertEquals("4", favourites(me).get(0));
        assertEquals(Arrays.asList("英语（外研版）三年级上册", "外研版", "三年级"), rowTexts(R.id.rv_my_read));
    }

    @Test
    public void theServersBookIsDecryptedIntoItsPagesAndLinesAndAnUnknownOneGivesNothing() {
        // The result comes from the listener app.call passes in, here a DianDu with two pages.
        DianDu book = (DianDu) fetch("1");
        assertEquals(BOOK, book.getTitle());
        assertEquals(2, book.getPages().size());
        DianDuLine line = book.getPages().get(1).getLines().get(1);
        assertEquals("I see red.", line.toEnTextStr());
        assertEquals("我看见了红色。", line.toCnTextStr());
        // The audio URL is built from the server address and the book's file path.
        assertEquals(app.server.url() + "/files/diandu/1/p2_l2.wav", line.toMp3Url().get(0));
        // The fetch also caches the book; the cache is polled because it is filled apart from the
        // callback.
        app.waitUntil("the cached copy", () -> StudyDataMan.getInstance().getCachedDianDu("1") != null);
        assertEquals(2, StudyDataMan.getInstance().getCachedDianDu("1").getPages().get(0).getLines().size());
        // An unknown id gives back the string "null" rather than a book.
        assertEquals("null", fetch("99"));
    }

    @Test
    public void linesBecomeAnchorsKeyedByIdNumberedInPageOrder() {
        DianDuPage page = ((DianDu) fetch("1")).getPages().get(0);
        TreeMap<Integer, Anchor> anchors = LineMapBuilder.buildLineMap(page);
        // The TreeMap orders anchors by line id.
        assertEquals(Arrays.asList(10101, 10102), new ArrayList<>(anchors.keySet()));
        Anchor second = anchors.get(10102);
        // The anchor index is 1-based: the page's second line has index 2.
        assertEquals(2, second.index);
        // The line's rectangle in page units (startX, endX, startY, endY); tapLine aims at its
        // centre.
        assertEquals(Arrays.asList(10, 110, 70, 94), Arrays.asList(second.startX, second.endX, second.startY, second.endY));
        assertEquals("Hello! I'm Wu Yifan.", second.enText);
        assertEquals(page.getLines().get(1), second.getLine());
    }

    // ---- helpers ----

    /** The agreement accepted (as its dialog stores it), the app started from its launcher, up to the tabs. */
    private void enterTabs() {
        // These are the prefs the agreement dialog reads; today's date in yyMMdd makes it count as
        // accepted today.
        SuperDataMan.savePref("keyShowUserAgreement", false);
        SuperDataMan.savePref("keyShowAgreementTime", new SimpleDateFormat("yyMMdd").format(new Date()));
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        // The home screen opens with an interstitial that closes through its × text.
        app.waitUntil("the home interstitial", () -> app.findText("×") != null);
        app.clickText("×");
    }

    private ImageClickReadTabActivity openFromReadTab(String grade, String version, String title) {
        app.clickId(R.id.rl_read);
        app.clickText(grade);
        app.waitUntil("the versions", () -> app.follow() instanceof XiaoxueJiaoCaiDianDuByCategoryActivity
                && app.findText(version) != null);
        app.clickText(version);
        // Moves the driver onto the version's book list so openBook can click a title there.
        app.follow();
        return openBook(title);
    }

    private ImageClickReadTabActivity openBook(String title) {
        app.clickText(title);
        // Waits until the page image has been laid out with a width, because tapLine scales by
        // that width.
        app.waitUntil("the reader", () -> app.follow() instanceof ImageClickReadTabActivity
                && ((ImageClickReadTabActivity) app.current()).currentFragment != null
                && ((ImageClickReadTabActivity) app.current()).currentFragment.getView().findViewById(R.id.image_view).getWidth() > 0);
        return (ImageClickReadTabActivity) app.current();
    }

    /** A finger on the page image at the middle of the line (0-based on the page). */
    private void tapLine(ImageClickReadTabActivity reader, int index) {
        View image = reader.currentFragment.getView().findViewById(R.id.image_view);
        // Always takes the line from page 1 of cached book "1", whatever page the reader shows.
        DianDuLine line = StudyDataMan.getInstance().getCachedDianDu("1").getPages().get(0).getLines().get(index);
        // Line coordinates use a page 120 units wide; for example, a 720-pixel-wide image gives
        // scale 6, turning x = 60 into 360 px.
        float scale = image.getWidth() / 120f;
        float x = (line.getStartX() + line.getWidth() / 2f) * scale, y = (line.getStartY() + line.getHeight() / 2f) * scale;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap; idle then runs the queued
        // work.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.idle();
    }

    /** The user allows the microphone; the window system hands the voice wave its surface. */
    private void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordView wave = (RecordView) app.findId(R.id.diandu_record);
        // The surface callback is called by hand so the record view has a surface to draw its wave
        // on.
        wave.surfaceChanged(wave.getHolder(), PixelFormat.RGBA_8888, wave.getWidth(), wave.getHeight());
    }


    /** The texts of a list's rows, in order. */
    private List<String> rowTexts(int listId) {
        List<String> out = new ArrayList<>();
        ViewGroup list = (ViewGroup) app.findId(listId);
        // AppDriver.collect adds each row's texts to one flat list, so a row with three texts
        // gives three entries.
        for (int i = 0; i < list.getChildCount(); i++) AppDriver.collect(list.getChildAt(i), out);
        return out;
    }

    /** Makes a phone account (identity and grade filled in) on the stand-in server through the user SDK. */
    private String register(String phone) {
        UserDataMan users = UserDataMan.getUserDataMan();
        users.sendValidCode(phone, null);
        // The server notes the code it sent, and registration must use it.
        app.waitUntil("the SMS code", () -> app.server.lastCode(phone) != null);
        assertEquals("ok", app.call(l -> users.regUser(phone, "小明", "pw1234", app.server.lastCode(phone), l)));
        // Finds the server's account record whose mobile matches. It fills in grade and type and
        // returns the record's key, the openID that subscriptions use; with no match it fails.
        for (Map.Entry<String, JsonObject> ext : app.server.store().exts.entrySet()) {
            if (phone.equals(ext.getValue().get("mobile").getAsString())) {
                ext.getValue().addProperty("grade", "三年级");
                ext.getValue().addProperty("type", "学生");
                return ext.getKey();
            }
        }
        throw new AssertionError("no account for " + phone);
    }

    /** Registers the phone and signs in with it as the phone login does. */
    private String signIn(String phone) {
        String me = register(phone);
        assertEquals("ok", app.call(l -> UserDataMan.getUserDataMan().loginToTata(phone, "pw1234", l)));
        return me;
    }

    private Object fetch(String id) {
        // app.call hands the query a listener and returns what the listener receives.
        return app.call(l -> StudyDataMan.getInstance().queryDianDuById(id, l));
    }

    /** A subscription the user made earlier, as the server keeps it. */
    private void subscribe(String openId, String bookId) {
        JsonObject f = new JsonObject();
        // The same field names favourites reads back.
        f.addProperty("openID", openId);
        f.addProperty("dianDuId", bookId);
        app.server.store().dianduFavs.add(f);
    }

    /** The parameters of the server's logged calls of one kind. */
    private List<JsonObject> events(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : app.server.store().events) {
            // Each logged call holds its kind and its params object; only the params are kept.
            if (kind.equals(e.get("kind").getAsString())) out.add(e.getAsJsonObject("params"));
        }
        return out;
    }

    private List<String> favourites(String openId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : app.server.store().dianduFavs) {
            if (openId.equals(f.get("openID").getAsString())) ids.add(f.get("dianDuId").getAsString());
        }
        return ids;
    }
}
