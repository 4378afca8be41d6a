/*
 * Runs the composition and word-lookup screens end to end under Robolectric with native graphics,
 * driving them through AppDriver against its test server. setUp launches to the tabs and dismisses
 * the agreement and the home popup; each test then opens a level's list, its search or the
 * translate screen from home. rows reads the list adapter's count, pick taps cells of a filter
 * panel, search types into et_search and fires the IME action, and back presses back and idles.
 * The tests combine these to check paging, filters, the per-level search history, the composition
 * text, word lookup with audio, and retries against a socket that drops each connection.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.ui.activity.ComContentActivity;
import com.lorlero.partnerhomework.ui.activity.ComSearchActivity;
import com.lorlero.partnerhomework.ui.activity.CompositionActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.TranslateActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormevex.base.http.SuperDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** Compositions (list, filter menus, paging, search with its history per level, text) and word lookup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompositionJobTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        SuperDataMan.savePref("keyShowUserAgreement", false);
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        app.waitUntil("the home header", () -> app.findId(R.id.rl_composition_primary) != null);
        // the updated agreement comes up over the tabs: accept it; then close the home interstitial
        app.advance(1000);
        // Each is tapped only if it is on screen after that second; neither is required.
        if (app.findText("同意") != null) app.clickText("同意");
        if (app.findText("×") != null) app.clickText("×");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void primaryCompositionsPageFilterSearchAndRead() throws Exception {
        app.clickId(R.id.rl_composition_primary);
        app.waitUntil("CompositionActivity", () -> app.follow() instanceof CompositionActivity);
        app.waitUntil("the first page", () -> app.findText("我的妈妈") != null);
        assertEquals("小学作文", app.text(R.id.tv_navigation_title));
        // The server's first page holds 10 of the primary compositions.
        assertEquals(10, rows());
        // load more appends the server's second page: 12 primary compositions in all
        ((SmartRefreshLayout) app.findId(R.id.refreshLayout)).autoLoadMore();
        app.advance(1000);
        app.waitUntil("the second page", () -> rows() == 12);

        app.clickText("年级");
        pick("四年级");
        // Picking the fourth grade reloads the list with that grade's 3 compositions.
        app.waitUntil("the grade's compositions", () -> rows() == 3);
        assertNotNull(app.findText("秋天的雨"));
        assertNull(app.findText("我的妈妈"));
        app.screenshot("job13-list");

        // the search returns its keyword; the list keeps the grade and adds the keyword
        app.clickId(R.id.iv_action);
        Activity search = app.follow();
        assertTrue(search instanceof ComSearchActivity);
        search("桂花");
        app.returnResult(search);
        app.waitUntil("the keyword's compositions", () -> rows() == 1 && app.findText("校园里的桂花树") != null);

        app.clickText("校园里的桂花树");
        app.waitUntil("ComContentActivity", () -> app.follow() instanceof ComContentActivity);
        app.waitUntil("the text", () -> app.text(R.id.tv_content).startsWith("我们学校的操场边有一棵桂花树"));
        assertEquals("校园里的桂花树", app.text(R.id.tv_title));
        assertEquals("四年级", app.text(R.id.tv_grade));
        assertEquals("植物", app.text(R.id.tv_theme));
        // The word count is shown as text, so it is compared as "112".
        assertEquals("112", app.text(R.id.tv_word_num));
        app.screenshot("job13-content");
    }

    @Test
    public void wordCountMenuSendsItsRangeAndAnEmptyRangeSaysNothingFound() {
        app.clickId(R.id.rl_composition_junior);
        app.follow();
        app.waitUntil("the junior list", () -> rows() == 2);
        app.clickText("字数");
        pick("200-399");
        app.waitUntil("200 to 399 words", () -> rows() == 1 && app.findText("那一次，我真感动") != null);
        // The filter tab now shows the picked range as its label, so the next tap is on that
        // label.
        app.clickText("200-399");
        pick("1000以上");
        // An empty range shows the nothing-found text.
        app.waitUntil("nothing found", () -> app.findText("没有搜到您想要的作文") != null);
        app.clickText("1000以上");
        pick("全部字数");
        app.waitUntil("every word count again", () -> rows() == 2);
    }

    @Test
    public void searchChecksTheKeywordAndKeepsAHistoryPerLevel() {
        app.clickId(R.id.rl_composition_primary);
        app.follow();
        app.clickId(R.id.iv_action);
        Activity search = app.follow();
        search("");
        assertEquals("请输入关键词", app.toast());
        // A keyword with a punctuation mark is refused and the search screen stays open.
        search("作文!");
        assertEquals("存在非法字符，请重新输入", app.toast());
        assertFalse(search.isFinishing());
        search("小花猫");
        app.returnResult(search);
        app.waitUntil("the keyword's composition", () -> rows() == 1);

        app.clickId(R.id.iv_action);
        app.follow();
        app.waitUntil("the primary history", () -> app.findText("小花猫") != null);
        // Two backs close the search screen and then the list, returning home.
        back();
        back();
        app.clickId(R.id.rl_composition_senior);
        app.follow();
        app.clickId(R.id.iv_action);
        app.follow();
        assertNull("the senior level has its own history", app.findText("小花猫"));
        back();
        back();

        app.clickId(R.id.rl_composition_primary);
        app.follow();
        app.clickId(R.id.iv_action);
        app.follow();
        assertNotNull(app.findText("小花猫"));
        app.clickId(R.id.ll_delete_all);
        // Clearing removes the entry from the screen at once, and reopening below shows it stays
        // cleared.
        assertNull(app.findText("小花猫"));
        back();
        app.clickId(R.id.iv_action);
        app.follow();
        assertNull("the cleared history stays empty", app.findText("小花猫"));
    }

    @Test
    public void wordLookupShowsPhoneticsMeaningsAndPlaysBothAccents() throws Exception {
        app.clickId(R.id.rl_translate);
        app.waitUntil("TranslateActivity", () -> app.follow() instanceof TranslateActivity);
        app.clickId(R.id.tv_search);
        assertEquals("请输入关键词", app.toast());

        search("apple");
        // The UK phonetic shows up somewhere on screen; the US one is in tv_word_us.
        app.waitUntil("the word", () -> app.findText("ˈæpl") != null);
        assertEquals("apple", app.text(R.id.tv_word));
        assertEquals("ˈæpəl", app.text(R.id.tv_word_us));
        assertNotNull(app.findText("n. 苹果；苹果树"));
        app.screenshot("job14-word");

        // A one-slot array lets the create listener hand back the player the app creates.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        for (String accent : new String[]{"uk", "us"}) {
            String url = app.server.url() + "/files/audio/apple_" + accent + ".wav";
            // Registers each URL with the media shadow, 800 ms long with no preparation delay, so
            // the shadow player can load it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(800, 0));
            app.clickId(accent.equals("uk") ? R.id.iv_word_uk : R.id.iv_word_us);
            // Playing means the latest created player is STARTED on this accent's URL.
            app.waitUntil(accent + " audio playing", () -> player[0] != null
                    && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED
                    && DataSource.toDataSource(url).equals(shadowOf(player[0]).getDataSource()));
        }
    }

    @Test
    public void aWordTheDictionaryLacksFallsBackToItsTranslation() {
        app.clickId(R.id.rl_translate);
        app.follow();
        search("good morning");
        app.waitUntil("the translation", () -> "早上好".equals(app.text(R.id.tv_word)));
        // Without a dictionary entry the phonetics, the US play button and the meanings list stay
        // hidden.
        assertFalse(app.findId(R.id.tv_word_uk).isShown());
        assertFalse(app.findId(R.id.iv_word_us).isShown());
        assertFalse(app.findId(R.id.rv_word_meaning).isShown());
    }

    @Test
    public void aFailedLookupIsRetriedFourTimesThenReported() throws Exception {
        app.clickId(R.id.rl_translate);
        app.follow();
        // a port that takes each connection and drops it, counting them
        AtomicInteger tries = new AtomicInteger();
        try (ServerSocket dead = new ServerSocket(0)) {
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket s = dead.accept()) {
                        // Each accepted connection is counted and closed at once.
                        tries.incrementAndGet();
                    } catch (Exception e) {
                        // accept throws once the try below closes the socket, which ends the
                        // thread.
                        return;
                    }
                }
            });
            // A daemon thread cannot keep the JVM alive if it never ends.
            t.setDaemon(true);
            t.start();
            System.setProperty("partnerhomework.server", "http://127.0.0.1:" + dead.getLocalPort());
            search("apple");
            app.waitUntil("the failure", () -> String.valueOf(app.toast()).startsWith("查询失败"));
            // One first try plus four retries makes 5 connections before the failure toast.
            assertEquals(5, tries.get());
        }
        // the next search starts with a full retry budget and reaches the server again
        System.setProperty("partnerhomework.server", app.server.url());
        search("book");
        app.waitUntil("the word", () -> "bʊk".equals(app.text(R.id.tv_word_uk)));
    }

    private void search(String word) {
        EditText et = (EditText) app.findId(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs the queued work the search started before the caller checks the screen.
        app.idle();
    }

    /** Taps a cell of an open filter panel (a grid's cell reaches the grid's item listener). */
    private void pick(String text) {
        View cell = app.findText(text);
        assertNotNull("no cell " + text + " in " + app.texts(), cell);
        // A cell inside an AdapterView is clicked through performItemClick, passing its position
        // and item id.
        if (cell.getParent() instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) cell.getParent();
            int i = grid.getPositionForView(cell);
            grid.performItemClick(cell, i, grid.getItemIdAtPosition(i));
        } else {
            app.clickText(text);
        }
        app.idle();
    }

    private void back() {
        app.current().onBackPressed();
        app.idle();
    }

    private int rows() {
        RecyclerView rv = (RecyclerView) app.findId(R.id.rv_com_list);
        // Gives -1 when the list is not on screen or has no adapter yet, so waits on a count keep
        // polling.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

}
