/*
 * Runs the upload and missing-book flows end to end under Robolectric with AppDriver. A scan or a
 * typed ISBN opens the form, pictures come from the back camera added in setUp or from files
 * handed back as the picker's result, and the form's checks are met one at a time. Submitting
 * starts UploadImgService2, which runUploadService builds and runs by hand; its UploadProgress
 * events reach onProgress through EventBus, registered in setUp and unregistered in tearDown.
 * Results are read back from the server's store (tasks, books, bookRequests) and from the images
 * it serves, which served reduces to a size and a rounded centre colour. One test calls
 * ImageCompressor directly.
 */
package com.lorlero.partnerhomework.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.lorlero.partnerhomework.AppDriver;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.NewUploadAddImgAdapter;
import com.lorlero.partnerhomework.bean.UploadProgress;
import com.lorlero.partnerhomework.data.UploadImgService2;
import com.lorlero.partnerhomework.image.ImageCompressor;
import com.lorlero.partnerhomework.ui.activity.CameraActivity2;
import com.lorlero.partnerhomework.ui.activity.FillFeedbackActivity;
import com.lorlero.partnerhomework.ui.activity.InsertBarCodeActivity;
import com.lorlero.partnerhomework.ui.activity.ScanActivity;
import com.lorlero.partnerhomework.ui.activity.SearchActivity;
import com.lorlero.partnerhomework.ui.activity.SearchResultActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.UploadActivity;
import com.lorlero.partnerhomework.ui.activity.UploadBigPicActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.user.UserDataMan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Uploading a book's answers (scan, cover, pages from the camera and the album, book details, the upload
 * service) and reporting a missing book from the search results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadJobTest {
    /**
     * The code used by every test: a 978 EAN-13 whose check digit 0 completes the weighted sum 70,
     * so the scanner reads it as a book.
     */
    private static final String ISBN = "9787107000010";
    private AppDriver app;
    /**
     * Controllers of the services runUploadService builds; one left here by a failing test is
     * destroyed in tearDown.
     */
    private final List<IntentServiceController<?>> services = new ArrayList<>();
    /** The upload progress the service reports, as the upload screen hears it. */
    public final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());

    /**
     * EventBus calls this on the posting thread by default, the service's worker, so the list is
     * synchronized for the test thread that reads it; EventBus only finds public subscriber
     * methods.
     */
    @Subscribe
    public void onProgress(UploadProgress p) {
        progress.add(p.getProgress());
    }

    @Before
    public void setUp() {
        app = new AppDriver();
        // Robolectric reports no cameras until one is added; this gives the camera screens one
        // back-facing camera with id 0.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Unregistered first in tearDown, so no later event reaches this test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (IntentServiceController<?> s : services) s.destroy();
        app.stop();
    }

    @Test
    public void uploadScansTheBookThenSendsCoverAndReorderedPagesOneByOne() throws Exception {
        // signIn returns the id that the task must carry as openID.
        String me = app.signIn("13800000101", "小刚");
        enterTabs();
        app.clickId(R.id.iv_take_photo);
        app.clickText("去开启");
        // The scanner's camera permission, asked after 去开启.
        grantRequested();
        ScanActivity scan = (ScanActivity) app.follow();
        assertNotNull(app.findText("上传解析"));
        ((ZXingView) app.findId(R.id.zxingview)).decodeQRCode(barcode(ISBN));
        UploadActivity upload = (UploadActivity) app.follow();
        assertNotNull(app.findText(ISBN));

        // the cover from the album, once the storage permission is explained and granted
        app.clickId(R.id.ivAddCover);
        app.clickText("去允许");
        grantRequested();
        app.clickText("从相册选择");
        // The cover is a red 900x1200 photo returned as the picker's single result.
        pickImages(upload, photo(Color.RED, 900, 1200));
        app.waitUntil("the cover", () -> app.findId(R.id.ivDeleteCover).isShown());

        // three shots of answer pages; the second is looked at and deleted
        addPage(0).clickText("拍照");
        CameraActivity2 camera = (CameraActivity2) app.follow();
        assertNotNull(app.findText("拍解析页"));
        app.clickText("我知道了");
        // Three shots; before each, shoot waits out the shutter's guard, then waits for the strip
        // to count n.
        for (int n = 1; n <= 3; n++) shoot(n);
        app.screenshot("job11-camera");
        ((RecyclerView) app.findId(R.id.rv_take_capture)).findViewHolderForAdapterPosition(1).itemView.performClick();
        UploadBigPicActivity big = (UploadBigPicActivity) app.follow();
        app.clickText("删除");
        app.clickText("完成");
        // returnResult hands the finished screen's result to the screen below, which updates its
        // strip.
        app.returnResult(big);
        assertEquals(2, ((RecyclerView) app.findId(R.id.rv_take_capture)).getAdapter().getItemCount());
        app.clickText("完成");
        // Returning the camera's result adds the two kept shots as pages.
        app.returnResult(camera);
        assertNotNull(app.findText("已添加2页解析"));

        // two more pages from the album; the first of them is dragged along its row to the front
        addPage(2).clickText("从相册选择");
        pickImages(upload, photo(Color.GREEN, 800, 1000), photo(Color.BLUE, 3000, 4000));
        app.waitUntil("four pages", () -> app.findText("已添加4页解析") != null);
        // The copy keeps the order from before the drag for the comparison after it.
        List<String> pages = new ArrayList<>(pages());
        // Dragging position 2, the green page, to 0 gives the old list's order 2, 0, 1, 3.
        drag(2, 0);
        assertEquals(Arrays.asList(pages.get(2), pages.get(0), pages.get(1), pages.get(3)), pages());

        ((EditText) app.findId(R.id.etTitle)).setText("语文七年级上册同步练习");
        choose("年级", "七年级");
        choose("科目", "语文");
        choose("版本", "人教版");
        choose("上下册", "上册");
        choose("年份", "2024");
        app.screenshot("job11-form");
        app.clickId(R.id.btnSubmit);
        // Five images to send, the cover and four pages, and none sent yet.
        assertNotNull(app.findText("已上传(0/5)"));
        runUploadService();
        app.waitUntil("上传成功", () -> "上传成功".equals(app.toast()));
        assertTrue(upload.isFinishing());
        assertTrue("the scan closes with the upload", scan.isFinishing());

        // One progress event per image, counting from 0 to 4.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), progress);
        JsonObject task = app.server.store().tasks.get(0);
        assertEquals(me, task.get("openID").getAsString());
        assertEquals(ISBN, task.get("isbn").getAsString());
        // The task's details, joined by spaces, must match the picks in order.
        assertEquals("七年级 语文 人教版 上册 2024", task.get("grade").getAsString() + " " + task.get("subject").getAsString()
                + " " + task.get("version").getAsString() + " " + task.get("volume").getAsString() + " " + task.get("year").getAsString());
        // A finished upload leaves the task published.
        assertEquals("published", task.get("status").getAsString());
        // the cover first, then the pages as arranged: the green page, the two shots, the big blue page halved
        List<int[]> images = new ArrayList<>();
        for (com.google.gson.JsonElement e : task.getAsJsonArray("images")) images.add(served(e.getAsString()));
        assertEquals(5, images.size());
        assertArrayEquals(new int[]{900, 1200, Color.RED}, images.get(0));
        assertArrayEquals(new int[]{800, 1000, Color.GREEN}, images.get(1));
        assertArrayEquals("Robolectric's camera takes empty pictures", new int[]{-1, -1, 0}, images.get(2));
        // Index 3, the other kept shot, is not checked; the 3000x4000 blue page reaches the server
        // at 1500x2000, as the compressor test below expects.
        assertArrayEquals(new int[]{1500, 2000, Color.BLUE}, images.get(4));
        // The book the upload added is the store's last, with the scanned ISBN as its code.
        JsonObject book = app.server.store().books.get(app.server.store().books.size() - 1);
        assertEquals(ISBN, book.get("code").getAsString());
        assertEquals("语文七年级上册同步练习", book.get("title").getAsString());
    }

    @Test
    public void uploadChecksNetworkSignInCoverPagesTitleGradeSubjectVersionYearVolumeInThatOrder() throws Exception {
        enterTabs();
        UploadActivity upload = openUpload();
        ConnectivityManager cm = (ConnectivityManager) upload.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the first check refuses.
        shadowOf(cm).setActiveNetworkInfo(null);
        submitSays("网络未连接");
        // A connected Wi-Fi network passes that check, and the next one is sign-in.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        app.clickId(R.id.btnSubmit);
        assertNotNull("signed out: the login dialog", app.findText("登录作业伙伴"));
        // Canceling every shown dialog stands for the back press that dismisses the login.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) d.cancel(); // back
        app.idle();
        // Once signed in, the check moves on to the cover.
        app.signIn("13800000102", "小红");
        submitSays("请上传封面");

        // the cover from the camera: one shot, looked at, kept
        app.clickId(R.id.ivAddCover);
        app.clickText("去允许");
        grantRequested();
        app.clickText("拍照");
        app.waitUntil("CameraActivity2", () -> app.follow() instanceof CameraActivity2);
        assertNotNull(app.texts().toString(), app.findText("拍封面"));
        app.clickText("我知道了");
        Thread.sleep(520); // the shutter ignores a tap within 500 ms of the last one
        app.clickId(R.id.take_photo_button);
        // The screen shows iv_take_ok once the shot is ready to be looked at.
        app.waitUntil("the shot to look at", () -> app.findId(R.id.iv_take_ok).isShown());
        app.advance(300);
        CameraActivity2 camera = (CameraActivity2) app.current();
        app.clickId(R.id.iv_take_ok);
        // Returning the camera's result sets the cover, seen by its delete button being shown.
        app.returnResult(camera);
        assertTrue(app.findId(R.id.ivDeleteCover).isShown());
        submitSays("请上传答案");

        // addPage(0) hits the add cell while there are no pages.
        addPage(0).clickText("从相册选择");
        pickImages(upload, photo(Color.GRAY, 600, 800));
        app.waitUntil("a page", () -> app.findText("已添加1页解析") != null);
        submitSays("请输入书籍名称");
        ((EditText) app.findId(R.id.etTitle)).setText("数学八年级下册");
        submitSays("请选择年级");
        choose("年级", "八年级");
        submitSays("请选择科目");
        choose("科目", "数学");
        submitSays("请选择版本");
        choose("版本", "北师大版");
        submitSays("请选择年份");
        choose("年份", "2023");
        submitSays("请选择上下册");
        // None of the refusals reached the server: no task exists yet.
        assertTrue("no check sent anything", app.server.store().tasks.isEmpty());
        choose("上下册", "下册");
        app.clickId(R.id.btnSubmit);
        // A started service means the form passed, and the task is then in the store with the
        // typed title.
        app.waitUntil("the task", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals("数学八年级下册", app.server.store().tasks.get(0).get("title").getAsString());
    }

    @Test
    public void aPageThatCannotBeReadIsSkippedAndTheOthersAreSubmitted() throws Exception {
        app.signIn("13800000103", "小明");
        enterTabs();
        UploadActivity upload = filledUpload();
        // The first page's file is removed from disk after it was picked, so the service cannot
        // read it.
        new File(pages().get(0)).delete();
        app.clickId(R.id.btnSubmit);
        runUploadService();
        app.waitUntil("上传成功", () -> "上传成功".equals(app.toast()));
        // The task then holds two images, the cover and the page that could be read.
        assertEquals("the count stays while the missing page is skipped", Arrays.asList(0, 1, 1), progress);
        JsonObject task = app.server.store().tasks.get(0);
        assertEquals(2, task.getAsJsonArray("images").size());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void whenTheFileServerIsUnreachableTheUploadFailsAndCanBeSentAgain() throws Exception {
        app.signIn("13800000104", "小华");
        enterTabs();
        UploadActivity upload = filledUpload();
        app.clickId(R.id.btnSubmit);
        // The task is sent and the service started before the address changes, so only the
        // service's file uploads meet the closed port.
        app.waitUntil("the task", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Binding port 0 takes a free port, and the try block closes it at once, leaving an
        // address where nothing listens.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("partnerhomework.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        runUploadService();
        app.waitUntil("上传失败", () -> ShadowToast.showedToast("上传失败"));
        // After the failure the screen stays open and the task stays pending.
        assertFalse(upload.isFinishing());
        assertEquals("pending", app.server.store().tasks.get(0).get("status").getAsString());

        // the server is back: the same screen sends it again
        System.setProperty("partnerhomework.server", app.server.url());
        app.clickId(R.id.btnSubmit);
        runUploadService();
        app.waitUntil("上传成功", () -> "上传成功".equals(app.toast()));
        // The resend makes a second task, at index 1, which is published.
        assertEquals("published", app.server.store().tasks.get(1).get("status").getAsString());
    }

    @Test
    public void imageCompressorHalvesLargePhotosAndKeepsSmallOnesAsJpeg() throws Exception {
        // Each row is the input width and height, then the expected output's; only 3000x4000 is
        // halved, while 1080x1920, 800x1000 and 1000x3000 keep their size.
        int[][] sizes = {{3000, 4000, 1500, 2000}, {1080, 1920, 1080, 1920}, {800, 1000, 800, 1000}, {1000, 3000, 1000, 3000}};
        for (int[] s : sizes) {
            File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
            // The input is a PNG from photo, and the output must decode as image/jpeg for every
            // row.
            new ImageCompressor(photo(Color.BLUE, s[0], s[1]).getPath(), out).compressAndSave();
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decoding bounds only reads the size and MIME type without the pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out.getPath(), o);
            // The message names the input size of a failing row.
            assertEquals(s[0] + "x" + s[1], s[2] + "x" + s[3] + " image/jpeg", o.outWidth + "x" + o.outHeight + " " + o.outMimeType);
        }
    }

    @Test
    public void missingBookFromTheSearchResultsIsReportedWithItsTypedIsbnAndCover() throws Exception {
        enterTabs();
        app.clickId(R.id.view_search);
        app.waitUntil("SearchActivity", () -> app.follow() instanceof SearchActivity);
        Thread.sleep(520); // the search box ignores a change within 500 ms of the last
        ((EditText) app.findId(R.id.et_search)).setText("天文观测手册");
        ((EditText) app.findId(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        app.waitUntil("SearchResultActivity", () -> app.follow() instanceof SearchResultActivity);
        // Waits until the adapter exists and holds more than one item.
        app.waitUntil("the recommended books", () -> answers().getAdapter() != null && answers().getAdapter().getItemCount() > 1);
        // An interstitial may cover the results; closeAd dismisses it before the scroll.
        closeAd();
        answers().scrollToPosition(answers().getAdapter().getItemCount() - 1);
        app.waitUntil("the footer", () -> app.findText("没有找到？扫码反馈缺失书籍") != null);
        app.clickText("没有找到？扫码反馈缺失书籍");
        app.clickText("去开启");
        grantRequested();
        ScanActivity scan = (ScanActivity) app.follow();
        assertNotNull(app.findText("反馈缺失书籍"));
        app.clickId(R.id.iv_btn_open_album);
        app.waitUntil("InsertBarCodeActivity", () -> app.follow() instanceof InsertBarCodeActivity);
        ((EditText) app.findId(R.id.et_input_code)).setText("7534356780");
        app.clickId(R.id.bt_submit);
        FillFeedbackActivity form = (FillFeedbackActivity) app.follow();
        assertNotNull(app.findText("9787534356780"));

        Thread.sleep(520); // the submit button ignores a tap within 500 ms of the last guarded one
        app.clickId(R.id.tv_fill_submit);
        // The cover is checked before the title.
        assertEquals("封面不能为空", app.toast());
        Thread.sleep(520); // the storage explainer ignores a tap within 500 ms of the last one
        app.clickId(R.id.iv_add_cover);
        app.clickText("去允许");
        grantRequested();
        app.clickText("从相册选择");
        // The form itself receives the picker's result.
        pickImages(form, photo(Color.YELLOW, 600, 800));
        assertTrue(app.findId(R.id.iv_delete_cover).isShown());
        ((EditText) app.findId(R.id.et_title)).setText("天文观测手册");
        choose("年级", "五年级");
        choose("科目", "科学");
        choose("版本", "教科版");
        choose("上下册", "全册");
        choose("年份", "2025");
        app.screenshot("job12-form");
        Thread.sleep(520); // the submit button ignores a tap within 500 ms of the last
        app.clickId(R.id.tv_fill_submit);
        // Read right after the tap from the latest dialog's views, before the upload has finished.
        assertTrue("the loading box says 正在上传", holds(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在上传"));
        app.waitUntil("上传成功", () -> "上传成功".equals(app.toast()));
        assertTrue(form.isFinishing());
        assertTrue(scan.isFinishing());
        // The request stored by the server carries every detail and a coverURL that is served back
        // as the yellow 600x800 picture.
        JsonObject req = app.server.store().bookRequests.get(0);
        assertEquals("9787534356780 天文观测手册 五年级 科学 教科版 全册 2025", req.get("isbn").getAsString() + " "
                + req.get("title").getAsString() + " " + req.get("grade").getAsString() + " " + req.get("subject").getAsString()
                + " " + req.get("version").getAsString() + " " + req.get("volume").getAsString() + " " + req.get("year").getAsString());
        assertArrayEquals(new int[]{600, 800, Color.YELLOW}, served(req.get("coverURL").getAsString()));
    }

    @Test
    public void missingBookFormChecksTitleThenGradeSubjectVersionAndYearBeforeVolume() throws Exception {
        enterTabs();
        // Opened directly with the ISBN extra, without a scan.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillFeedbackActivity.class).putExtra("mIsbn", ISBN);
        FillFeedbackActivity form = app.open(FillFeedbackActivity.class, intent);
        // keyShowReadAndWrite false and a granted storage permission skip the explainer and the
        // prompt, so the cover tap goes straight to its menu.
        SuperDataMan.savePref("keyShowReadAndWrite", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.clickId(R.id.iv_add_cover);
        app.clickText("从相册选择");
        pickImages(form, photo(Color.CYAN, 300, 400));
        Thread.sleep(520);
        app.clickId(R.id.tv_fill_submit);
        assertEquals("请输入书籍名称", app.toast());
        ((EditText) app.findId(R.id.et_title)).setText("英语练习");
        // Every detail but 上下册, so only the volume check remains.
        for (String[] step : new String[][]{{"年级", "三年级"}, {"科目", "英语"}, {"版本", "外研版"}, {"年份", "2024"}}) {
            choose(step[0], step[1]);
        }
        Thread.sleep(520);
        app.clickId(R.id.tv_fill_submit);
        assertEquals("请选择上下册", app.toast());
        // The refused form sent nothing.
        assertTrue(app.server.store().bookRequests.isEmpty());
    }

    // ---- helpers ----

    private void enterTabs() {
        // Clearing keyShowUserAgreement skips the agreement on the launcher screen.
        SuperDataMan.savePref("keyShowUserAgreement", false);
        app.launch();
        app.waitUntil("the tabs", () -> app.follow() instanceof TabHomeActivity);
        // the server's agreement is newer than the accepted one: accept it again
        app.waitUntil("the agreement", () -> app.findText("同意") != null);
        app.clickText("同意");
        // An interstitial can come up over the tabs; closeAd dismisses it.
        closeAd();
    }

    /** Closes the interstitial ad that comes up over a screen, once it lets itself be closed. */
    private void closeAd() {
        // 6000 ms of driver time pass before looking for ×; when no × is on screen nothing is
        // clicked.
        app.advance(6000);
        if (app.findText("×") != null) app.clickText("×");
    }

    /** The upload screen as the scan opens it, with the storage permission asked for once already. */
    private UploadActivity openUpload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class).putExtra("mIsbn", ISBN);
        // Opened straight with the ISBN extra, as the scan opens it.
        return app.open(UploadActivity.class, intent);
    }

    /** An upload with a cover, two pages from the album and every detail, not sent yet. */
    private UploadActivity filledUpload() throws Exception {
        UploadActivity upload = openUpload();
        // Skips the storage explainer and the system prompt, so the cover tap goes straight to its
        // menu.
        SuperDataMan.savePref("keyShowReadAndWrite", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.clickId(R.id.ivAddCover);
        app.clickText("从相册选择");
        // The cover, then two 300x400 pages handed back together as ClipData.
        pickImages(upload, photo(Color.RED, 300, 400));
        addPage(0).clickText("从相册选择");
        pickImages(upload, photo(Color.GREEN, 300, 400), photo(Color.BLUE, 300, 400));
        app.waitUntil("two pages", () -> app.findText("已添加2页解析") != null);
        ((EditText) app.findId(R.id.etTitle)).setText("物理九年级全册");
        choose("年级", "九年级");
        choose("科目", "物理");
        choose("版本", "人教版");
        choose("上下册", "全册");
        choose("年份", "2024");
        return upload;
    }

    private void submitSays(String message) {
        // Each refused check answers with a toast, and the latest must be the expected message.
        app.clickId(R.id.btnSubmit);
        assertEquals(message, app.toast());
    }

    /** Taps the grid's cell at position (the add cell after the pages) and returns the driver for the picker. */
    private AppDriver addPage(int position) {
        RecyclerView grid = (RecyclerView) app.findId(R.id.rvAddImg);
        // Idling first lays the grid out so a holder exists at the position; without a layout
        // findViewHolderForAdapterPosition returns null.
        app.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.idle();
        return app;
    }

    private static boolean holds(View v, String text) {
        // Depth-first search for a TextView whose whole text equals the given text.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private RecyclerView answers() {
        return (RecyclerView) app.findId(R.id.rv_suggest_answer);
    }

    private List<String> pages() {
        // The page paths in grid order, without the cover: four pages give indices 0 to 3.
        return ((NewUploadAddImgAdapter) ((RecyclerView) app.findId(R.id.rvAddImg)).getAdapter()).getImagePaths();
    }

    /** Long-presses a page and drags it onto another of its row, as a finger does (no auto-scroll in a row). */
    private void drag(int from, int to) {
        RecyclerView grid = (RecyclerView) app.findId(R.id.rvAddImg);
        View a = grid.findViewHolderForAdapterPosition(from).itemView, b = grid.findViewHolderForAdapterPosition(to).itemView;
        // The drag starts from the centre of the dragged cell.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // a little past the target's centre: the page must pass the target's edge to take its place
        float tx = b.getLeft() + b.getWidth() / 2f + Math.signum(b.getLeft() - a.getLeft()) * a.getWidth() / 4f;
        // The same rule holds vertically; within one row the tops match, signum is 0 and ty is the
        // centre. Horizontally, with 100 px cells going from left 200 to left 0, x is 250 and tx
        // is 50 minus 25, that is 25.
        float ty = b.getTop() + b.getHeight() / 2f + Math.signum(b.getTop() - a.getTop()) * a.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 800 ms, longer than the platform's long-press timeout, starts the drag.
        app.advance(800);
        // Ten moves in equal tenths of the way, 20 ms apart.
        for (int i = 1; i <= 10; i++) {
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            app.advance(20);
        }
        // The finger lifts at the target, then 500 ms let the move settle.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        app.advance(500);
    }

    private void shoot(int n) throws InterruptedException {
        Thread.sleep(520); // the shutter ignores a tap within 500 ms of the last
        app.clickId(R.id.take_photo_button);
        // The strip must hold n shots before the next one is taken.
        app.waitUntil("shot " + n, () -> ((RecyclerView) app.findId(R.id.rv_take_capture)).getAdapter().getItemCount() == n);
    }

    /** Opens the detail's dialog from its row and picks the option. */
    private void choose(String row, String option) {
        app.clickText(row);
        app.clickText(option);
        // The picked option must be on screen after the dialog.
        assertNotNull(option + " shown", app.findText(option));
    }

    /** Answers the system's permission prompt of the top activity with "allow". */
    private void grantRequested() {
        Activity a = app.current();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertNotNull("a permission prompt", req);
        // Grants every permission in the request, then answers each one as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        app.idle();
    }

    /** Answers the system image picker that the activity started with the pictures. */
    private void pickImages(Activity a, File... pictures) {
        // Takes the picker's intent off the queue, and it must be ACTION_GET_CONTENT.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent data = new Intent();
        // One picture comes back as the data URI, several as ClipData with the first as its first
        // item.
        if (pictures.length == 1) {
            data.setData(Uri.fromFile(pictures[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
            for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
            data.setClipData(clip);
        }
        // receiveResult finds the request code the picker was started with and calls the
        // activity's result callback.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
        app.idle();
    }

    /** Runs the upload service that the screen started, on its own worker thread as the system does. */
    private void runUploadService() {
        app.waitUntil("the upload service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Builds the service from the very intent the screen started, so it sees the task's
        // extras.
        IntentServiceController<UploadImgService2> service = Robolectric.buildIntentService(UploadImgService2.class, start);
        services.add(service);
        // startCommand with flags 0 and start id 1 hands that intent to the service.
        service.create().startCommand(0, 1);
        // the system ends the service once it has handled its intent (stopSelf), and the service leaves the bus
        app.waitUntil("the service's work", () -> shadowOf(service.get()).isStoppedBySelf());
        // Destroyed here and removed from the list, so tearDown does not destroy it a second time.
        service.destroy();
        services.remove(service);
    }

    /** Width, height and centre colour (rounded) of a file the server serves; -1, -1, 0 when it is no picture. */
    private int[] served(String path) throws Exception {
        // Relative paths are resolved against the server's URL.
        String url = path.startsWith("http") ? path : app.server.url() + path;
        try (InputStream in = new URL(url).openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            // What cannot be decoded as an image reads as -1, -1, 0.
            if (b == null) return new int[]{-1, -1, 0};
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2); // JPEG shifts a colour a little: round it
            // Each channel rounds at 127: a JPEG red read as (250, 4, 3) becomes Color.RED.
            return new int[]{b.getWidth(), b.getHeight(),
                    Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0)};
        }
    }

    /**
     * Counter for the gallery file names, giving gallery1.png, gallery2.png and so on.
     */
    private static int photos;

    /** A photo in the gallery: a page of one colour. */
    private static File photo(int color, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + (++photos) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG ignores the quality argument and keeps the exact colour in the file.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The book's barcode as the camera sees it. */
    private static Bitmap barcode(String ean) throws Exception {
        BitMatrix m = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, 400, 160);
        // 80 px larger each way, with the code drawn at offset 40, which leaves a white margin of
        // 40 px on every side.
        Bitmap b = Bitmap.createBitmap(m.getWidth() + 80, m.getHeight() + 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) if (m.get(x, y)) b.setPixel(x + 40, y + 40, Color.BLACK);
        return b;
    }
}
