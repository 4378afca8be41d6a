/*
 * Collects a homework answer for upload: a cover image, an ordered grid of answer page images, a
 * title, five book attributes picked from dialogs, and an ISBN taken from the launching intent.
 * Images come back through onActivityResult, either as ready file paths (result code 101) or as
 * gallery Uris. Gallery Uris are compressed to JPEG files on an io thread, then placed in the
 * cover slot or added to the adapter. submitUpload checks the network, login, cover and pages,
 * then passes the cover followed by the pages to UploadPresenter. Presenter callbacks and EventBus
 * events for progress and outcome drive one upload dialog and the uploading flag that blocks
 * repeat submissions.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.NewUploadAddImgAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.UploadProgress;
import com.lorlero.partnerhomework.mvp.view.UploadView;
import com.lorlero.partnerhomework.presenter.UploadPresenter;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.FileUtils2;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.PathResolver;
import com.lorlero.partnerhomework.image.ImageCompressor;
import com.lorlero.partnerhomework.ui.dialog.UploadDialog;
import com.lorlero.partnerhomework.ui.dialog.UploadInfoDialog;
import com.lorlero.partnerhomework.ui.dialog.ImagePickerDialog;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.lorlero.partnerhomework.widget.RecycleTouchHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.zhihu.matisse.Matisse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's ItemCountListener so the page-count label stays current, and as UploadView
 * so the presenter can signal when an upload starts and finishes.
 */
public class UploadActivity extends QQLoginBaseActivity implements NewUploadAddImgAdapter.ItemCountListener, UploadView {

