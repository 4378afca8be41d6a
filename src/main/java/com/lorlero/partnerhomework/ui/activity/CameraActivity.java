/*
 * Full-screen camera screen built on JCameraView, used to photograph either a book cover or its
 * answer-analysis page. The intent's "type" extra chooses the title, tip text and guide image. A
 * captured picture is saved with BitmapSaver, and its path is returned under "path" with result
 * code 101; a camera error returns 103 with an empty intent. The back and left buttons close the
 * screen without setting a result. Activity pause, resume and stop are passed on to the view.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.util.StatusBarUtil;
import com.lorlero.partnerhomework.ui.dialog.ImagePickerDialog;
import com.lorlero.partnerhomework.view.camera.JCameraView;
import com.lorlero.partnerhomework.view.camera.listener.BackClickListener;
import com.lorlero.partnerhomework.view.camera.listener.CameraErrorListener;
import com.lorlero.partnerhomework.view.camera.listener.CaptureResultListener;
import com.lorlero.partnerhomework.view.camera.util.BitmapSaver;

import java.io.File;

/**
 * 自定义相机视图
 */
public class CameraActivity extends BaseActivity {
    @BindView(R.id.jCameraView)
    JCameraView jCameraView;
    /**
     * Holds ImagePickerDialog.MODE_ALBUM for the cover shot; any other value selects the
     * analysis-page texts.
     */
    private int captureType;
    private String photoTitle = "拍封面";
    private String parseTitle = "拍解析页";
    private String photoTip = "将书本放在平顺、光照充足的位置，并置于取景位置用相机水平拍摄。";
    private String parseTip = "解析页一般在书本最后几页，将书本放在平顺、光照充足的位置进行拍摄，保证内容清晰完整。";


    private void onRightClick() {
        Toast.makeText(this, "Right",
                Toast.LENGTH_SHORT).show();
    }
    private void onLeftClick() {
        finish();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.pn_activity_camera;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

        StatusBarUtil.setTranslucentStatusBar(this);

        // When the extra is missing, MODE_ALBUM is used, so the cover title and tip appear.
        captureType = getIntent().getIntExtra("type", ImagePickerDialog.MODE_ALBUM);

        // Videos would be saved under a "JCamera" folder at the root of external storage.
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");


        jCameraView.setFeatures(257);
        jCameraView.setTip("JCameraView Tip");
        if(captureType == ImagePickerDialog.MODE_ALBUM){
            jCameraView.setTitleAndTip(photoTitle,photoTip,R.mipmap.class_bg_shudai);
        }else{
            jCameraView.setTitleAndTip(parseTitle,parseTip,R.mipmap.class_bg_zhibei);
        }

        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new CameraErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "camera error");
                Intent intent = new Intent();
                // Closes with result code 103 and no extras, so the caller gets no path.
                setResult(103, intent);
                finish();
            }

            @Override
            public void onAudioPermissionDenied() {
                Toast.makeText(CameraActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        jCameraView.setBackClickLinstener(new BackClickListener() {
            @Override
            public void onClick() {
                CameraActivity.this.finish();
            }
        });

        jCameraView.setJCameraLisenter(new CaptureResultListener() {
            @Override
            public void onPictureCaptured(Bitmap bitmap) {
                // The bitmap is written to disk, and the saved file path, rather than the image
                // itself, goes back to the caller.
                String path =   BitmapSaver.saveBitmap("JCamera",bitmap);
                Intent intent = new Intent();
                intent.putExtra("path",path);
                setResult(101, intent);
                finish();
            }

            @Override
            public void onVideoCaptured(String path, Bitmap bitmap) {
                // Only the saved frame bitmap's path is returned; the path argument is not put
                // into the result.
                String pathBitmap =   BitmapSaver.saveBitmap("JCamera",bitmap);
                Intent intent = new Intent();
                intent.putExtra("path",pathBitmap);
                setResult(101, intent);
                finish();
            }
        });

        // Left finishes the activity with no result; right only shows a toast.
        jCameraView.setLeftClickListener(() -> onLeftClick());

        jCameraView.setRightClickListener(() -> onRightClick());
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after super so the view can release or hold the camera while the activity is
        // not in the foreground.
        jCameraView.pauseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera preview each time the activity returns to the foreground.
        jCameraView.resumeCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes onStop to the view so it can stop the camera fully when the activity is no longer
        // visible.
        jCameraView.stopCamera();
    }
}
