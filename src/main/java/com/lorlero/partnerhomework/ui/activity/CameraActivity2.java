/*
 * Runs a guided camera screen: an instruction panel comes first, then a live preview whose shutter
 * is made clickable or not by a centre listener on a level view, which is fed by accelerometer and
 * magnetometer readings. The "typeTake" intent extra picks one of two flows. In album mode a
 * single shot is shown full-screen with cancel and confirm buttons. In avatar mode shots pile up
 * in a horizontal strip that can be trimmed, previewed and confirmed together. Both flows end in
 * finishWithResult, and the camera and sensors run only between onResume and onPause.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.TakeCaptureAdapter;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.ui.dialog.ImagePickerDialog;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.FileUtils2;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.StatusBarUtil;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.lorlero.partnerhomework.view.LevelView;
import com.lorlero.partnerhomework.view.camera2.CameraView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.DensityUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机Activity-2
 */
public class CameraActivity2 extends ETActivity implements SensorEventListener {
    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy calls unbind, which nulls every bound
     * view field, so no view may be touched after that.
     */
    private Unbinder binder;

    @BindView(R.id.camera_view)
    CameraView cameraView;
    @BindView(R.id.take_photo_button)
    ImageView takePhotoButton;
    @BindView(R.id.display_image_view)
    ImageView displayImageView;
    @BindView(R.id.cl_take_hint)
    ConstraintLayout clTakeHint;
    @BindView(R.id.cl_take_content)
    ConstraintLayout clTakeContent;
    @BindView(R.id.tv_hint_title)
    TextView tvHintTitle;
    @BindView(R.id.tv_hint_content)
    TextView tvHintContent;
    @BindView(R.id.iv_hint_img)
    ImageView ivHintImg;
    @BindView(R.id.lv_hint)
    LevelView lvHint;
    @BindView(R.id.tv_can_take_hint)
    TextView tvCanTakeHint;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_take_cancel)
    ImageView ivTakeCancel;
    @BindView(R.id.iv_take_ok)
    ImageView ivTakeOk;
    @BindView(R.id.group_embellish)
    Group groupEmbellish;
    @BindView(R.id.rv_take_capture)
    RecyclerView rvTakeCapture;
    @BindView(R.id.tv_take_answer_ok)
    TextView tvTakeAnswerOk;

    /**
     * Created on the thread that builds the activity, which is the main thread, so work posted by
     * photoCallback runs there.
     */
    private Handler handler = new Handler();

    // 拍摄类别
    private int takeType;
    // 封面
    private String coverTitle = "拍封面";
    /**
     * Shown in the instruction panel by initView when takeType is MODE_ALBUM.
     */
    private String coverHint = "将书本放在平顺、光照充足的位置，并置于取景位置用相机水平拍摄。";

    // 解析页
    private String analysisTitle = "拍解析页";
    /**
     * Shown in the instruction panel by initView when takeType is MODE_AVATAR.
     */
    private String analysisHint = "解析页一般在书本最后几页，将书本放在平顺、光照充足的位置进行拍摄，保证内容清晰完整。";

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Latest raw readings, each replaced with a copy of the event values in onSensorChanged; both
     * are used on every event, whichever sensor fired.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    /**
     * A 3x3 matrix filled by getRotationMatrix, which getOrientation turns into azimuth, pitch and
     * roll in radians inside orientation.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];

    /**
     * Holds the captured paths in avatar mode; its data is what tv_take_answer_ok copies into
     * picturePaths.
     */
    private TakeCaptureAdapter takeCaptureAdapter = new TakeCaptureAdapter();
    // 照片路径
    private List<String> picturePaths = new ArrayList<>();

    /**
     * Target file of the current shot, replaced on each shutter press.
     */
    private File photoFile;

    /**
     * Returns the collected paths as a Serializable list under "path" with result code 101 rather
     * than RESULT_OK, so the caller must match 101.
     */
    private void finishWithResult() {
        Intent mIntent = new Intent();
        mIntent.putExtra("path", (Serializable) picturePaths);
        setResult(101, mIntent);
        finish();
    }

    /**
     * One dispatcher for every bound click, routed by view id.
     */
    @OnClick({R.id.take_photo_button, R.id.tv_take_hint_next, R.id.iv_back, R.id.iv_light, R.id.iv_take_cancel,
            R.id.iv_take_ok, R.id.tv_take_answer_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.take_photo_button:
                // The event is logged before the fast-click check, so rapid repeat taps are still
                // counted even though they take no picture.
                AccountApi.getInstance().logEvent("upload_take_pic");
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The name carries the current time in milliseconds, as in picture_<millis>.jpg,
                // so shots taken in different milliseconds never share a file.
                String savePath = FileUtils2.createSubDir(FileUtils2.uploadDir) + File.separator +
                        "picture_" + System.currentTimeMillis() + ".jpg";
                if (savePath != null) {
                    photoFile = new File(savePath);
                }
                // The saved file and bitmap come back later through photoCallback.
                cameraView.takePicture(photoFile, photoCallback);
                break;
            case R.id.iv_back:
                showExitDialog();
                break;
            case R.id.iv_light:
                // 闪光灯在开和关之间切换
                if (cameraView.getCameraControl().getFlashMode() == 0) {
                    cameraView.getCameraControl().setFlashMode(1);
                } else {
                    cameraView.getCameraControl().setFlashMode(0);
                }
                updateFlashIcon();
                break;
            // 取消
            case R.id.iv_take_cancel:
                // This returns to the live preview. picturePaths keeps its entry, and the next
                // album-mode shot clears it before adding a new one.
                displayImageView.setImageBitmap(null);
                showCaptureState();
                break;
            // 确定
            case R.id.iv_take_ok:
                // In album mode picturePaths holds exactly one path, the one from the latest shot.
                finishWithResult();
                break;
            case R.id.tv_take_hint_next:
                // initView opens with the instruction panel showing; this swaps it for the capture
                // content.
                clTakeHint.setVisibility(View.GONE);
                clTakeContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_take_answer_ok:
                // With an empty strip the click does nothing and the screen stays open; otherwise
                // every strip path is appended to picturePaths and returned.
                if (takeCaptureAdapter != null) {
                    List<String> paths = takeCaptureAdapter.getData();
                    if (paths == null || paths.size() == 0) {
                        return;
                    }
                    picturePaths.addAll(paths);
                    finishWithResult();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Only the item's iv_cancel child removes the photo at that position, and the confirm button
     * is hidden once the strip is empty.
     */
    private void onCaptureItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_cancel) {
            adapter.remove(position);
            List<String> paths = adapter.getData();
            if (paths == null || paths.size() == 0) {
                tvTakeAnswerOk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the whole strip list and the tapped position, so the viewer can open at that photo.
     */
    private void onCaptureItemClick(BaseQuickAdapter adapter, View view, int position) {
        Navigator.openUploadBigPic(CameraActivity2.this, adapter.getData(), position);
    }

    /**
     * onPhotoSaved only posts the work to handler, so onPhotoReady touches views on the handler's
     * thread.
     */
    private CameraView.PictureCallback photoCallback = new CameraView.PictureCallback() {
        @Override
        public void onPhotoSaved(final File file, final Bitmap bitmap) {
            handler.post(() -> onPhotoReady(bitmap, file));
        }

        private void onPhotoReady(final Bitmap bitmap, File file) {
            // A shot can finish after the user has left; views are then left alone.
            if (CameraActivity2.this.isFinishing()) {
                return;
            }
            // Album mode freezes on the single shot and resets picturePaths to hold just its
            // absolute path. Avatar mode appends to the strip and keeps the camera running for
            // more shots. Any other takeType does nothing with the saved file.
            if (takeType == ImagePickerDialog.MODE_ALBUM) {
                displayImageView.setImageBitmap(bitmap);
                showPreviewState();
                animateButtonsIn();
                picturePaths.clear();
                picturePaths.add(file.getAbsolutePath());
            } else if (takeType == ImagePickerDialog.MODE_AVATAR) {
                tvTakeAnswerOk.setVisibility(View.VISIBLE);
                addCapturedPhoto(file);
            }
        }

        @Override
        public void onPhotoPreview(Bitmap bitmap) {

        }

    };

    /**
     * Called by lvHint's centre listener whenever the level changes between centred and
     * off-centre; the shutter's clickability follows it.
     */
    private void updateTakeReadiness(boolean isCenter) {
        if (isCenter) {
            tvCanTakeHint.setText("太棒了，现在按下快门 吧！");
            tvCanTakeHint.setBackgroundResource(R.drawable.shape_selected_take_hint);
            takePhotoButton.setClickable(true);
        } else {
            tvCanTakeHint.setText("不行哦，还没有对准位置");
            tvCanTakeHint.setBackgroundResource(R.drawable.shape_unselected_take_hint);
            takePhotoButton.setClickable(false);
        }
    }

    /**
     * Yaw is not used; LevelView takes roll first, then pitch.
     */
    private void updateLevel(float yaw, float pitch, float roll) {
        lvHint.setAngles(roll, pitch);
    }

    // 用户返回时提示
    private void showExitDialog() {
        // The left "确认" button finishes without setting a result, so captured paths are not
        // returned. The right button's callback does nothing.
        CostomAlterDialog alterDialog = CostomAlterDialog.newInstance("离开后将无法保存已拍摄的信息确定离开吗？",
                "确认", "取消");
        // Colours are ARGB: red for the left button, grey for the right.
        alterDialog.setButtonColors(0xffff3c3c, 0xff9e9e9e);
        alterDialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onRightBtnClick() {
            }

            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
        alterDialog.show(this);
    }

    /**
     * Pausing the camera leaves the shot bitmap on top. The shutter becomes INVISIBLE rather than
     * GONE, so it keeps its place in the layout.
     */
    private void showPreviewState() {
        cameraView.getCameraControl().pause();
        updateFlashIcon();
        displayImageView.setVisibility(View.VISIBLE);

        // Hide "overlay"
        groupEmbellish.setVisibility(View.GONE);

        // Show check button and cancel button
        ivTakeCancel.setVisibility(View.VISIBLE);
        ivTakeOk.setVisibility(View.VISIBLE);
        takePhotoButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The mirror of showPreviewState: it resumes the camera, restores the overlay and shutter, and
     * hides cancel and confirm with GONE.
     */
    private void showCaptureState() {
        cameraView.getCameraControl().resume();
        updateFlashIcon();
        displayImageView.setVisibility(View.INVISIBLE);

        // Show "overlay"
        groupEmbellish.setVisibility(View.VISIBLE);

        // Hide check button and cancel button
        ivTakeCancel.setVisibility(View.GONE);
        ivTakeOk.setVisibility(View.GONE);
        takePhotoButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both buttons start a quarter of the screen width off their places, cancel to the right and
     * confirm to the left, then slide back over 200 ms. On a 1080 px wide screen that offset is
     * 270 px. They stay unclickable until the end callback, and stay that way if the activity is
     * finishing by then.
     */
    private void animateButtonsIn() {
        ivTakeOk.setClickable(false);
        ivTakeCancel.setClickable(false);
        int quarterWidth = DensityUtil.getScreenWidth(this) / 4;
        ObjectAnimator animationCancel = ObjectAnimator
                .ofFloat(ivTakeCancel, "translationX", quarterWidth, 0f);
        ObjectAnimator animationCheck = ObjectAnimator
                .ofFloat(ivTakeOk, "translationX", -quarterWidth, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animationCancel, animationCheck);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (CameraActivity2.this.isFinishing()) {
                    return;
                }
                ivTakeOk.setClickable(true);
                ivTakeCancel.setClickable(true);
            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Adds file.getPath() to the strip, while the album flow stores getAbsolutePath().
     */
    private void addCapturedPhoto(File file) {
        Log.e("gll take Success", file.getAbsolutePath());
        if (takeCaptureAdapter != null) {
            takeCaptureAdapter.addData(file.getPath());
        }
    }

    /**
     * Reads the current mode from the camera control, so the icon matches the real flash state
     * after a toggle, pause or resume.
     */
    private void updateFlashIcon() {
        int flashMode = cameraView.getCameraControl().getFlashMode();
        if (flashMode == 1) {
            ivLight.setImageResource(R.mipmap.photograph_opened);
        } else {
            ivLight.setImageResource(R.mipmap.photograph_off);
        }
    }


    /**
     * Runs from onCreate after ButterKnife.bind, so the views exist. sensorManager must be set
     * here because onResume uses it. A missing "typeTake" extra means MODE_ALBUM, and any other
     * unknown value leaves the hint views as laid out.
     */
    protected void initView() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        cameraView.init(0, this);
        takeType = getIntent().getIntExtra("typeTake", ImagePickerDialog.MODE_ALBUM);
        if (takeType == ImagePickerDialog.MODE_ALBUM) {
            tvHintTitle.setText(coverTitle);
            tvHintContent.setText(coverHint);
            ivHintImg.setImageResource(R.mipmap.take_cover_hint);
        } else if (takeType == ImagePickerDialog.MODE_AVATAR) {
            tvHintTitle.setText(analysisTitle);
            tvHintContent.setText(analysisHint);
            ivHintImg.setImageResource(R.mipmap.take_analysis_hint);
        }
        clTakeHint.setVisibility(View.VISIBLE);
        clTakeContent.setVisibility(View.INVISIBLE);

        // init rv
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // A horizontal, non-reversed strip of thumbnails.
        rvTakeCapture.setLayoutManager(linearLayoutManager);
        rvTakeCapture.setAdapter(takeCaptureAdapter);
        takeCaptureAdapter.setOnItemChildClickListener((adapter, view, position) -> onCaptureItemChildClick(adapter, view, position));
        takeCaptureAdapter.setOnItemClickListener((adapter, view, position) -> onCaptureItemClick(adapter, view, position));

        // The level view decides centring itself; this activity only reacts through
        // updateTakeReadiness.
        lvHint.setIsCenterListener(this::updateTakeReadiness);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            List<String> demoPaths = data.getStringArrayListExtra("mPics");
            if (takeCaptureAdapter != null) {
                takeCaptureAdapter.setNewData(demoPaths);
            }
            if (demoPaths == null || demoPaths.isEmpty()) {
                if (tvTakeAnswerOk != null) {
                    tvTakeAnswerOk.setVisibility(View.GONE);
                }
            } else {
                if (tvTakeAnswerOk != null) {
                    tvTakeAnswerOk.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before initView, which reads
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_camera_2);
        StatusBarUtil.setTranslucentStatusBar(this);
        binder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binder.unbind();
    }

    @Override
    protected void onPause() {
        // Stops the camera and unregisters this listener from both sensors, so no readings arrive
        // while paused.
        super.onPause();
        cameraView.stop();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        // The sensors are looked up again on every resume and both are registered at the normal
        // delay, matching the single unregister in onPause.
        super.onResume();
        cameraView.start();
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values.clone();
                break;
            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values.clone();
                break;
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);
        float yaw = orientation[0];
        float pitch = orientation[1];
        float roll = -orientation[2];
        updateLevel(yaw, pitch, roll);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
