/*
 * Drives the practice flow end to end through AppDriver under Robolectric: each test opens the
 * practice tab, picks a unit and a knowledge point, and answers questions by tapping their visible
 * text. Each test then checks both what the screens show and what records app.server.store() ends
 * up holding. Whenever the app shows its login dialog, signInAtTheGate gets past it with the
 * account that signUp registered. wrongOf reads the server's wrong-question list, filtered by the
 * openId that signUp returns. Tests that need extra questions or points add them to the store
 * before the practice screens are opened. The finder helpers walk every window's view tree, so
 * text in dialogs and popup panels is found as well.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.ui.activity.PhoneLoginActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeDetailActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeReportActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeStairActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.WrongPracticeActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.user.UserDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Practice (textbook, unit, difficulty, answers, report) and the wrong-question book, from the
 * practice tab with the stand-in server; collecting, submitting and the wrong book sit behind sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobTest {
    /**
     * One fixed phone account: signUp registers it, and signInAtTheGate types the same phone and
     * password into the login form.
     */
    private static final String PHONE = "13800138000", PWD = "secret1";
    /**
     * A new driver is built before each test and stopped after it; the kept-choice test also swaps
     * in a second driver partway through.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so each driver is stopped before the next
        // test builds its own.
        app.stop();
    }

    @Test
    public void practiceFromTheTabEndsInAReportAndPutsTheWrongAnswersInTheBook() throws Exception {
        // The user is registered but not signed in, so the first submit below runs into the login
        // gate.
        String me = signUp();
        openPracticeTab();
        // No textbook has been chosen yet, so this is the version the tab shows by default, along
        // with its unit list.
        assertEquals("当前版本：数学  人教版  七年级上册", app.text(R.id.tv_info));
        assertNotNull(app.findText("第二章 整式的加减"));
        startPractice("第一章 有理数", "正数和负数");
        // This point has two questions, so the counter starts at 1/2.
        assertEquals("1/2", app.text(R.id.tv_navigation_title));

        // the first question (answer B) answered C: the answer and analysis show, then the next question
        app.clickText("C");
        assertNotNull(app.findText("答案：B"));
        // The move to the next question only happens after the clock is advanced; without this the
        // title would still read 1/2.
        app.advance(600);
        assertEquals("2/2", app.text(R.id.tv_navigation_title));
        // On the last question, the next button's label turns into the submit label.
        assertEquals("提交", app.text(R.id.tv_next));

        // submitting asks for sign-in first
        app.clickText("提交");
        signInAtTheGate();
        // After sign-in the user is back on the same practice screen, with the first answer still
        // in place.
        assertTrue(app.current() instanceof PracticeDetailActivity);

        // the second one is left open: asked to confirm, 取消 keeps the practice
        app.clickText("提交");
        assertNotNull(app.findText("还有题目未作答，确定提交吗？"));
        app.clickText("取消");
        // Cancelling the confirmation leaves the practice screen current, and the second question
        // still unanswered.
        app.waitUntil("PracticeDetailActivity", () -> app.follow() instanceof PracticeDetailActivity);

        // answered right (C), then submitted from the answer sheet
        app.clickText("C");
        app.advance(600);
        assertEquals("2/2", app.text(R.id.tv_navigation_title));
        app.clickText("答题卡");
        app.clickText("交卷");
        app.waitUntil("the report", () -> app.follow() instanceof PracticeReportActivity);
        // One of the two answers is right: the first question was answered wrong and the second
        // right.
        assertEquals("1", app.text(R.id.tv_right_practice_count));
        assertEquals("共2题", app.text(R.id.tv_practice_count));
        assertEquals("难度：较易", app.text(R.id.tv_difficulty));
        // The elapsed time depends on the run, so only its form is checked: digits followed by the
        // seconds unit.
        assertTrue(app.text(R.id.tv_time).matches("时间：\\d+秒"));
        app.screenshot("practice_report");

        // the wrong answer went to the user's wrong-question book as "id-letter"
        app.waitUntil("the wrong answer stored", () -> wrongOf(me).size() == 1);
        assertEquals("e2", wrongOf(me).get(0).get("exerciseId").getAsString());
        assertEquals("C", wrongOf(me).get(0).get("choice").getAsString());

        // the review shows every answer with its analysis
        app.clickText("查看解析");
        app.waitUntil("PracticeDetailActivity", () -> app.follow() instanceof PracticeDetailActivity);
        // The review opens on the first question and now shows its answer line, as it did right
        // after answering.
        assertNotNull(app.findText("答案：B"));
    }

    @Test
    public void aChosenSubjectVersionAndGradeIsKeptAndLoadsItsUnits() throws Exception {
        // No signUp here: switching the textbook works without an account.
        openPracticeTab();
        app.clickText("切换教材");
        app.waitUntil("the subjects", () -> app.follow() != null && app.findText("中学") != null);
        assertNotNull(app.findText("小学"));
        // 数学 of 中学, listed below 小学
        clickNth(-1, "数学");
        // Each follow() moves the driver on to the screen that the tap opened: subject, then
        // version, then grade.
        app.follow();
        app.clickText("人教版");
        app.follow();
        app.clickText("七年级下册");
        app.waitUntil("back on the tab with the new units", () -> app.follow() instanceof TabHomeActivity
                && app.findText("第五章 相交线与平行线") != null);
        assertEquals("当前版本：数学  人教版  七年级下册", app.text(R.id.tv_info));
        // The old grade's units are gone from the list, not just pushed down by the new ones.
        assertNull(app.findText("第一章 有理数"));

        // kept: a new start of the tab reads the same choice
        app.stop();
        // A fresh driver for the same test; any text it shows can only come from what the app
        // saved before the first driver was stopped.
        app = new AppDriver();
        openPracticeTab();
        assertEquals("当前版本：数学  人教版  七年级下册", app.text(R.id.tv_info));
        app.waitUntil("the kept choice's units", () -> app.findText("第五章 相交线与平行线") != null);
    }

    @Test
    public void anotherGroupPagesThroughTheQuestionsUntilNoneAreLeft() throws Exception {
        // 12 more questions of 中等 for one point: 13 in all, a page of 10, then 3, then none
        for (int i = 1; i <= 12; i++) {
            // A deep copy, so changing the id, point and difficulty leaves the original exercise
            // untouched; the ids run p1 to p12.
            JsonObject e = app.server.store().exercises.get(0).deepCopy();
            e.addProperty("id", "p" + i);
            e.addProperty("thrknowID", "k1022");
            e.addProperty("difficulty", "中等");
            app.server.store().exercises.add(e);
        }
        String me = signUp();
        openPracticeTab();
        app.clickText("第二章 整式的加减");
        // The second 去练习 on the expanded unit opens the point that the copies were attached to.
        clickNth(1, "去练习");
        app.follow();
        ((ViewPager) app.findId(R.id.vp_difficulty)).setCurrentItem(2);
        app.clickText("开始练习");
        app.waitUntil("page 1", () -> app.follow() instanceof PracticeDetailActivity);
        // Only the first 10 of the 13 questions come in this group.
        assertEquals("1/10", app.text(R.id.tv_navigation_title));

        // two wrong answers (both are C), eight left open, submitted once confirmed
        app.clickText("A");
        app.advance(600);
        app.clickText("B");
        app.advance(600);
        app.clickText("答题卡");
        app.clickText("交卷");
        // The first hand-in runs into the login gate; after signing in the answer sheet is opened
        // again and the hand-in repeated.
        signInAtTheGate();
        app.clickText("答题卡");
        app.clickText("交卷");
        // Eight of the ten are unanswered, so the hand-in waits for this confirmation.
        app.clickText("确定");
        app.waitUntil("the report", () -> app.follow() instanceof PracticeReportActivity);
        assertEquals("0", app.text(R.id.tv_right_practice_count));
        assertEquals("共10题", app.text(R.id.tv_practice_count));
        assertEquals("难度：中等", app.text(R.id.tv_difficulty));
        // sent as "e16-A,p1-B": one record each, with its letter
        app.waitUntil("the wrong answers stored", () -> wrongOf(me).size() == 2);
        // The records are sorted before being joined, so the order the server stored them in does
        // not matter; for example e16/A and p1/B give "e16-A p1-B".
        assertEquals("e16-A p1-B", wrongOf(me).stream().map(w -> w.get("exerciseId").getAsString() + "-"
                + w.get("choice").getAsString()).sorted().reduce((a, b) -> a + " " + b).get());

        app.clickText("再来一组");
        app.waitUntil("page 2", () -> app.follow() instanceof PracticeDetailActivity);
        // 13 questions minus the 10 already shown leaves 3 for this page.
        assertEquals("1/3", app.text(R.id.tv_navigation_title));
        // leaving a started group is confirmed
        app.clickText("返回");
        app.clickText("退出");
        // Confirming the exit goes back to the report, from which another group can be asked for.
        app.waitUntil("PracticeReportActivity", () -> app.follow() instanceof PracticeReportActivity);

        app.clickText("再来一组");
        // All 13 have been served, so asking for another group gives this toast and stays on the
        // report.
        app.waitUntil("no page 3", () -> "该单元暂无练习题,请选择其他单元练习".equals(app.toast()));
        app.waitUntil("PracticeReportActivity", () -> app.follow() instanceof PracticeReportActivity);
    }

    @Test
    public void collectingAQuestionNeedsSignInAndTogglesItInTheServersBook() throws Exception {
        String me = signUp();
        openPracticeTab();
        startPractice("第一章 有理数", "正数和负数");
        // Collecting without an account opens the login dialog instead.
        app.clickId(R.id.iv_collect);
        signInAtTheGate();

        // After signing in, the same tap collects the question.
        app.clickId(R.id.iv_collect);
        app.waitUntil("collected on the server", () -> wrongOf(me).size() == 1);
        assertEquals("e2", wrongOf(me).get(0).get("exerciseId").getAsString());
        // A collected question goes into the same server list as wrong answers, with "No" as its
        // choice.
        assertEquals("No", wrongOf(me).get(0).get("choice").getAsString());

        app.clickId(R.id.iv_collect);
        // A second tap removes the record again and reports it with the same toast used for
        // deletion.
        app.waitUntil("uncollected", () -> "已取消收藏".equals(app.toast()));
        assertTrue(wrongOf(me).isEmpty());
    }

    @Test
    public void withoutQuestionsOrWithoutTheServerThePracticeSaysSo() throws Exception {
        // A new point is added to the first unit of the first textbook; no exercise carries its
        // id, so it has no questions.
        JsonObject unit = app.server.store().textbooks.get(0).getAsJsonArray("units").get(0).getAsJsonObject();
        JsonObject point = new JsonObject();
        point.addProperty("thrknowID", "k1013");
        point.addProperty("thrknow", "有理数的乘除法");
        unit.getAsJsonArray("points").add(point);
        app.launch();
        app.clickText("同意");
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);

        // the server unreachable: the tab says so
        System.setProperty("partnerhomework.server", "http://127.0.0.1:9");
        app.clickId(R.id.rl_practice);
        app.waitUntil("the failure", () -> app.findText("网络有点差，刷新试试吧~") != null);
        assertTrue(app.toast().startsWith("获取数据失败"));
        // Pointed back at the real server so the rest of the test can load data.
        System.setProperty("partnerhomework.server", app.server.url());

        // a point with no questions
        app.clickText("切换教材");
        app.waitUntil("the subjects", () -> app.follow() != null && app.findText("中学") != null);
        clickNth(-1, "数学");
        app.follow();
        app.clickText("人教版");
        app.follow();
        app.clickText("七年级上册");
        app.waitUntil("the units", () -> app.follow() instanceof TabHomeActivity && app.findText("第一章 有理数") != null);
        app.clickText("第一章 有理数");
        // The third 去练习 belongs to the added point, which the chapter title then confirms.
        clickNth(2, "去练习");
        app.follow();
        assertEquals("有理数的乘除法", app.text(R.id.tv_chapter));
        app.clickText("开始练习");
        app.waitUntil("the message", () -> "该单元暂无练习题,请选择其他单元练习".equals(app.toast()));
        // With no questions the app stays on the difficulty screen instead of opening a practice.
        app.waitUntil("PracticeStairActivity", () -> app.follow() instanceof PracticeStairActivity);
    }

    @Test
    public void wrongBookNeedsSignInFiltersAndDeletesOnTheServer() throws Exception {
        String me = signUp();
        // A starting timestamp, raised by one for each record so the three get distinct, ordered
        // times.
        long at = 1720000000000L;
        // Three records: two of 易 and one of 中等; e20 has the "No" choice that a collected question
        // gets.
        for (String[] w : new String[][]{{"e1", "A", "易"}, {"e4", "C", "中等"}, {"e20", "No", "易"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("openID", me);
            o.addProperty("exerciseId", w[0]);
            o.addProperty("choice", w[1]);
            o.addProperty("difficulty", w[2]);
            o.addProperty("at", at++);
            app.server.store().wrong.add(o);
        }
        openPracticeTab();
        app.clickText("错题本");
        signInAtTheGate();
        app.clickText("错题本");
        app.waitUntil("the wrong book", () -> app.follow() instanceof WrongPracticeActivity && app.findText("难度：中等") != null);
        // Both 易 records are listed, next to the 中等 one waited for above.
        assertEquals(2, count("难度：易"));
        app.screenshot("wrong_book");

        // difficulty 中: only the 中等 one; subject 英语: none
        app.clickText("难度");
        pick("中");
        app.waitUntil("filtered", () -> count("难度：易") == 0 && app.findText("难度：中等") != null);
        app.clickText("科目");
        pick("英语");
        app.waitUntil("nothing in 英语", () -> app.findText("暂无错题，一起做练习后再来吧~") != null);
        // After picking 英语, the subject tab's label reads 英语, so tapping that label reopens the
        // subject panel.
        app.clickText("英语");
        pick("数学");
        app.waitUntil("数学 again", () -> app.findText("难度：中等") != null);

        // reviewed and deleted, once confirmed
        app.clickText("难度：中等");
        app.waitUntil("PracticeDetailActivity", () -> app.follow() instanceof PracticeDetailActivity);
        // The review only holds what the filter left, so the single 中等 record reads 1/1.
        assertEquals("1/1", app.text(R.id.tv_navigation_title));
        app.clickText("删除");
        assertNotNull(app.findText("确定要删除这道错题吗?"));
        app.clickText("确定");
        app.waitUntil("deleted", () -> "已取消收藏".equals(app.toast()));
        // Of the three seeded records, two remain after the deletion.
        assertEquals(2, wrongOf(me).size());
        assertTrue(wrongOf(me).stream().noneMatch(w -> "e4".equals(w.get("exerciseId").getAsString())));
    }

    @Test
    public void deletingTheFirstOfTwoWrongQuestionsLeavesTheSecondToDelete() throws Exception {
        String me = signUp();
        for (String id : new String[]{"e1", "e20"}) {
            JsonObject o = new JsonObject();
            o.addProperty("openID", me);
            o.addProperty("exerciseId", id);
            o.addProperty("choice", "A");
            o.addProperty("difficulty", "易");
            // Both records carry the same time; the test only relies on there being two of them.
            o.addProperty("at", 1720000000000L);
            app.server.store().wrong.add(o);
        }
        openPracticeTab();
        app.clickText("错题本");
        signInAtTheGate();
        app.clickText("错题本");
        app.waitUntil("the wrong book", () -> app.follow() instanceof WrongPracticeActivity && count("难度：易") == 2);
        app.clickText("难度：易");
        app.waitUntil("PracticeDetailActivity", () -> app.follow() instanceof PracticeDetailActivity);
        assertEquals("1/2", app.text(R.id.tv_navigation_title));
        // The loop deletes twice: first with one expected to remain, then with none. The copy in
        // remaining is what the lambda captures, because left changes on each pass.
        for (int left = 1; left >= 0; left--) {
            int remaining = left;
            app.clickText("删除");
            app.clickText("确定");
            app.waitUntil(remaining + " left", () -> wrongOf(me).size() == remaining);
        }
    }

    // ---- helpers ----

    private void openPracticeTab() {
        app.launch();
        // The agreement dialog only appears when the app asks for it, so it is tapped only if
        // shown.
        if (app.findText("同意") != null) app.clickText("同意");
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        app.clickId(R.id.rl_practice);
        // The units are taken as loaded once tv_info holds text and no point's 去练习 is visible,
        // meaning no unit has been expanded yet.
        app.waitUntil("the units", () -> app.findId(R.id.tv_info) != null && app.findText("去练习") == null
                && ((TextView) app.findId(R.id.tv_info)).length() > 0);
    }

    private void startPractice(String unit, String point) {
        // Waits for the unit list to load, clicks the unit, then the first 去练习 below it, and
        // checks that the difficulty screen names the expected point.
        app.waitUntil("the unit " + unit, () -> app.findText(unit) != null);
        app.clickText(unit);
        app.follow();
        app.clickText("去练习");
        app.waitUntil("PracticeStairActivity", () -> app.follow() instanceof PracticeStairActivity);
        assertEquals(point, app.text(R.id.tv_chapter));
        app.clickText("开始练习");
        app.waitUntil("the questions", () -> app.follow() instanceof PracticeDetailActivity);
    }

    /** Taps an item of the open filter panel (a grid) as a finger would. */
    private void pick(String text) {
        List<View> found = new ArrayList<>();
        for (View root : app.windows()) collect(root, text, found);
        // The last match is used; this relies on the panel's item being found after any other view
        // showing the same text, such as the filter bar's label.
        View v = found.get(found.size() - 1);
        // The text view must be a direct child of the grid for this cast and for
        // getPositionForView to work.
        AdapterView<?> grid = (AdapterView<?>) v.getParent();
        // performItemClick fires the grid's item listener, which a plain click on the child view
        // would not reach.
        grid.performItemClick(v, grid.getPositionForView(v), 0);
        // Runs the work the click posted, so the filtered list can start loading.
        app.idle();
    }

    /**
     * Counts the visible text views in all windows whose text matches exactly.
     */
    private int count(String text) {
        List<View> found = new ArrayList<>();
        for (View root : app.windows()) collect(root, text, found);
        return found.size();
    }


    /** Taps the n-th view (0 first) that shows text, as a finger would: on it or its first clickable parent. */
    private void clickNth(int n, String text) {
        List<View> found = new ArrayList<>();
        for (View root : app.windows()) collect(root, text, found);
        // A negative n counts from the end, so -1 picks the last match; for example, with three
        // matches, -1 gives index 2.
        View v = found.get(n < 0 ? found.size() + n : n);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.idle();
    }

    private static void collect(View v, String text, List<View> out) {
        // A view that is not shown is skipped together with all of its children.
        if (!v.isShown()) return;
        // contentEquals compares the characters only, so styled text still matches plain text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /**
     * Reads the store afresh on each call, so the conditions passed to waitUntil see records as
     * soon as they arrive.
     */
    private List<JsonObject> wrongOf(String openId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : app.server.store().wrong) if (openId.equals(w.get("openID").getAsString())) l.add(w);
        return l;
    }

    /** A phone user registered with the stand-in server through the maker's user SDK, profile complete; not signed in. */
    private String signUp() {
        // Asks the server for a verification code; lastCode then reads the code the server issued
        // for this phone, and it is passed to the registration.
        call(l -> UserDataMan.getUserDataMan().sendValidCode(PHONE, l));
        call(l -> UserDataMan.getUserDataMan().regUser(PHONE, "小明", PWD, app.server.lastCode(PHONE), l));
        // The openId is found by scanning the stored users for this phone number.
        for (JsonObject u : app.server.store().users.values()) {
            if (PHONE.equals(u.get("phone").getAsString())) {
                String openId = u.get("openId").getAsString();
                JsonObject ext = app.server.store().exts.get(openId);
                // The grade and identity are filled in on the user's extra record, so the account
                // counts as having a complete profile.
                ext.addProperty("grade", "七年级");
                ext.addProperty("type", "学生");
                return openId;
            }
        }
        // Reached only if no stored user has this phone number.
        throw new AssertionError("not registered");
    }

    private void call(java.util.function.Consumer<HttpModuleHandleListener> request) {
        // A one-slot array, so the anonymous listener can set the value the lambda below reads.
        Object[] answer = new Object[1];
        request.accept(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                answer[0] = result;
            }

            @Override
            public void onFail(Object tag, String message) {
                // A failure message lands in the same slot, so the assertion below prints it in
                // place of "ok".
                answer[0] = message;
            }
        });
        // Blocks until either callback has filled the slot; success requires the result to equal
        // "ok".
        app.waitUntil("the user server", () -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** The login dialog shows; its close icon leads to the phone sign-in, which signs the user in. */
    private void signInAtTheGate() {
        // Kept before navigating away, because the screen that asked for sign-in has to be resumed
        // afterwards.
        Activity gate = app.current();
        // The gate is only expected to appear while no user is signed in.
        assertNull(UserDataMan.getUserDataMan().getUser());
        assertNotNull("the login dialog", app.findId(R.id.rl_qq_login));
        // The close icon of the login dialog leads to the phone sign-in screen.
        app.clickId(R.id.iv_close);
        app.waitUntil("PhoneLoginActivity", () -> app.follow() instanceof PhoneLoginActivity);
        ((EditText) app.findId(R.id.et_input_phone)).setText(PHONE);
        ((EditText) app.findId(R.id.et_input_pwd)).setText(PWD);
        ((CheckBox) app.findId(R.id.check_agree)).setChecked(true);
        app.clickId(R.id.login);
        // The wait ends only when a user is set and the phone sign-in screen is no longer current.
        app.waitUntil("signed in", () -> UserDataMan.getUserDataMan().getUser() != null
                && !(app.follow() instanceof PhoneLoginActivity));
        // back on the screen that asked: it resumes, as it does when the sign-in screen closes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(gate);
        // Whatever the gate does on resume now runs with the user signed in.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gate);
        app.idle();
    }
}