    @BindView(R.id.ivAddCover)
    RoundedImageView ivAddCover;
    @BindView(R.id.rvAddImg)
    RecyclerView rvAddImg;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.ivDeleteCover)
    ImageView ivDeleteCover;
    @BindView(R.id.tvGrade)
    TextView tvGrade;
    @BindView(R.id.tvSubject)
    TextView tvSubject;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvVolumn)
    TextView tvVolumn;
    @BindView(R.id.tvYears)
    TextView tvYears;
    @BindView(R.id.viewGradeDot)
    View viewGradeDot;
    @BindView(R.id.viewSubjectDot)
    View viewSubjectDot;
    @BindView(R.id.viewVersionDot)
    View viewVersionDot;
    @BindView(R.id.viewVolumnDot)
    View viewVolumnDot;
    @BindView(R.id.viewYearsDot)
    View viewYearsDot;
    @BindView(R.id.tvAddImgCount)
    TextView tvAddImgCount;
    @BindView(R.id.tvIsbn)
    TextView tvIsbn;
    @BindView(R.id.tvNavigationTitle)
    TextView tvNavigationTitle;

    /**
     * Owns the page list the user sees; submitUpload and getImageCount read page paths back from
     * the adapter, not from imagePaths.
     */
    private NewUploadAddImgAdapter adapter;
    private UploadPresenter presenter = new UploadPresenter();
    private ItemTouchHelper itemTouchHelper;

    /**
     * Null or empty means no cover, and submitUpload refuses to send in that state; both picker
     * branches set it and the delete button clears it.
     */
    private String coverPath = null;//问题封面图片
    private List<String> imagePaths = new ArrayList<>();//问题图片

    private String title;       //题目名称
    private String grade;       //年级
    private String subject;     //科目
    private String version;     //版本
    private String volumn;      //册号
    private String years;       //年份
    private String isbn;        //isbn编号
    /**
     * Non-null exactly while the progress dialog is on screen; every close path dismisses it and
     * sets it back to null so the next upload can show a new one.
     */
    private UploadDialog uploadDialog;
    /**
     * Set just before the presenter is called and cleared by onUploadFinished or by either outcome
     * event; while true, further submit taps return early.
     */
    private boolean uploading = false;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_upload;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        // Must come before any upload starts, or the progress and outcome events would have no
        // receiver; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // The ISBN is read only once, here; if the "mIsbn" extra is absent it stays null and is
        // passed to the presenter unchanged.
        isbn = getIntent().getStringExtra("mIsbn");
        tvIsbn.setText(isbn);
        tvNavigationTitle.setText(getResources().getString(R.string.navi_title_success));
        adapter = new NewUploadAddImgAdapter(this);
        adapter.setListener(this);
        adapter.setImagePaths(imagePaths);
        rvAddImg.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvAddImg.setLayoutManager(manager);
        // Routes touch gestures on grid items through RecycleTouchHelper, which is built around
        // the same adapter that holds the page paths.
        itemTouchHelper = new ItemTouchHelper(new RecycleTouchHelper(adapter));
        itemTouchHelper.attachToRecyclerView(rvAddImg);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the page picker and 2 is the cover picker. In each, result code 101
        // carries ready paths under "path", while RESULT_OK carries a Matisse selection that must
        // be compressed first.
        if (requestCode == 0) {    //问题图片选择

            if (resultCode == 101) {
                List<String> paths = data.getStringArrayListExtra("path");
                // A missing or empty path list leaves the pages unchanged.
                if (paths == null || paths.isEmpty()) return;
                if (adapter != null) {
                    // Ready-made paths go through appendImages, while compressed gallery images go
                    // through addImages in handleSelectedImages.
                    adapter.appendImages(paths);
                }
            } else if (resultCode == Activity.RESULT_OK) {   //相册选择
                List<Uri> mSelected = Matisse.f(data);
                if (mSelected == null) return;
                // The loading dialog is closed in both onSuccess and onError of
                // handleSelectedImages.
                LoadingDialogs.showLoading(this, "\u6b63\u5728\u538b\u7f29\u56fe\u7247");

                // Any type other than 1 is treated as answer pages.
                handleSelectedImages(2, mSelected);
            }
        } else if (requestCode == 2) {   //封面选择

            if (resultCode == 101) {
                List<String> paths = data.getStringArrayListExtra("path");
                if (paths == null || paths.isEmpty()) return;
                // Only the first returned path becomes the cover; any further paths are ignored.
                coverPath = paths.get(0);
                ImageManager.bindImage(ivAddCover, paths.get(0));
                ivDeleteCover.setVisibility(View.VISIBLE);
            } else if (resultCode == Activity.RESULT_OK) {   //相册选择
                List<Uri> mSelected = Matisse.f(data);
                if (mSelected == null) return;

                // Type 1 sends the first compressed file to the cover slot.
                handleSelectedImages(1, mSelected);
            }
        }
    }

    /**
     * 图片选择 添加到对应 view
     *
     * @param type 1--封面  其他--问题图片
     */
    private void handleSelectedImages(final int type, final List<Uri> mSelected) {

        // Compression runs on an io thread and the result is delivered on the main thread, where
        // views may be touched. An exception thrown inside create ends the Single through onError
        // instead of crashing.
        Single.create((SingleEmitter<List<String>> emitter) -> compressImages(mSelected, emitter)) //选择的图片压缩
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Checked only at subscription time: if the activity is already finishing,
                        // the result is never delivered.
                        if (isFinishing()) d.dispose();
                    }

                    @Override
                    public void onSuccess(List<String> value) {
                        LoadingDialogs.dismissAll();

                        // An empty result leaves both the cover and the grid as they were.
                        if (value == null || value.size() == 0) return;

                        if (type == 1) {    //封面
                            // Only element 0 is used, so with a three-image selection the other
                            // two compressed files are written but never shown.
                            coverPath = value.get(0);
                            if (!TextUtils.isEmpty(coverPath)) {
                                ImageManager.bindImage(ivAddCover, coverPath);
                                ivDeleteCover.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (adapter != null) adapter.addImages(value);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogs.dismissAll();
                    }
                });

    }

    /**
     * 压缩图片并存入本地
     */
    private void compressImages(List<Uri> mSelected, SingleEmitter<List<String>> emitter) {
        // Produces one output path per Uri, in selection order, so the pages keep the order in
        // which they were picked.
        List<String> result = new ArrayList<>();
        for (Uri uri : mSelected) {
            String path = PathResolver.getPath(this, uri);
            result.add(saveCompressedImage(path));
        }

        emitter.onSuccess(result);
    }

    /**
     * 保存压缩好的图片
     *
     * @param originalImagePath 原始路径
     */
    private String saveCompressedImage(String originalImagePath) {
        // 本地保存地址
        String dir = FileUtils2.createSubDir(FileUtils2.uploadDir);
        // Each copy is named picture_<current millis>.jpg inside the subdirectory that
        // FileUtils2.createSubDir returns for the upload folder.
        String targetPath = dir + File.separator + "picture_" + System.currentTimeMillis() + ".jpg";
        try {
            File file = new File(targetPath);
            ImageCompressor imgCompress = new ImageCompressor(originalImagePath, file);
            imgCompress.compressAndSave();
        } catch (Exception e) {
            // Rethrowing as an unchecked exception aborts the whole batch: the Single reaches
            // onError and none of the selected images are added.
            LoadingDialogs.dismissAll();
            throw new RuntimeException(e);
        }

        // Returns the path that was planned, which the caller adds to its result list.
        return targetPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示上传对话框
     */
    private void showUploadDialog(String state) {
        // A second call while a dialog is showing does nothing, so progress events always update a
        // single dialog.
        if (uploadDialog != null) return;
        uploadDialog = UploadDialog.newInstance(state);
        uploadDialog.show(this);
    }

    @OnClick({R.id.ivDeleteCover,
            R.id.ivAddCover,
            R.id.viewGrade,
            R.id.viewSubject,
            R.id.viewVersion,
            R.id.viewVolumn,
            R.id.viewYears,
            R.id.btnSubmit})
    public void onViewClicked(View view) {
        // The five attribute rows open dialog types 5, 1, 2, 3 and 4, matching the type legend
        // above applySelection.
        switch (view.getId()) {

            case R.id.ivDeleteCover://删除封面

                // Restores the default cover drawable and nulls coverPath, so submit will again
                // ask for a cover.
                ivDeleteCover.setVisibility(View.GONE);
                ImageManager.bindImage(ivAddCover, R.drawable.book_cover_default, this);
                coverPath = null;
                break;
            case R.id.ivAddCover://添加封面
                showCoverPicker();
                break;
            case R.id.viewGrade:
                showInfoDialog(5);
                break;
            case R.id.viewSubject:
                showInfoDialog(1);
                break;
            case R.id.viewVersion:
                showInfoDialog(2);
                break;
            case R.id.viewVolumn:
                showInfoDialog(3);
                break;
            case R.id.viewYears:
                showInfoDialog(4);
                break;
            case R.id.btnSubmit://提交上传
                submitUpload();

                break;

        }
    }

    private void showInfoDialog(int type) {
        UploadInfoDialog uploadInfoDialog = UploadInfoDialog.newInstance(type);
        uploadInfoDialog.show(this);
        // The callback captures type, so the chosen item is written to the field of the row that
        // opened the dialog.
        uploadInfoDialog.setCallback((index, item) -> applySelection(type, index, item));
    }

    // type: 1--科目 2--版本 3--册号 4--年份 5--年级
    private void applySelection(int type, int index, String item) {
        // Each case writes the item into the label and the field and hides that row's dot; index
        // is unused and an unknown type changes nothing.
        switch (type) {
            case 4:
                tvYears.setText(item);
                years = item;
                viewYearsDot.setVisibility(View.GONE);
                break;
            case 3:
                tvVolumn.setText(item);
                volumn = item;
                viewVolumnDot.setVisibility(View.GONE);
                break;
            case 2:
                tvVersion.setText(item);
                version = item;
                viewVersionDot.setVisibility(View.GONE);
                break;
            case 1:
                tvSubject.setText(item);
                subject = item;
                viewSubjectDot.setVisibility(View.GONE);
                break;
            case 5:
                tvGrade.setText(item);
                grade = item;
                viewGradeDot.setVisibility(View.GONE);
                break;
        }
    }

    private void showCoverPicker() {
        // The allowChoosePhoto preference defaults to false when unset and is passed to the
        // album-mode picker as is.
        boolean allowChoosePhoto = SuperDataMan.getPref(AdConfigManager.PrefKey.allowChoosePhoto.name(), false);
        new ImagePickerDialog(this, ImagePickerDialog.MODE_ALBUM, allowChoosePhoto).start();
    }

    //提交上传
    private void submitUpload() {

        // Checks run in this order: network, login, cover, pages. The first failure shows a toast
        // or the login dialog and returns before uploading is set.
        if (!AndroidUtils.checkNetwork(this)) {
            ToastUtils.show(this, "\u7f51\u7edc\u672a\u8fde\u63a5");
            return;
        }

        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            // Uses the inherited mTencent and uiListener; after logging in, the user has to tap
            // submit again.
            Navigator.showLoginDialog(this,mTencent,uiListener);//登录dialog
            return;
        }

        if (TextUtils.isEmpty(coverPath)) {
            ToastUtils.show("\u8bf7\u4e0a\u4f20\u5c01\u9762");
            return;
        }

        // If adapter were null this check would be skipped and pictures would stay empty, so only
        // the cover would be sent.
        if (adapter != null && !adapter.hasImages()) {
            ToastUtils.show("\u8bf7\u4e0a\u4f20\u7b54\u6848");
            return;
        }


        List<String> pictures = new ArrayList<>();

        if (adapter != null) {
            pictures = adapter.getImagePaths();
        }

        // The cover always comes first, then the pages in adapter order; for example, cover c with
        // pages [a, b] gives [c, a, b], three files, which matches getImageCount.
        List<String> mPics = new ArrayList<>();
        mPics.add(coverPath);
        for (int i = 0; i < pictures.size(); i++) {
            mPics.add(pictures.get(i));
        }

        // Checked after the list is built but before anything is sent, so only one submission can
        // be in flight.
        if (uploading) {//避免多个提交
            return;
        }
        uploading = true;

        // The title is read and trimmed at submit time. Attributes never picked are still null and
        // are passed as null.
        title = etTitle.getText().toString().trim();

        presenter.submitUpload(this, user.getOpenId(), user.getNickname(), title, grade, subject, version, volumn, years, isbn, mPics);
    }

    @Override
    public void onCountChanged(int size) {
        // Called by the adapter with the current page count each time it changes.
        tvAddImgCount.setText("\u5df2\u6dfb\u52a0" + size + "\u9875\u89e3\u6790");
    }

    @Override
    public void onUploadFinished() {
        //延时取消 loading dialog
        Handler handler = new Handler();

        // A Handler built with no arguments uses the calling thread's looper, so this callback
        // must arrive on a looper thread. The dialog closes 200 ms later, but the flag is cleared
        // at once.
        handler.postDelayed(() -> dismissUploadDialog(), 200);

        uploading = false;
    }

    private void dismissUploadDialog() {
        LoadingDialogs.dismissAll();
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * 上传准备 初始loading显示
     */
    @Override
    public void onUploadStarted() {
        // The label starts at a 0/N counter, where N includes the cover.
        showUploadDialog("\u5df2\u4e0a\u4f20(0/" + getImageCount() + ")");
    }

    /**
     * 上传照片数量（含封面）
     */
    private int getImageCount() {
        // Returns 0 when there is no adapter, otherwise pages plus one for the cover; 4 pages give
        // 5.
        int size = 0;

        if (adapter != null) {

            size = adapter.getImagePaths().size() + 1;
        }
        return size;
    }

    /**
     * 图片上传进度
     *
     * @param progress 进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadProgress(final UploadProgress progress) {
        // Events arriving when no dialog is shown are dropped. The total is recomputed on every
        // event, so it follows the current page list.
        if (uploadDialog != null) {
            uploadDialog.setLoadingText("\u5df2\u4e0a\u4f20(" + progress.getProgress() + "/" + getImageCount() + ")");
        }
    }

    /**
     * 上传成功 or 失败
     *
     * @param dataString 成功--uploadSuccess  失败--uploadFail
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadSuccess(String dataString) {
        // Receives every String posted on the default EventBus. Only the two markers, compared
        // case-insensitively, have any effect; all other strings are ignored.
        if (TextUtils.isEmpty(dataString)) return;

        if (dataString.equalsIgnoreCase("uploadSuccess")) {//成功
            //这里关闭了当前页面
            finish();
            uploading = false;

            ToastUtils.show("\u4e0a\u4f20\u6210\u529f");
            if (uploadDialog != null) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }
        } else if (dataString.equalsIgnoreCase("uploadFail")) {//失败
            // On failure the screen stays open with every input kept, so the user can submit
            // again.
            uploading = false;
            if (uploadDialog != null) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }
            ToastUtils.show("\u4e0a\u4f20\u5931\u8d25");
        }
    }
}
