/*
 * Collects details for a book identified by the ISBN passed in the intent: a cover image, a
 * free-text title, and grade, subject, version, volume and years chosen from picker dialogs. Taps
 * are routed through onViewClicked. Each picker reports back through onInfoPicked, which stores
 * the chosen text and hides that row's dot. A chosen cover arrives in onActivityResult and is kept
 * as coverPath. submitUpload sends everything through BookUploadPresenter, guarded by the
 * submitting flag, and passes this activity as the BookUploadView whose onUploadSuccess finishes
 * the screen and whose onUploadFailed allows another attempt.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.BookUploadView;
import com.lorlero.partnerhomework.presenter.BookUploadPresenter;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.PathResolver;
import com.lorlero.partnerhomework.ui.dialog.ImagePickerDialog;
import com.lorlero.partnerhomework.ui.dialog.UploadInfoDialog;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FillFeedbackActivity extends BaseActivity implements BookUploadView {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.iv_add_cover)
    RoundedImageView ivAddCover;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_delete_cover)
    ImageView ivDeleteCover;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_volumn)
    TextView tvVolumn;
    @BindView(R.id.tv_years)
    TextView tvYears;
    @BindView(R.id.view_grade_dot)
    View viewGradeDot;
    @BindView(R.id.view_subject_dot)
    View viewSubjectDot;
    @BindView(R.id.view_version_dot)
    View viewVersionDot;
    @BindView(R.id.view_volumn_dot)
    View viewVolumnDot;
    @BindView(R.id.view_years_dot)
    View viewYearsDot;
    @BindView(R.id.tv_isbn)
    TextView tvIsbn;
    /**
     * isbn is read once from the "mIsbn" extra in initView; title is read from the text field only
     * when submit is pressed.
     */
    private String isbn, title;
    /**
     * Created with the activity and handed to the base class through getPresenter.
     */
    private BookUploadPresenter presenter = new BookUploadPresenter();

    /**
     * Each stays null until its picker reports a choice; they are submitted as they are, because
     * only the cover is checked before upload.
     */
    private String grade, subject, version, volume, years;
    /**
     * Null or empty means no cover, and submitUpload refuses to upload in that state; it is set in
     * onActivityResult and cleared by the delete button.
     */
    private String coverPath = null;
    /**
     * Set at the start of a submit and cleared when the cover is missing or the upload fails; it
     * is not cleared on success because the screen finishes.
     */
    private boolean submitting = false;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_fill_feedback;
    }

    @Override
    protected void initView() {
        isbn = getIntent().getStringExtra("mIsbn");
        tvIsbn.setText(isbn);
        tvNavigationTitle.setText(getResources().getString(R.string.fill_feedback_title));
    }

    @Override
    protected void initData() {

    }

    /**
     * Picker type codes used here must match onInfoPicked: grade 5, subject 1, version 2, volume
     * 3, years 4.
     */
    @OnClick({R.id.rl_grade, R.id.rl_subject, R.id.rl_version, R.id.rl_volume, R.id.rl_years, R.id.tv_fill_submit, R.id.iv_add_cover, R.id.iv_delete_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_grade:
                showInfoDialog(5);
                break;
            case R.id.rl_subject:
                showInfoDialog(1);
                break;
            case R.id.rl_version:
                showInfoDialog(2);
                break;
            case R.id.rl_volume:
                showInfoDialog(3);
                break;
            case R.id.rl_years:
                showInfoDialog(4);
                break;
            case R.id.iv_delete_cover:
                // Restores the placeholder image and nulls coverPath, so the next submit is
                // blocked until a new cover is picked.
                ivDeleteCover.setVisibility(View.GONE);
                ImageManager.bindImage(ivAddCover, R.mipmap.ic_add_book, this);
                coverPath = null;
                break;
            case R.id.iv_add_cover:
                chooseCover();
                break;
            case R.id.tv_fill_submit:
                submitUpload();
                break;
        }
    }

    /**
     * @param type 弹出菜单的类型
     */
    private void showInfoDialog(int type) {
        UploadInfoDialog dialog = UploadInfoDialog.newInstance(type);
        dialog.show(FillFeedbackActivity.this);
        // The lambda captures type, so onInfoPicked knows which row to fill without the dialog
        // reporting it.
        dialog.setCallback((ti, text) -> onInfoPicked(type, ti, text));
    }

    private void chooseCover() {
        // Reads the allowChoosePhoto preference, defaulting to false, and passes it to the picker
        // as its style flag.
        boolean newStyle = SuperDataMan.getPref(AdConfigManager.PrefKey.allowChoosePhoto.name(), false);
        new ImagePickerDialog(this, ImagePickerDialog.MODE_ALBUM, newStyle).start();
    }

    /**
     * 点击提交按钮的事件，提交之前检查封面
     */
    private void submitUpload() {
        // The fast-click check comes before the submitting flag, so a rapid double tap and a tap
        // during an upload that is still running are both dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        // Trimmed; an empty title is still sent, since only the cover is validated.
        title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(coverPath)) {
            ToastUtils.show("封面不能为空");
            LoadingDialogs.dismissAll();
            // The flag is reset before returning, so the user can pick a cover and submit again.
            submitting = false;
            return;
        }
        LoadingDialogs.showCancelableLoading(this, "正在上传");
        // The single cover is wrapped in a one-element file array for the presenter.
        File[] files = new File[1];
        files[0] = new File(coverPath);
        presenter.submitBook(
                this,
                title,
                grade,
                subject,
                version,
                volume,
                years,
                isbn,
                files);
    }

    /**
     * 当用户选取了学习阶段，科目等信息
     */
    private void onInfoPicked(int type, int i, String text) {
        // Unknown types fall through with no effect; hiding the dot marks the row as filled.
        switch (type) {
            case 5:
                tvGrade.setText(text);
                this.grade = text;
                viewGradeDot.setVisibility(View.GONE);
                break;
            case 1:
                tvSubject.setText(text);
                subject = text;
                viewSubjectDot.setVisibility(View.GONE);
                break;
            case 2:
                tvVersion.setText(text);
                version = text;
                viewVersionDot.setVisibility(View.GONE);
                break;
            case 3:
                tvVolumn.setText(text);
                volume = text;
                viewVolumnDot.setVisibility(View.GONE);
                break;
            case 4:
                tvYears.setText(text);
                years = text;
                viewYearsDot.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onUploadSuccess() {
        LoadingDialogs.dismissAll();
        ToastUtils.show("上传成功");
        // Posts the plain string "uploadSuccess" on the default EventBus, so only subscribers to
        // String events see it, and then closes this screen.
        EventBus.getDefault().post("uploadSuccess");
        finish();
    }

    @Override
    public void onUploadFailed() {
        // The loading dialog is dismissed 200 ms later through a Handler on the calling thread's
        // looper, while the flag is cleared at once so a retry is accepted.
        new Handler().postDelayed(() -> LoadingDialogs.dismissAll(), 200);
        submitting = false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2 is handled. Result code 101 carries file paths under "path";
        // RESULT_OK carries Matisse URIs that are turned into a file path.
        if (requestCode == 2) {
            if (resultCode == 101) {
                List<String> paths = intent.getStringArrayListExtra("path");
                // A missing or empty list keeps the previous cover unchanged.
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                coverPath = paths.get(0);
                ImageManager.bindImage(ivAddCover, coverPath);
                ivDeleteCover.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULT_OK) {
                List<Uri> result = Matisse.obtainResult(intent);
                if (result == null) {
                    return;
                }
                String realFilePath = PathResolver.getRealFilePath(this, result.get(0));
                coverPath = realFilePath;
                // If the URI cannot be resolved, coverPath becomes empty while the old preview
                // stays on screen, and submitUpload will then refuse the upload.
                if (!TextUtils.isEmpty(coverPath)) {
                    ImageManager.bindImage(ivAddCover, coverPath);
                    ivDeleteCover.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
