/*
 * Lets the user pick an image by camera or album from a bottom sheet, once write access to
 * external storage is granted. start() checks the permission. If it is granted, the sheet shows.
 * If it is missing, a one-time explanation comes first, later calls go straight to the system
 * request, and a denial the system will no longer ask about leads to a settings prompt. In camera
 * mode the picture row fires the system capture intent with an output file whose path is kept in
 * CameraImageBean; other modes hand off to Navigator.openCamera. Album picking passes a count and
 * request code, chosen by mode, to the picker library, and the sheet is cancelled after each
 * choice.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.CameraImageBean;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.GlideImageEngine;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.PermissionChecker;
import com.lorlero.partnerhomework.view.camera.util.BitmapSaver;
import com.lorlero.partnerhomework.widget.AgreementDialog;
import com.tormevex.base.http.SuperDataMan;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;

public class ImagePickerDialog implements View.OnClickListener {

    private Activity activity;
    private AlertDialog dialog;
    private AppCompatTextView pickTextView;
    /**
     * When false, the album row and its header are both hidden.
     */
    private boolean showPickOption = false;
    private PickListener pickListener;
    /**
     * Compared against MODE_ALBUM 0, MODE_AVATAR 1 and MODE_CAMERA 2. Any other value gets one
     * image and request code 0 from launchAlbumPicker, and goes to Navigator.openCamera from the
     * picture row.
     */
    private int pickMode;

    public static int MODE_AVATAR = 1;

    /**
     * 相机调起
     */
    public static int MODE_CAMERA = 2;

    public static int MODE_ALBUM = 0;


    /**
     * 图片选择Dialog构造器
     */
    public ImagePickerDialog(Activity activity, int model, boolean showPickOption) {
        this.activity = activity;
        this.pickMode = model;
        this.showPickOption = showPickOption;
        // The dialog is built here, but start() leads to showDialogView only once storage access
        // is granted.
        dialog = new AlertDialog.Builder(activity).create();
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // The cast requires the activity to be an AppCompatActivity, otherwise it throws
        // ClassCastException. requestEach emits one Permission per requested name, here exactly
        // one, to onPermissionResult.
        RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) activity);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::onPermissionResult);
    }

    private void checkStoragePermission() {
        // The pref defaults to true, so the first call without the permission shows the
        // explanation. Both explanation buttons and every request result set it to false, so later
        // calls go straight to the system request.
        boolean show = SuperDataMan.getPref("keyShowReadAndWrite", true);

        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean granted = PermissionChecker.checkPermissions(activity, permissions);
        if (!granted && show) {
            showPermissionRationale();
        } else if (!granted) {
            requestStoragePermission();
        } else {
            showDialogView();
        }
    }


    /**
     * 判断外部存储是否可用
     */
    private boolean isExternalStorageMounted() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private void onPermissionResult(Permission permission) {
        // always not show it
        SuperDataMan.savePref("keyShowReadAndWrite", false);
        // A denial the system may still ask about again does nothing here, so the user can try
        // again through start(). Only a denial with the rationale suppressed opens the settings
        // prompt.
        if (permission.granted) {
            showDialogView();
        } else if (!permission.shouldShowRequestPermissionRationale) {
            showSettingsGuide();
        }
    }

    private void showPermissionRationale() {
        // A rapid repeat tap returns here without showing anything or changing the pref.
        if (ClickGuard.isFastClick()) {
            return;
        }
        AgreementDialog dialog = new AgreementDialog(activity);
        final String okText = "取消";
        String title = "提示";
        String content = activity.getResources().getString(R.string.aster_pic_write_perm_txt);
        dialog.show(title, content, okText, "去允许");
        // Either button turns the pref off, and only onAgree goes on to the system request.
        dialog.setCallback(new AgreementDialog.AgreementCallback() {

            @Override
            public void onAgree() {
                SuperDataMan.savePref("keyShowReadAndWrite", false);
                requestStoragePermission();
            }

            @Override
            public void onExit() {
                SuperDataMan.savePref("keyShowReadAndWrite", false);
            }
        });
    }


    private void showSettingsGuide() {
        AgreementDialog dialog = new AgreementDialog(activity);
        final String okText = "退出";
        String title = "提示";
        String content = activity.getResources().getString(R.string.aster_write_storage_guide);
        dialog.show(title, content, okText, "去系统设置");
        dialog.setCallback(new AgreementDialog.AgreementCallback() {

            @Override
            public void onAgree() {
                // Only the agree button acts, by handing off to Navigator.openAppSettings; exit
                // does nothing.
                Navigator.openAppSettings(activity);
            }

            @Override
            public void onExit() {

            }
        });
    }

    /**
     * 启动操作相机
     */
    private void launchCamera() {
        // The file name is the current time in milliseconds plus .png under BitmapSaver's save
        // directory, for example dir/12345.png, so each capture gets its own file.
        String path = BitmapSaver.getSaveDir() + File.separator + System.currentTimeMillis() + ".png";
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isExternalStorageMounted()) {
            // 激活相机
            // 判断SDK是否大于等于24，是，调用FileProvider获取uri；否则使用Uri.fromFile()获取uri
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + "fileprovider", new File(path));
                CameraImageBean.getInstance().setPath(path);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                uri = Uri.fromFile(new File(path));
                CameraImageBean.getInstance().setPath(path);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // 设置系统相机拍摄照片完成后图片文件的存放地址
        }
        // Request code 4 identifies this capture in the activity's result handling. When storage
        // is not mounted, no EXTRA_OUTPUT is added and the intent is still started.
        activity.startActivityForResult(intentFromCapture, 4);
    }

    public void start() {
        checkStoragePermission();
    }


    public void showDialogView() {
        // The dialog is shown before its window is configured, so the custom layout replaces the
        // default AlertDialog content.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_change_avatar);//设置弹出框加载的布局
            // The sheet sits at the bottom, spans the full width, animates in with the given style
            // and dims the screen behind it by half.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.remind_tip_dialog_animation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            window.findViewById(R.id.tv_cancel).setOnClickListener(this);
            window.findViewById(R.id.tv_from_picture).setOnClickListener(this);
            View header = window.findViewById(R.id.avatar_header);
            // The album row always gets the click listener, but when showPickOption is false it is
            // GONE along with its header and cannot be tapped.
            pickTextView = window.findViewById(R.id.tv_from_album);
            pickTextView.setOnClickListener(this);
            if (showPickOption) {
                pickTextView.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
            } else {
                pickTextView.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动相册
     */
    public void launchAlbumPicker() {
        int maxNum = 1;
        int requestCode = 0;
        // Album mode gives 1 image and code 2, avatar mode up to 20 and code 0, and camera mode 1
        // and code 3. Any other mode keeps the 1 and 0 set above.
        if (pickMode == MODE_ALBUM) {
            maxNum = 1;
            requestCode = 2;
        } else if (pickMode == MODE_AVATAR) {
            maxNum = 20;
            requestCode = 0;
        } else if (pickMode == MODE_CAMERA) {
            maxNum = 1;
            requestCode = 3;
        }
        // maxNum and requestCode are passed to the creator's e and b calls, along with the grid
        // size, a GlideImageEngine and 0.85f.
        SelectionCreator selectionCreator = Matisse.c(activity).a(MimeType.f());
        selectionCreator.a(true);
        selectionCreator.e(maxNum);
        selectionCreator.c(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
        selectionCreator.f(-1);
        selectionCreator.g(0.85f);
        selectionCreator.d(new GlideImageEngine());
        selectionCreator.b(requestCode);
    }


    @Override
    public void onClick(View view) {
        // Both pick rows notify the optional PickListener before launching and cancel the sheet
        // afterwards; the cancel row only closes it.
        switch (view.getId()) {
            case R.id.tv_cancel://点击取消
                dialog.cancel();
                break;
            case R.id.tv_from_picture://拍照
                if (pickListener != null) {
                    pickListener.onPickRequested();
                }
                // Only MODE_CAMERA fires the system capture intent from here. Every other mode
                // passes pickMode to Navigator.openCamera.
                if (pickMode == MODE_CAMERA) {
                    launchCamera();
                } else {
                    Navigator.openCamera(activity, pickMode);
                }
                dialog.cancel();
                break;
            case R.id.tv_from_album://相册选择图片
                if (pickListener != null) {
                    pickListener.onPickRequested();
                }
                launchAlbumPicker();
                dialog.cancel();
                break;
        }
    }


    /**
     * Notified just before a camera or album pick is launched.
     */
    public interface PickListener {
        void onPickRequested();
    }

}
