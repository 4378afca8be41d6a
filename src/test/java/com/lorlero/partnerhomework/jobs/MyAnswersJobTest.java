/*
 * Drives the book collection screens through AppDriver. collect seeds favorites on both the server
 * and the device database, then each test navigates from the tabs and checks the screen, the
 * server store and the database. setUp clears the static database handles before building the
 * driver, so each test gets a database of its own. Gesture patterns are drawn as grid cell indexes
 * with app.drawGesture and stored in the mKeyGesture preference as those indexes in order, so 0,
 * 4, 8 is saved as 048. Scans are played by handing a generated QR bitmap, padded with white, to
 * the ZXing view.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.ui.activity.AccountSetActivity;
import com.lorlero.partnerhomework.ui.activity.AnswerAlbumActivity;
import com.lorlero.partnerhomework.ui.activity.GestureActivity;
import com.lorlero.partnerhomework.ui.activity.MyAnswersActivity;
import com.lorlero.partnerhomework.ui.activity.ScanActivity;
import com.lorlero.partnerhomework.ui.activity.ShareAnswersActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.dialog.AddBookDialog;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.user.UserDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import base.db.sql.BaseDbHelper;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.google.gson.JsonObject;

/**
 * "My answers" (the collected books) behind the gesture lock, sharing the list by QR code and
 * importing a friend's list, and setting, verifying and changing the gesture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAnswersJobTest {
    /**
     * As the tests pair them, the server names 1001 MATH, 1002 ENGLISH, 1003 CHINESE and 1004
     * HOLIDAY.
     */
    private static final String MATH = "数学练习册 七年级上册", ENGLISH = "英语同步练习 七年级上册", CHINESE = "语文配套练习 三年级上册",
            HOLIDAY = "数学暑假作业 七年级";
    private AppDriver app;

    @Before
    public void setUp() {
        // a new process: the database of an earlier test is gone
        ReflectionHelpers.setStaticField(BaseDbHelper.class, "database", null);
        // HomeworkDb's singleton is cleared too, so getInstance builds it again over the new
        // database.
        ReflectionHelpers.setStaticField(HomeworkDb.class, "instance", null);
        app = new AppDriver();
        // Only the flag is saved, not the agreed day, and enterTabs waits for the agreement dialog
        // to come back.
        SuperDataMan.savePref("keyShowUserAgreement", false);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void myBooksListsTheCollectedBooksAndEditModeDeletesTheChosenOnesOnTheServerAndTheDevice() throws Exception {
        String me = app.signIn("13800000011", "小红");
        // Collected in this order, so the list shows 1003, 1002, 1001.
        collect(me, "1001", "1002", "1003");
        openMyAnswers();
        app.waitUntil("the three books", () -> app.texts().containsAll(Arrays.asList(MATH, ENGLISH, CHINESE)));

        // the latest collected comes first; a tap opens its album
        row(0).performClick();
        // The tap starts the album activity for the book in row 0, the latest one.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnswerAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1003", album.getStringExtra("mAnswerId"));

        // iv_delete enters edit mode, which shows the bottom bar bot_bg.
        app.clickId(R.id.iv_delete);
        assertTrue(app.findId(R.id.bot_bg).isShown());
        // Rows 0 and 1 are 1003 and 1002, so only 1001 should survive.
        row(0).findViewById(R.id.tv_check_book).performClick();
        row(1).findViewById(R.id.tv_check_book).performClick();
        assertTrue(row(1).findViewById(R.id.check_box).isSelected());
        app.clickId(R.id.tv_delete);
        app.clickText("确定");
        app.waitUntil("the delete", () -> "删除成功".equals(app.toast()));
        // The server keeps only 1001, and the device database agrees on the next lines.
        assertEquals(Arrays.asList("1001"), favorites(me));
        assertTrue(HomeworkDb.getInstance().exists("1001", me));
        assertFalse(HomeworkDb.getInstance().exists("1003", me) || HomeworkDb.getInstance().exists("1002", me));
        assertFalse(app.findId(R.id.bot_bg).isShown());
        assertTrue(app.texts().contains(MATH));
        assertFalse(app.texts().contains(CHINESE) || app.texts().contains(ENGLISH));
    }

    @Test
    public void aFriendScansTheSharedQrCodeAndCollectsTheBooksTheyKeepChecked() throws Exception {
        String friend = app.signIn("13800000022", "小刚");
        String sharer = app.signIn("13800000021", "小红");
        // The sharer was signed in last, so it is the sharer's list that gets shared.
        collect(sharer, "1002", "1004");
        openMyAnswers();
        app.clickId(R.id.iv_share);
        app.waitUntil("ShareAnswersActivity", () -> app.follow() instanceof ShareAnswersActivity);
        ImageView qr = (ImageView) app.findId(R.id.qrImg);
        // The QR image is made after the screen opens, so it is polled.
        app.waitUntil("the QR code", () -> qr.getDrawable() != null);
        app.clickText("微信");
        // The share kind is saved in a preference before the chat app is started.
        assertEquals("bookList", SuperDataMan.getPref("share_wechat_or_pyq", ""));
        assertWeChatGot(sharer, 0);
        app.clickText("朋友圈");
        assertWeChatGot(sharer, 1);
        app.clickText("QQ");
        app.waitUntil("the QQ share", () -> "分享成功".equals(app.toast()));
        // The drawn QR bitmap is padded the way a camera would see it.
        Bitmap picture = photo(((BitmapDrawable) qr.getDrawable()).getBitmap());

        // the friend, signed in on their phone, scans it from the home tab
        app.current().onBackPressed();
        app.current().onBackPressed();
        UserDataMan.getUserDataMan().unLogin();
        // Signs in again as the friend, so the import counts for the friend's openID.
        assertEquals("ok", app.call(l -> UserDataMan.getUserDataMan().loginToTata("13800000022", "pw1234", l)));
        ScanActivity scan = scanFromHome(picture);
        assertEquals(sharer, shadowOf(scan).getResultIntent().getStringExtra("result"));
        app.waitUntil("the sharer's books", () -> app.texts().containsAll(Arrays.asList(ENGLISH, HOLIDAY)));
        RecyclerView grid = (RecyclerView) app.findId(R.id.recycler_view);
        // the latest collected comes first: leave it out
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_book_select).performClick();
        app.clickId(R.id.collect_button);
        app.waitUntil("the collect", () -> "收藏成功".equals(app.toast()));
        assertEquals(Arrays.asList("1002"), favorites(friend));
        assertTrue(HomeworkDb.getInstance().exists("1002", friend));
        assertFalse(HomeworkDb.getInstance().exists("1004", friend));
        // The sharer's own list is unchanged, latest first.
        assertEquals(Arrays.asList("1004", "1002"), favorites(sharer));
    }

    @Test
    public void withAGestureSetMyBooksOpensOnlyAfterTheRightPattern() throws Exception {
        String me = app.signIn("13800000031", "小红");
        collect(me, "1005");
        // A stored pattern makes the book entry go through the lock first.
        SuperDataMan.savePref("mKeyGesture", "0124");
        enterTabs();
        app.clickId(R.id.rl_mine);
        app.clickId(R.id.iv_my_books);
        GestureActivity lock = (GestureActivity) app.follow();
        // The forgot link is shown only when verifying an existing gesture; the setting screen
        // below has none.
        assertTrue(app.findText("忘记手势密码？").isShown());

        app.drawGesture(0, 3, 6);
        assertEquals("手势密码错误", remind());
        assertFalse(lock.isFinishing());
        // After 600 ms the hint returns to asking for a drawing, and the lock stays open.
        app.advance(600);
        assertEquals("请绘制手势密码", remind());

        app.drawGesture(0, 1, 2, 4);
        assertEquals("解锁成功", app.toast());
        assertTrue(lock.isFinishing());
        // The lock returns lock=true; returnResult hands it to the tabs, which then open the list.
        assertTrue(shadowOf(lock).getResultIntent().getBooleanExtra("lock", false));
        app.returnResult(lock);
        app.waitUntil("MyAnswersActivity", () -> app.follow() instanceof MyAnswersActivity);
        app.waitUntil("the book", () -> app.texts().contains("物理练习册 八年级下册"));
    }

    @Test
    public void settingAGestureTakesTwoMatchingDrawingsAndDifferentOnesStartAgain() throws Exception {
        String me = app.signIn("13800000041", "小红");
        collect(me, "1001");
        openMyAnswers();
        // With no stored gesture, iv_lock opens the lock screen in its setting mode.
        app.clickId(R.id.iv_lock);
        GestureActivity set = (GestureActivity) app.follow();
        assertNull(app.findText("忘记手势密码？"));
        assertEquals("请绘制手势密码", remind());

        app.drawGesture(0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", remind());
        app.drawGesture(0, 4, 8);
        assertEquals("两次绘制不一致，请重新绘制", remind());
        // A mismatch starts over and saves nothing.
        app.advance(600);
        assertEquals("", SuperDataMan.getPref("mKeyGesture", ""));

        app.drawGesture(0, 4, 8);
        app.drawGesture(0, 4, 8);
        assertEquals("手势密码设置成功", app.toast());
        assertEquals("048", SuperDataMan.getPref("mKeyGesture", ""));
        // The screen closes only after a 600 ms delay.
        app.advance(600);
        assertTrue(set.isFinishing());
    }

    @Test
    public void changingTheGestureAsksForTheOldOneThenTheNewOneTwice() throws Exception {
        app.signIn("13800000051", "小红");
        SuperDataMan.savePref("mKeyGesture", "0124");
        enterTabs();
        app.clickId(R.id.rl_mine);
        app.clickId(R.id.rl_account);
        app.waitUntil("AccountSetActivity", () -> app.follow() instanceof AccountSetActivity);
        // The path to the change screen: password settings, the teacher-parent entry, then change
        // gesture.
        app.clickId(R.id.rl_pwdSet);
        app.clickText("教师家长");
        app.clickText("修改手势密码");
        app.follow();
        assertEquals("请绘制原手势密码", remind());

        app.drawGesture(6, 7, 8);
        assertEquals("手势密码错误", remind());
        app.advance(600);
        app.drawGesture(0, 1, 2, 4);
        // The right old pattern moves on to asking for the new one twice.
        assertEquals("请绘制手势密码", remind());
        app.drawGesture(2, 4, 6, 7);
        app.drawGesture(2, 4, 6, 7);
        assertEquals("手势密码修改成功", app.toast());
        assertEquals("2467", SuperDataMan.getPref("mKeyGesture", ""));
    }

    @Test
    public void editModeSelectsAllOrNoneAndDeletingNothingAsksForABook() throws Exception {
        String me = app.signIn("13800000061", "小红");
        collect(me, "1001", "1002");
        openMyAnswers();
        app.waitUntil("the books", () -> app.texts().contains(ENGLISH));
        app.clickId(R.id.iv_delete);
        // The select-all control toggles: once all are selected its text becomes the cancel text,
        // and a second tap clears them.
        app.clickText("全选");
        assertTrue(row(0).findViewById(R.id.check_box).isSelected() && row(1).findViewById(R.id.check_box).isSelected());
        app.clickText("取消全选");
        assertFalse(row(0).findViewById(R.id.check_box).isSelected());
        assertNotNull(app.findText("全选"));

        app.clickId(R.id.tv_delete);
        app.clickText("确定");
        // With nothing selected the confirm shows a toast and the server's list keeps both books,
        // latest first.
        assertEquals("请选择要删除的课本", app.toast());
        assertEquals(Arrays.asList("1002", "1001"), favorites(me));
        assertTrue(app.texts().containsAll(Arrays.asList(MATH, ENGLISH)));

        // cancel leaves edit mode with nothing selected
        app.clickId(R.id.iv_delete);
        row(0).findViewById(R.id.tv_check_book).performClick();
        // btn_cancel leaves edit mode, hides the bar, brings back the share icon and clears the
        // checks.
        app.clickId(R.id.btn_cancel);
        assertFalse(app.findId(R.id.bot_bg).isShown());
        assertTrue(app.findId(R.id.iv_share).isShown());
        assertFalse(row(0).findViewById(R.id.check_box).isSelected());
    }

    @Test
    public void theScannerHandsBackOnlyAListsCodeAndTheImportAsksForAChoice() throws Exception {
        String sharer = app.signIn("13800000071", "小红");
        collect(sharer, "1001", "1003");
        String empty = app.signIn("13800000072", "小明");
        String me = app.signIn("13800000073", "小刚");
        enterTabs();

        // A code that is not a list is refused with a toast, and the scanner stays open.
        ScanActivity other = scanFromHome(photo(QRCodeEncoder.syncEncodeQRCode("hello", 200, Color.BLACK)));
        assertEquals("请扫描书籍条形码", app.toast());
        assertFalse(other.isFinishing());
        other.onBackPressed();

        // a list without books: the server's empty answer opens no dialog
        scanFromHome(photo(QRCodeEncoder.syncEncodeQRCode("openId:" + empty, 200, Color.BLACK)));
        app.waitUntil("the empty answer", () -> "没有获取到数据".equals(app.toast()));

        scanFromHome(photo(QRCodeEncoder.syncEncodeQRCode("openId:" + sharer, 200, Color.BLACK)));
        app.waitUntil("the dialog", () -> app.findId(R.id.collect_button) != null);
        // Books come checked, so this one tap clears them all and the collect is refused.
        app.clickId(R.id.select_all_view);
        app.clickId(R.id.collect_button);
        assertEquals("你还没选择任何书", app.toast());
        assertNotNull("the dialog stays", app.findId(R.id.collect_button));
        assertTrue(favorites(me).isEmpty());
    }

    @Test
    public void signedOutNothingLoadsNoQrIsMadeAndTheImportSendsNothing() throws Exception {
        String sharer = app.signIn("13800000081", "小红");
        collect(sharer, "1001");
        UserDataMan.getUserDataMan().unLogin();
        enterTabs();
        app.clickId(R.id.rl_mine);
        // Signed out, the mine tab hides both book entries.
        assertFalse(app.findId(R.id.iv_my_books).isShown() || app.findId(R.id.iv_my_answers_long).isShown());

        TabHomeActivity tabs = (TabHomeActivity) app.current();
        List<BookInfo> books = new ArrayList<>();
        books.add(new BookInfo());
        books.get(0).setId("1001");
        // The dialog is built by hand with one book, since a signed-out user cannot reach it by
        // scanning.
        AddBookDialog.newInstance(books).show(tabs);
        app.idle();
        app.clickId(R.id.collect_button);
        // Collecting closes the dialog without sending: the server still holds only the sharer's
        // one favorite.
        assertNull(app.findId(R.id.collect_button));

        app.open(MyAnswersActivity.class, new Intent(tabs, MyAnswersActivity.class));
        assertTrue(app.texts().contains("你还没有收藏答案呢，快去收藏吧"));
        app.open(ShareAnswersActivity.class, new Intent(tabs, ShareAnswersActivity.class));
        // The sleep and idle give a QR the time it would need, so its absence means none is made.
        Thread.sleep(300);
        app.idle();
        assertNull(((ImageView) app.findId(R.id.qrImg)).getDrawable());
        assertEquals(1, app.server.store().favorites.size());
    }

    @Test
    public void anUnreachableServerSaysTheBooksCouldNotBeLoaded() throws Exception {
        String me = app.signIn("13800000091", "小红");
        collect(me, "1001");
        enterTabs();
        // Set after the tabs loaded, so only the book list request goes to port 1, where nothing
        // is reached.
        System.setProperty("partnerhomework.server", "http://127.0.0.1:1");
        app.clickId(R.id.rl_mine);
        app.clickId(R.id.iv_my_books);
        app.follow();
        // startsWith leaves room for detail after the failure text.
        app.waitUntil("the failure", () -> app.toast() != null && app.toast().startsWith("获取数据失败"));
        assertFalse(app.texts().contains(MATH));
    }

    // --- helpers of this class: sign-in, collecting, the screens' gestures ---

    /** Collects the books as the album's collect button does: on the server, then on the device. */
    private void collect(String openId, String... bookIds) throws Exception {
        for (String id : bookIds) {
            // Sent through the app's own data manager; the answer must carry code 200.
            assertEquals(200, ((BaseBean) app.call(l -> AlbumDataManager.getInstance().addFavorite(openId, id, "album", l))).getCode());
            HomeworkDb.getInstance().saveRecord(id, openId);
            Thread.sleep(2); // the server orders the list by the time it got each
        }
    }

    /** The book ids the server keeps in the user's list, latest first. */
    private List<String> favorites(String openId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : app.server.store().favorites) {
            // Inserting at 0 reverses the store's arrival order, so 1002 then 1004 reads 1004,
            // 1002.
            if (openId.equals(f.get("openID").getAsString())) ids.add(0, f.get("bookId").getAsString());
        }
        return ids;
    }

    private void enterTabs() {
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        // the agreement comes again when the server's version is newer than the one accepted
        app.waitUntil("the agreement", () -> app.findText("同意") != null);
        // The agreement must be accepted before the tabs can be used.
        app.clickText("同意");
    }

    private void openMyAnswers() {
        enterTabs();
        app.clickId(R.id.rl_mine);
        app.clickId(R.id.iv_my_books);
        app.waitUntil("MyAnswersActivity", () -> app.follow() instanceof MyAnswersActivity);
    }

    private View row(int i) {
        // Null unless the row has been laid out, so only visible rows can be read.
        return ((RecyclerView) app.findId(R.id.rv_my_answer)).findViewHolderForAdapterPosition(i).itemView;
    }

    private String remind() {
        return ((TextView) app.findId(R.id.tv_remind)).getText().toString();
    }

    /** The WeChat app was handed the list's page of the sharer, to a chat (scene 0) or the timeline (1). */
    private static void assertWeChatGot(String sharer, int scene) {
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Names the chat app's package; the extras carry its share request's page URL and scene.
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertTrue(wx.getStringExtra("_wxwebpageobject_webpageUrl").endsWith("h=ZYBookListShareBanXueHandler&userID=" + sharer));
        assertEquals(scene, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    /** A camera's picture of the code: the code with white around it. */
    private static Bitmap photo(Bitmap code) {
        // 40 px of white on each side, so a 200 by 200 code becomes 280 by 280.
        Bitmap p = Bitmap.createBitmap(code.getWidth() + 80, code.getHeight() + 80, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(p);
        c.drawColor(Color.WHITE);
        c.drawBitmap(code, 40, 40, null);
        return p;
    }

    /** Opens the scanner from the home tab, shows it the picture and hands its answer back to the tabs. */
    private ScanActivity scanFromHome(Bitmap picture) {
        // Granted first, so the scanner opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.clickId(R.id.rl_home);
        app.clickId(R.id.iv_scan);
        ScanActivity scan = (ScanActivity) app.follow();
        ((ZXingView) app.findId(R.id.zxingview)).decodeQRCode(picture);
        app.idle();
        // Only a finished scanner has a result to hand back; one refusing a code stays open.
        if (scan.isFinishing()) app.returnResult(scan);
        return scan;
    }

}
