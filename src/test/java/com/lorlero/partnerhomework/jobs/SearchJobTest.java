/*
 * Drives the app through AppDriver under Robolectric to test answer-book search end to end. The
 * home bar leads to the search screen, where typed keywords bring hot words, suggestions and paged
 * results, and scanned or typed ISBNs open the results from the scanner. Each test gets a new
 * driver in setUp and stops it in tearDown, and the helpers at the bottom share that driver.
 * startAtHome and openSearch bring it to the search screen, and type and searchKey act on the
 * search field. data, books and lastSearch read the lists on screen and the requests recorded in
 * the server's store. The assertions compare what the screens show with what that store received,
 * such as the filters, page and trace ID of the last search.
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
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.filter.FilterState;
import com.lorlero.partnerhomework.ui.activity.AnswerAlbumActivity;
import com.lorlero.partnerhomework.ui.activity.GestureActivity;
import com.lorlero.partnerhomework.ui.activity.InsertBarCodeActivity;
import com.lorlero.partnerhomework.ui.activity.ScanActivity;
import com.lorlero.partnerhomework.ui.activity.SearchActivity;
import com.lorlero.partnerhomework.ui.activity.SearchResultActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.YearUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormevex.base.http.SuperDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Searching answer books by keyword from the home search bar, and by an ISBN scanned or typed,
 * through the app's screens with the stand-in server behind them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {
    /**
     * One driver per test: it runs the app and holds the server whose store the tests seed before
     * acting and read afterwards.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so each test's driver is stopped.
        app.stop();
    }

    @Test
    public void keywordSearchShowsHotWordsSuggestionsFilteredPagedResultsWithAdsAndOpensTheBook() throws Exception {
        // Adds twelve copies of the store's first book, titled 数学同步训练 第1册 to 第12册, grade 八年级, year
        // 2023, so that the keyword 数学 matches enough books for a second page.
        addBooks(12, "数学同步训练", "八年级", "2023");
        openSearch();
        // Waiting on one hot word first makes sure the server's list has arrived before the whole
        // list is compared in order.
        app.waitUntil("the server's hot words", () -> app.findText("暑假作业") != null);
        assertEquals(titles("七年级数学", "英语", "暑假作业", "语文", "物理"), data(R.id.rv_hot_search));

        type("数学");
        // Typing 数学 fetches suggestions; waiting on one title makes sure the list is filled before
        // its data is read.
        app.waitUntil("the suggestions", () -> app.findText("数学练习册 七年级上册") != null);
        assertTrue(data(R.id.rv_suggest_search).contains("七年级数学"));
        searchKey();
        SearchResultActivity results = (SearchResultActivity) app.current();
        // The keyword is saved to the mKeySearchHistory pref as soon as the search is sent.
        assertEquals("数学", SuperDataMan.getPref("mKeySearchHistory", ""));

        // 14 books match: the first page holds 10, with the search slot's ads at 2 and 7
        app.waitUntil("the first page", () -> books().size() == 10);
        // Twelve rows are the ten books plus two ads; books() leaves the ads out, so both waits
        // are needed to tell the page from its ads.
        app.waitUntil("the in-list ads", () -> data(R.id.rv_book_list).size() == 12);
        assertTrue(isAd(2) && isAd(7));
        ((SmartRefreshLayout) app.findId(R.id.refresh_layout)).autoLoadMore();
        app.advance(1000);
        app.waitUntil("the second page", () -> books().size() == 14);
        // Page numbers travel as strings inside filters, and the second request carries "2".
        assertEquals("2", lastSearch().getAsJsonObject("filters").get("page").getAsString());

        // the year menu narrows the search to the two books of 2024
        app.clickText("年份");
        // tap rather than clickText, so that the 2024 cell's item click reaches the menu's
        // AdapterView.
        tap("2024");
        app.waitUntil("the 2024 books", () -> books().size() == 2);
        assertEquals(titles("数学练习册 七年级上册", "数学暑假作业 七年级"), books());

        app.clickText("数学暑假作业 七年级");
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each started screen is checked once.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertAlbum(album, "1004", "ks");
        // A missing extra would read as the default 0 and fail, so this proves mTargetIdx was set
        // to 2.
        assertEquals(2, album.getIntExtra("mTargetIdx", 0));
        // The album gets the trace ID of the search that produced the row, read here from the last
        // request the server stored.
        assertEquals(lastSearch().get("traceID").getAsString(), album.getStringExtra("mTraceID"));

        // back on the search screen the history shows the keyword; 清空 forgets it
        results.finish();
        app.idle();
        // Finishing the results and then the search screen lets openSearch open a new search
        // screen, which shows the history saved earlier.
        app.current().finish();
        openSearch();
        assertEquals(titles("数学"), data(R.id.rv_search_history));
        app.clickText("清空");
        assertEquals(0, data(R.id.rv_search_history).size());
        // The default "x" makes this check prove the pref was written as an empty string rather
        // than left unset.
        assertEquals("", SuperDataMan.getPref("mKeySearchHistory", "x"));
    }

    @Test
    public void isbnScanAfterTheCameraExplainerFindsTheBookAndTypedDigitsAreChecked() throws Exception {
        // The scan icon sits on the home tab, so this test starts there rather than on the search
        // screen.
        startAtHome();
        app.clickId(R.id.iv_scan);
        // Before the system is asked, the app shows its own camera explainer with
        // R.string.buxangning; 去开启 moves on to the system prompt.
        assertNotNull("the camera explainer", app.findText(RuntimeEnvironment.getApplication().getString(R.string.buxangning)));
        app.clickText("去开启");
        // Answers that system prompt with allow.
        grantCamera(true);
        app.waitUntil("the scanner", () -> app.follow() instanceof ScanActivity);
        assertNotNull(app.findText("扫码搜书"));

        // a product code is not a book's: the scanner says so and scans again a second later
        ZXingView camera = (ZXingView) app.findId(R.id.zxingview);
        camera.decodeQRCode(barcode("6901234567892"));
        assertEquals("请扫描书籍条形码", app.toast());
        // peek leaves the queue as it is: nothing was started for the rejected code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        app.advance(1000);
        // A 978-prefixed EAN-13 whose last digit, 2, completes the weighted sum of the first
        // twelve (108), so it reads as a book's ISBN.
        camera.decodeQRCode(barcode("9787107039812"));
        app.waitUntil("the results for the ISBN", () -> app.follow() instanceof SearchResultActivity);
        // mIntoType 1 marks results opened from a scan; the default 0 would fail the check.
        assertEquals(1, app.current().getIntent().getIntExtra("mIntoType", 0));
        app.waitUntil("the scanned book", () -> books().equals(titles("数学练习册 七年级上册")));
        // The full thirteen digits go to the server as the keyword.
        assertEquals("9787107039812", lastSearch().get("keyword").getAsString());

        // typing the digits after 978 instead
        app.current().finish();
        app.idle();
        // After the results close, the scanner's iv_btn_open_album leads to InsertBarCodeActivity
        // for typing the code.
        app.clickId(R.id.iv_btn_open_album);
        app.waitUntil("InsertBarCodeActivity", () -> app.follow() instanceof InsertBarCodeActivity);
        assertNotNull(app.findText("输入条形码"));
        EditText code = (EditText) app.findId(R.id.et_input_code);
        // Each pair is an input and the toast it must give: empty, nine digits, and ten digits
        // whose last is not the check digit. 978756190328 has the EAN-13 weighted sum 145, so only
        // 5 completes it, which is why …285 is accepted below and …284 is refused.
        String[][] mistakes = {{"", "请填写条形码"}, {"756190328", "请填写正确的条形码"}, {"7561903284", "请填写正确的条形码"}};
        for (String[] m : mistakes) {
            code.setText(m[0]);
            app.clickId(R.id.bt_submit);
            // The input is the failure message, so a failure names the mistake that slipped
            // through; no screen may start for any of them.
            assertEquals(m[0], m[1], app.toast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        }
        code.setText("7561903285");
        app.clickId(R.id.bt_submit);
        app.waitUntil("SearchResultActivity", () -> app.follow() instanceof SearchResultActivity);
        // The typed code must give exactly this one book in the results.
        app.waitUntil("the typed book", () -> books().equals(titles("物理练习册 八年级下册")));
        // with the field untouched, the results' camera icon scans again
        app.clickId(R.id.iv_search_clean_input);
        app.waitUntil("ScanActivity", () -> app.follow() instanceof ScanActivity);
    }

    @Test
    public void emptyOrIllegalKeywordsAreRefusedOnTheSearchScreen() throws Exception {
        openSearch();
        // An empty field is refused with a toast before any request is made.
        searchKey();
        assertEquals("请输入关键词", app.toast());
        // The "!" makes the keyword illegal: the screen stays, nothing goes into the history and
        // the server's store records no search.
        type("abc!");
        searchKey();
        assertEquals("存在非法字符，请重新输入", app.toast());
        app.waitUntil("SearchActivity", () -> app.follow() instanceof SearchActivity);
        assertEquals("", SuperDataMan.getPref("mKeySearchHistory", ""));
        assertTrue(app.server.store().searches.isEmpty());
    }

    @Test
    public void nothingMatchingShowsTheServersRecommendationsWhichOpenAsRecommended() throws Exception {
        openSearch();
        type("化学");
        searchKey();
        RecyclerView recommended = (RecyclerView) app.findId(R.id.rv_suggest_answer);
        // Waiting until the list is shown and holds at least five avoids reading a partly filled
        // adapter.
        app.waitUntil("the recommendations", () -> recommended.isShown() && data(R.id.rv_suggest_answer).size() >= 5);
        // No book rows: the result list stays empty while the recommendations fill.
        assertEquals(0, books().size());
        // most viewed first
        assertEquals("数学练习册 七年级上册", ((BookInfo) data(R.id.rv_suggest_answer).get(0)).getTitle());
        // The footer is only found once the end of the list is laid out, so each check of the wait
        // first advances 16 ms to let frames run after the scroll.
        recommended.scrollToPosition(recommended.getAdapter().getItemCount() - 1);
        app.waitUntil("the footer", () -> {
            app.advance(16);
            return app.findText("没有找到？扫码反馈缺失书籍") != null;
        });
        // Back to the top, so that the first recommendation is on screen for clickText.
        recommended.scrollToPosition(0);
        app.advance(100);
        app.clickText("数学练习册 七年级上册");
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertAlbum(album, "1001", "rec");
        // Recommendations open with mTargetIdx -1 and the source rec, unlike the ks of a result
        // row.
        assertEquals(-1, album.getIntExtra("mTargetIdx", 0));
    }

    @Test
    public void withAGestureLockTheBookOpensOnlyAfterTheRightGesture() throws Exception {
        // A gesture saved in mKeyGesture makes opening a book go through GestureActivity first.
        SuperDataMan.savePref("mKeyGesture", "0148");
        openSearch();
        type("英语");
        searchKey();
        app.waitUntil("the result", () -> books().size() == 1);
        app.clickText("英语同步练习 七年级上册");
        app.waitUntil("GestureActivity", () -> app.follow() instanceof GestureActivity);
        GestureActivity lock = (GestureActivity) app.current();

        // Cells 0, 1, 2 do not match 0148: after 600 ms the lock is still open and nothing has
        // started.
        app.drawGesture(0, 1, 2);
        app.advance(600);
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Cells 0, 1, 4, 8 spell the saved 0148, so the lock finishes at once.
        app.drawGesture(0, 1, 4, 8);
        assertTrue(lock.isFinishing());
        SearchResultActivity results = (SearchResultActivity) app.current();
        // Robolectric does not carry a finished activity's result back, so the lock's result code
        // and intent are handed to the results screen, which then opens the album.
        shadowOf(results).receiveResult(new Intent(results, GestureActivity.class), shadowOf(lock).getResultCode(),
                shadowOf(lock).getResultIntent());
        assertAlbum(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "1002", "ks");
    }

    @Test
    public void filtersNarrowTheSearchAndAreForgottenWhenTheResultsClose() throws Exception {
        openSearch();
        type("七年级");
        searchKey();
        // The keyword 七年级 matches three books before any filter is set.
        app.waitUntil("the seventh-grade books", () -> books().size() == 3);

        // the edition menu publishes once both its groups have a pick
        app.clickText("版本");
        app.clickText("暑假作业");
        app.clickText("北师大版");
        app.waitUntil("the filtered books", () -> books().equals(titles("数学暑假作业 七年级")));
        // Both picks travel in filters as volume and version.
        JsonObject filters = lastSearch().getAsJsonObject("filters");
        assertEquals("暑假作业", filters.get("volume").getAsString());
        assertEquals("北师大版", filters.get("version").getAsString());
        app.clickText("科目");
        // The subject item's text is 语文 with a trailing space, so tap must match it exactly; the
        // subject sent is then compared trimmed.
        tap("语文 ");
        app.waitUntil("no seventh-grade Chinese book", () -> "语文".equals(lastSearch().getAsJsonObject("filters").get("subject").getAsString().trim()));

        // close drives the results screen through pause, stop and destroy, after which the shared
        // FilterState must be empty.
        close(app.current(), R.id.tv_cancel);
        // Joining the three fields gives "" only when each is empty and none is null, since a null
        // would add the text "null".
        assertEquals("", FilterState.getInstance().publisher + FilterState.getInstance().version + FilterState.getInstance().selectedValue);
        // The count before the new search lets the wait tell its request from the earlier ones.
        int before = app.server.store().searches.size();
        app.current().finish();
        openSearch();
        type("七年级");
        searchKey();
        app.waitUntil("the new search", () -> app.server.store().searches.size() > before && books().size() == 3);
        filters = lastSearch().getAsJsonObject("filters");
        // The same joining check shows that the new request carried no volume, version or subject.
        assertEquals("", filters.get("volume").getAsString() + filters.get("version").getAsString() + filters.get("subject").getAsString());
    }

    @Test
    public void theServersListTagsHideVersionsAndTheYearMenuRunsFromNextYearTo2015() throws Exception {
        // The server's filterConfig is changed before the app starts, so the first config it loads
        // carries the list tag 北师大版 and an enabled filter box.
        JsonObject filter = app.server.store().config.getAsJsonObject("filterConfig");
        filter.addProperty("listTagText", "北师大版");
        filter.addProperty("filterBoxEnabled", true);
        openSearch();
        // AdConfigManager.listTagText holding the new tag shows that this config has arrived.
        app.waitUntil("the filter config", () -> "北师大版".equals(AdConfigManager.listTagText));
        type("数学");
        searchKey();
        app.waitUntil("the results", () -> books().size() == 1);
        assertEquals(titles("数学练习册 七年级上册"), books());
        // With that tag set, 数学 yields one book and no version menu is shown.
        assertNull("no version menu", app.findText("版本"));

        List<String> years = YearUtils.getYearList();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(now + 1), years.get(0));
        assertEquals("2015", years.get(years.size() - 1));
        // The list runs from next year down to 2015 with both ends included, so its size is next
        // year minus 2015, plus one.
        assertEquals(now + 1 - 2015 + 1, years.size());
        app.clickText("年份");
        assertNotNull(app.findText("全部年份"));
        assertNotNull(app.findText(String.valueOf(now + 1)));
    }

    @Test
    public void clearingTheKeywordRightAfterTypingHidesTheSuggestions() throws Exception {
        openSearch();
        type("数学");
        // The suggestions show right after typing.
        assertTrue(app.findId(R.id.rv_suggest_search).isShown());
        app.clickId(R.id.iv_clean_input);
        // The real sleep passes the field's 500 ms guard so the clear counts as a new change; the
        // 501 ms of driver time then passes before the suggestions are checked as hidden.
        Thread.sleep(520);
        app.advance(501);
        assertFalse(app.findId(R.id.rv_suggest_search).isShown());
    }

    @Test
    public void anUnreachableServerLeavesTheResultsWithTheNetworkMessage() throws Exception {
        openSearch();
        type("数学");
        // The server stops only after the keyword is typed, so it is the search request that meets
        // no server.
        app.server.stop();
        searchKey();
        app.waitUntil("the network message", () -> app.findText("网络有点差，刷新试试吧~") != null);
        // The toast begins with 加载失败 and may carry more text after it.
        assertTrue(app.toast().startsWith("加载失败"));
    }

    @Test
    public void refusingTheCameraForGoodPointsToTheSettings() throws Exception {
        startAtHome();
        app.clickId(R.id.iv_scan);
        // 暂不 on the explainer writes keyShowCamera false; the default true makes this check prove
        // the write.
        app.clickText("暂不");
        assertFalse(SuperDataMan.getPref("keyShowCamera", true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // the explainer shows once: the search screen's scan icon asks the system straight away
        openSearch();
        app.clickId(R.id.iv_clean_input);
        assertNull(app.findText(RuntimeEnvironment.getApplication().getString(R.string.buxangning)));
        // The explainer is not shown again; the system prompt is answered with deny, which brings
        // up R.string.requestCame2 and its 去设置 button.
        grantCamera(false);
        assertNotNull(app.findText(RuntimeEnvironment.getApplication().getString(R.string.requestCame2)));
        app.clickText("去设置");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // 去设置 opens the app's details page in the system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    // --- helpers: the path to the search screen and what the lists hold ---

    private void startAtHome() {
        // Clearing keyShowUserAgreement lets the launch skip the first-run agreement on the
        // launcher screen.
        SuperDataMan.savePref("keyShowUserAgreement", false);
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        // the server's agreement slot is newer than any accepted one: accept it again
        app.waitUntil("the agreement", () -> app.findText("同意") != null);
        app.clickText("同意");
        // The tag is read from the server's store at this point, so a test that changed it
        // beforehand waits for its own value; the wait ends once AdConfigManager holds it, that is
        // once the config has loaded.
        String tags = app.server.store().config.getAsJsonObject("filterConfig").get("listTagText").getAsString();
        app.waitUntil("this server's filter config", () -> tags.equals(AdConfigManager.listTagText));
    }

    /** Taps the view that closes the screen, then lets the screen go through its end as the system would. */
    private void close(Activity screen, int button) {
        app.clickId(button);
        // The click only marks the screen finishing; Robolectric runs no lifecycle by itself, so
        // pause, stop and destroy are called in the system's order and the screen's teardown has
        // taken effect before the caller checks.
        assertTrue(screen.isFinishing());
        android.app.Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnDestroy(screen);
        app.idle();
    }

    private void openSearch() {
        // The app is only started when the tabs are not current, so a test may call this again
        // after coming back to the tabs.
        if (!(app.current() instanceof TabHomeActivity)) startAtHome();
        app.clickId(R.id.view_search);
        app.waitUntil("the search screen", () -> app.follow() instanceof SearchActivity);
    }

    /** Types into the search field as a user does, after the watcher's 500 ms guard against fast repeats. */
    private void type(String text) throws InterruptedException {
        Thread.sleep(520);
        ((EditText) app.findId(R.id.et_search)).setText(text);
        // Idling lets the screen's reaction to the new text run before the caller looks.
        app.idle();
    }

    /** Presses the keyboard's search key; on the search screen a valid keyword opens the results. */
    private void searchKey() {
        ((EditText) app.findId(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // follow moves the driver to any screen the search key opened; for a refused keyword it
        // stays on the search screen.
        app.follow();
    }

    private List<Object> data(int list) {
        // Copies the adapter's data into a new list, so later page loads do not change what the
        // caller holds; the view must be a RecyclerView with a BaseQuickAdapter.
        return new ArrayList<>(((BaseQuickAdapter<?, ?>) ((RecyclerView) app.findId(list)).getAdapter()).getData());
    }

    /** The titles of the book rows of the result list, ads left out. */
    private List<Object> books() {
        List<Object> out = new ArrayList<>();
        // With no result list on screen yet the list is empty, so waits can poll this before the
        // results screen exists.
        if (app.findId(R.id.rv_book_list) == null) return out;
        for (Object o : data(R.id.rv_book_list)) {
            BookInfo b = (BookInfo) o;
            // A row counts as a book only when all three ad fields are null, since ad rows share
            // the BookInfo type.
            if (b.getTtNativeExpressAd() == null && b.getAdView() == null && b.getSelfNativeResponse() == null) out.add(b.getTitle());
        }
        return out;
    }

    private boolean isAd(int row) {
        // Only the express-ad field is checked, so a row holding one of the other two ad kinds
        // reads as false here.
        return ((BookInfo) data(R.id.rv_book_list).get(row)).getTtNativeExpressAd() != null;
    }

    private static List<Object> titles(Object... t) {
        List<Object> l = new ArrayList<>();
        // Items are typed as Object so the list can equal what books() and data() return under
        // List.equals, which compares elements in order.
        for (Object o : t) l.add(o);
        return l;
    }

    private JsonObject lastSearch() {
        List<JsonObject> s = app.server.store().searches;
        // The latest request the server recorded; callers wait for their search first, since an
        // empty store has no last element.
        return s.get(s.size() - 1);
    }

    private void addBooks(int n, String title, String grade, String year) {
        for (int i = 1; i <= n; i++) {
            // deepCopy leaves the store's first book unchanged while each copy gets its own
            // fields; the ids run from 91 to 9 followed by n, 912 for twelve copies.
            JsonObject b = app.server.store().books.get(0).deepCopy();
            b.addProperty("id", "9" + i);
            b.addProperty("title", title + " 第" + i + "册");
            b.addProperty("grade", grade);
            b.addProperty("year", year);
            // Every copy gets an empty code and 0 views, whatever the first book held.
            b.addProperty("code", "");
            b.addProperty("views", 0);
            app.server.store().books.add(b);
        }
    }

    private static void assertAlbum(Intent album, String bookId, String sourceType) {
        assertNotNull("an activity was started", album);
        // The started intent must target AnswerAlbumActivity and carry the book id in mAnswerId
        // and the source in mSourceType.
        assertEquals(AnswerAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(bookId, album.getStringExtra("mAnswerId"));
        assertEquals(sourceType, album.getStringExtra("mSourceType"));
    }

    /** Taps a text; in a grid or list of the filter menus the tap lands on the item, as a finger's would. */
    private void tap(String text) {
        View v = app.findText(text);
        assertNotNull("no view shows " + text, v);
        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            app.idle();
        } else {
            // Outside an AdapterView, a plain click on the text is enough.
            app.clickText(text);
        }
    }

    /** The system's camera permission prompt, answered. */
    private void grantCamera(boolean allow) {
        Activity a = app.current();
        // The last permission request the screen made; a single result is passed back, so one
        // permission is expected in it.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertNotNull("the system was asked", asked);
        // Only an allow is granted on the application as well, so a later permission check by the
        // screen agrees with the answer given.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        app.idle();
    }

    /** An EAN-13 barcode as the camera would see it: black bars on white with a quiet zone. */
    private static Bitmap barcode(String digits) throws Exception {
        // The writer scales the code to 380 by 160 pixels, and each matrix cell becomes one opaque
        // black or white pixel for the decoder.
        BitMatrix m = new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, 380, 160);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        return b;
    }
}
