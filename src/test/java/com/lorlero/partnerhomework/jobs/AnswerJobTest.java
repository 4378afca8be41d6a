/*
 * Drives the whole app under Robolectric through an AppDriver, from launch to the tabs, through
 * search to a book's album and its page viewer. It checks what reaches the driver's test server
 * (reading progress, favorites and feedback reports), the device's HomeworkDb and the preference
 * cache. Each test first calls enterTabs, then openBook, which goes through the search screen and
 * the results to the album; tapping a page number starts the viewer, and app.follow moves the
 * driver onto it. The favorites and progress helpers filter the server's stored JSON records by
 * openID and bookId, so assertions read server state rather than the screen. Some tests point the
 * system property partnerhomework.server at a dead address to make saves fail, and must point it
 * back at app.server.url() before later steps.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.ui.activity.AnswerAlbumActivity;
import com.lorlero.partnerhomework.ui.activity.SearchActivity;
import com.lorlero.partnerhomework.ui.activity.SearchResultActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.ViewPagerActivity;
import com.lorlero.partnerhomework.ui.dialog.LoginDialog;
import com.lorlero.partnerhomework.ui.dialog.ShareAnswerDialog;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.user.UserDataMan;

import base.db.sql.BaseDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** A book's answer pages, collecting it, reporting a page, sharing it; reached by search from home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnswerJobTest {
    /**
     * The book's full title in the results; it is clicked to open the album and then checked among
     * the album's header texts.
     */
    private static final String MATH = "数学练习册 七年级上册";
    private AppDriver app;

    @Before
    public void setUp() {
        // a new process: the database of an earlier test is gone
        ReflectionHelpers.setStaticField(BaseDbHelper.class, "database", null);
        // Both statics are nulled before the driver is built, so the app opens its database afresh
        // instead of reusing one left by the last test.
        ReflectionHelpers.setStaticField(HomeworkDb.class, "instance", null);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stopping the driver after each test lets the next setUp start from a new AppDriver.
        app.stop();
    }

    @Test
    public void theAlbumShowsTheBookAndOpensItsPagesWithAdPagesThenFramesThePageLastRead() {
        enterTabs();
        openBook("数学练习册", MATH);
        assertTrue(app.texts().containsAll(Arrays.asList(MATH, "七年级", "数学", "人教版", "作业伙伴", "解析共4页")));
        // Takes every text from the related header to the end, so index 0 is the header itself and
        // index 1 is the first related book.
        List<String> related = app.texts().subList(app.texts().indexOf("相关推荐"), app.texts().size());
        assertEquals("the related books, same grade and subject first", 1, related.indexOf("数学暑假作业 七年级"));
        assertEquals(2, related.indexOf("英语同步练习 七年级上册"));

        app.clickText("1");
        ViewPagerActivity viewer = (ViewPagerActivity) app.follow();
        // the config's picArray [1, 3] puts the detail slot's creative after pages 1 and 3
        app.waitUntil("the first ad page", () -> pageTabs().size() == 5);
        // Four answer pages plus the first ad page make five indicator tabs before the first
        // swipe.
        swipe(1);
        assertNotNull(app.findText("错题本"));
        // The second ad tab only comes once the viewer has been swiped further on, so the
        // indicator grows to 4 pages plus 2 ads, 6 tabs.
        swipe(1);
        swipe(1);
        app.waitUntil("the second ad page", () -> pageTabs().size() == 6);

        // A guest leaves at once; the progress lookup below uses the guest openID "y".
        app.clickText("返回");
        assertNull("a guest is not asked to collect", app.findText("收藏到首页，查看答案更方便哦"));
        assertTrue(viewer.isFinishing());
        app.waitUntil("the progress on the server", () -> progress("y", "1001") != null);
        // idx is the last page shown, 3 here, and the first viewSeq entry lists the pages seen in
        // order, "1,2,3", without the ad pages.
        assertEquals(3, progress("y", "1001").get("idx").getAsInt());
        assertEquals("1,2,3", progress("y", "1001").getAsJsonArray("viewSeq").get(0).getAsString());
        // Hands the viewer's result back to the album, which then frames the thumbnail of the last
        // page read.
        app.returnResult(viewer);
        assertEquals("3", framedPage());
    }

    @Test
    public void progressThatCouldNotBeSavedIsSentAtTheNextStartAndTheBookOpensAtThatPage() throws Exception {
        enterTabs();
        openBook("数学练习册", MATH);
        app.clickText("4");
        ViewPagerActivity viewer = (ViewPagerActivity) app.follow();
        // Port 1 on localhost refuses the connection, so the save made on leaving fails and the
        // progress falls back to the preference cache checked below.
        System.setProperty("partnerhomework.server", "http://127.0.0.1:1");
        app.clickText("返回");
        assertTrue(viewer.isFinishing());
        Thread.sleep(300); // the refused connection fails the save at once
        app.idle();
        assertTrue(app.server.store().progress.isEmpty());
        // The cache keeps both values as strings: book "1001" and page "4".
        assertEquals("1001", SuperDataMan.getPref("mKeySaveShowBookCacheAnswerId", ""));
        assertEquals("4", SuperDataMan.getPref("mKeySaveShowBookCacheIdx", ""));

        // With the test server back, the next start sends the cached progress and empties the
        // cache; the "?" default shows the key is still there but set to empty.
        System.setProperty("partnerhomework.server", app.server.url());
        enterTabs();
        app.waitUntil("the kept progress on the server", () -> progress("y", "1001") != null);
        assertEquals(4, progress("y", "1001").get("idx").getAsInt());
        app.waitUntil("the cache emptied", () -> SuperDataMan.getPref("mKeySaveShowBookCacheAnswerId", "?").isEmpty());
        openBook("数学练习册", MATH);
        assertEquals("4", framedPage());
    }

    @Test
    public void collectingAddsTheBookOnTheServerAndTheDeviceAndEveryScreenShowsIt() {
        // The returned id is the openID that the favorites and progress helpers filter by below.
        String me = app.signIn("13800000101", "小明");
        enterTabs();
        AnswerAlbumActivity album = openBook("数学练习册", MATH);
        app.clickText("1");
        ViewPagerActivity viewer = (ViewPagerActivity) app.follow();
        app.clickText("收藏到书单");
        app.waitUntil("the collected label", () -> app.findText("已收藏") != null);
        assertEquals("收藏成功", app.toast());
        // Collecting counts only when the book is in the server's list for this user and also in
        // the device's HomeworkDb.
        assertEquals(Arrays.asList("1001"), favorites(me));
        assertTrue(HomeworkDb.getInstance().exists("1001", me));

        // a collected book is left without a question, and the results show it collected
        app.clickText("返回");
        assertTrue(viewer.isFinishing());
        // onBackPressed is called on the album directly, returning to the results, which now label
        // the book collected.
        album.onBackPressed();
        assertTrue(app.current() instanceof SearchResultActivity);
        assertTrue(app.texts().contains("已收藏"));

        // opened again it shows as collected, without ad pages; tapping it uncollects
        openFromResults(MATH);
        app.clickText("1");
        app.follow();
        // After 500 ms any ad page would already have joined the indicator, so exactly 4 tabs
        // means none was added.
        app.advance(500);
        assertNotNull(app.findText("已收藏"));
        assertEquals(4, pageTabs().size());
        app.clickText("已收藏");
        app.waitUntil("the label back", () -> app.findText("收藏到书单") != null);
        assertEquals("取消收藏成功", app.toast());
        assertTrue(favorites(me).isEmpty());
        assertFalse(HomeworkDb.getInstance().exists("1001", me));
    }

    @Test
    public void leavingAnUncollectedBookAsksToCollectIt() {
        String me = app.signIn("13800000111", "小红");
        enterTabs();
        openBook("数学练习册", MATH);
        app.clickText("2");
        ViewPagerActivity viewer = (ViewPagerActivity) app.follow();
        app.clickText("返回");
        assertNotNull(app.findText("收藏到首页，查看答案更方便哦"));
        app.clickText("确定");
        // the label turns at once; the book is the user's once the server's answer is in the device's list too
        app.waitUntil("the book collected", () -> favorites(me).contains("1001") && HomeworkDb.getInstance().exists("1001", me));
        assertFalse("the screen stays", viewer.isFinishing());
        assertNotNull(app.findText("已收藏"));

        // Uncollecting first means leaving asks the question again; cancelling then finishes the
        // viewer without collecting.
        app.clickText("已收藏");
        app.waitUntil("the book uncollected", () -> favorites(me).isEmpty());
        app.clickText("返回");
        app.clickText("取消");
        assertTrue(viewer.isFinishing());
        assertTrue(favorites(me).isEmpty());
        app.waitUntil("the progress on the server", () -> progress(me, "1001") != null);
        // Progress is still saved after the cancelled prompt, at page 2, the page that was opened.
        assertEquals(2, progress(me, "1001").get("idx").getAsInt());
    }

    @Test
    public void collectingSignedOutAsksToSignIn() {
        enterTabs();
        openBook("数学练习册", MATH);
        app.clickText("1");
        app.follow();
        // Signed out, the collect tap only shows a toast and the login dialog.
        app.clickText("收藏到书单");
        assertEquals("您还未登录", app.toast());
        assertTrue(showing(LoginDialog.class));
        // Half a second later the server still holds no favorite and the label has not changed.
        app.advance(500);
        assertTrue(app.server.store().favorites.isEmpty());
        assertNotNull(app.findText("收藏到书单"));
    }

    @Test
    public void eachReportReasonReachesTheServerWithItsCodeAndCancelSendsNothing() {
        enterTabs();
        openBook("数学练习册", MATH);
        app.clickText("1");
        app.follow();
        String[] reasons = {"答案图片不清晰", "答案与书不符", "答案有错误", "答案不完整"};
        // Reason i is sent as code i + 1, so the first reason is "1" and the fourth is "4"; each
        // pass waits for exactly that many reports before reading the newest.
        for (int i = 0; i < reasons.length; i++) {
            int sent = i + 1;
            app.clickText("反馈");
            app.clickText(reasons[i]);
            app.waitUntil("the report", () -> app.server.store().feedback.size() == sent);
            JsonObject report = app.server.store().feedback.get(i);
            assertEquals("1001", report.get("answerID").getAsString());
            assertEquals(String.valueOf(sent), report.get("content").getAsString());
        }
        app.waitUntil("the answer", () -> "反馈成功".equals(app.toast()));
        // The cancel case must leave the count at 4 even after 500 ms of clock.
        app.clickText("反馈");
        app.clickText("取消");
        assertFalse(showing(com.lorlero.partnerhomework.ui.dialog.FeedbackDialog.class));
        app.advance(500);
        assertEquals(4, app.server.store().feedback.size());
    }

    @Test
    public void shareSendsTheBooksLinkToWeChatAndQqButNotForABookShownAsAWebPage() {
        enterTabs();
        openBook("数学练习册", MATH);
        // The album's share button and the viewer's both share a link ending in answerID=1001.
        app.clickText("分享");
        assertTrue(sharedUrl().endsWith("answerID=1001"));
        app.clickText("取消");
        app.clickText("1");
        app.follow();
        app.clickText("分享");
        assertTrue(sharedUrl().endsWith("answerID=1001"));

        // the WeChat SDK hands the link to the WeChat app; with no WeChat installed it says the send failed
        app.clickText("朋友圈");
        // The SDK's send shows up as a started activity whose extras carry the page URL.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertTrue(String.valueOf(toWeChat.getExtras().get("_wxwebpageobject_webpageUrl")).endsWith("answerID=1001"));
        // checkActivities(true) makes Robolectric throw when a started activity cannot be
        // resolved, so with no WeChat app the next send fails and is logged.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Clearing the log means only the friend share's messages are searched.
        ShadowLog.clear();
        app.clickText("微信好友");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("send fail")));

        app.clickText("QQ好友");
        assertEquals("分享成功", app.toast());
        // Resetting the toasts makes the second check read the QQ zone's own toast, not the one
        // left from before.
        ShadowToast.reset();
        app.clickText("QQ空间");
        assertEquals("分享成功", app.toast());
    }

    @Test
    public void aBookShownAsAWebPageHasNothingToShare() {
        // Giving the third book a linkURL makes the album show it in the web view instead of the
        // scrolling page list.
        app.server.store().books.get(2).addProperty("linkURL", "/files/books/1003/1.png");
        enterTabs();
        openBook("语文配套练习", "语文配套练习 三年级上册");
        assertTrue(app.findId(R.id.wv_answer).isShown());
        assertFalse(app.findId(R.id.nsv_answer).isShown());
        app.clickText("分享");
        assertFalse(showing(ShareAnswerDialog.class));
    }

    // --- helpers of this class ---

    /** Launches the app from its launcher, accepting the agreement when asked, past the splash to the tabs. */
    private void enterTabs() {
        SuperDataMan.savePref("keyShowUserAgreement", false);
        // An empty accepted time means the agreement has not been accepted in this run, so it is
        // expected once; a second enterTabs in the same test finds the time set and skips it.
        boolean asked = SuperDataMan.getPref("keyShowAgreementTime", "").isEmpty();
        app.launch();
        // follow is polled until the driver is past the splash and on the tabs.
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        if (asked) {
            // the agreement comes again when the server's version is newer than the one accepted
            app.waitUntil("the agreement", () -> app.findText("同意") != null);
            app.clickText("同意");
        }
    }

    /** Searches the keyword from the home tab's search bar and opens the book from the results. */
    private AnswerAlbumActivity openBook(String keyword, String title) {
        app.clickId(R.id.view_search);
        app.waitUntil("SearchActivity", () -> app.follow() instanceof SearchActivity);
        EditText box = (EditText) app.findId(R.id.et_search);
        box.setText(keyword);
        // Fires the keyboard's search action, as pressing search on the IME would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitUntil("SearchResultActivity", () -> app.follow() instanceof SearchResultActivity);
        return openFromResults(title);
    }

    private AnswerAlbumActivity openFromResults(String title) {
        app.waitUntil("the book in the results", () -> app.findText(title) != null);
        app.clickText(title);
        app.waitUntil("the album", () -> app.follow() instanceof AnswerAlbumActivity);
        // The album is ready when the page-count text shows or, for a book shown as a web page,
        // when the web view is shown.
        app.waitUntil("the book", () -> app.texts().stream().anyMatch(t -> t.startsWith("解析共"))
                || app.findId(R.id.wv_answer).isShown());
        return (AnswerAlbumActivity) app.current();
    }

    /** The book ids in the user's list on the server. */
    private List<String> favorites(String openId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : app.server.store().favorites) {
            // Records of other users are skipped; a book stored twice for one user would be listed
            // twice.
            if (openId.equals(f.get("openID").getAsString())) ids.add(f.get("bookId").getAsString());
        }
        return ids;
    }

    /** The reading progress the server keeps for the user and book, or null. */
    private JsonObject progress(String openId, String bookId) {
        // Returns the first record that matches both ids.
        for (JsonObject p : app.server.store().progress) {
            if (openId.equals(p.get("openID").getAsString()) && bookId.equals(p.get("bookId").getAsString())) return p;
        }
        return null;
    }

    /** The number on the album's framed thumbnail, or null. */
    private String framedPage() {
        RecyclerView strip = (RecyclerView) app.findId(R.id.rv_answer_album);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            // The framed thumbnail is the child whose background is a ColorDrawable in the
            // highlight color; only children the strip has laid out are checked, so a thumbnail
            // scrolled out of view gives null.
            if (item.getBackground() instanceof ColorDrawable && ((ColorDrawable) item.getBackground()).getColor()
                    == app.current().getResources().getColor(R.color.highlight_color)) {
                return ((TextView) item.findViewById(R.id.tv_album_page_idx)).getText().toString();
            }
        }
        return null;
    }

    /** The page numbers of the viewer's indicator, ad pages included. */
    private List<String> pageTabs() {
        List<String> out = new ArrayList<>();
        // Gathers the indicator's texts, one per tab, into the list.
        AppDriver.collect(app.findId(R.id.magic_indicator), out);
        return out;
    }

    private boolean showing(Class<? extends DialogFragment> dialog) {
        // Dialogs are found by their simple class name as the fragment tag; one that is gone or
        // dismissed counts as not showing.
        DialogFragment d = (DialogFragment) ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag(dialog.getSimpleName());
        return d != null && d.getDialog() != null && d.getDialog().isShowing();
    }

    /** The link the share dialog on screen shares. */
    private String sharedUrl() {
        assertTrue(showing(ShareAnswerDialog.class));
        // The link comes from the dialog fragment's "url" argument, not from any text on screen.
        return ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag(ShareAnswerDialog.class.getSimpleName()).getArguments().getString("url");
    }

    /** Drags the page viewer by a finger: to the next page (1) or the one before (-1). */
    private void swipe(int direction) {
        View pager = app.findId(R.id.rv_viewpager);
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Five points from 80% to 20% of the width, 10 ms apart: DOWN at the first, MOVE between,
        // UP at the last; for -1 the fractions are mirrored, from 20% to 80%.
        float[] xs = {0.8f, 0.65f, 0.5f, 0.35f, 0.2f};
        for (int k = 0; k < xs.length; k++) {
            float x = w * (direction > 0 ? xs[k] : 1 - xs[k]);
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + k * 10L, action, x, y, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
        // A second of clock lets the pager settle on its new page.
        app.advance(1000);
    }
}
