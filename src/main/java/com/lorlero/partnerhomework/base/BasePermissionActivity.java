/*
 * Activity base that routes runtime permission requests for the camera, for a
 * storage-plus-phone-state set and for a storage set through PermissionsDispatcher. Annotated
 * methods mark what runs on grant, in the rationale case, on denial and on permanent denial;
 * BasePermissionActivityPermissionsDispatcher calls them, and each outcome ends in one of three
 * abstract hooks: requestSuccess, requestDenied or requestNever. The permission result callback
 * must forward to the dispatcher, or none of these methods run after the system dialog closes.
 */
package com.lorlero.partnerhomework.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BasePermissionActivity extends BaseActivity {

    private static final String TAG = BasePermissionActivity.class.getSimpleName();

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /***************************** 拍照相关权限 *****************************/

    protected void startCameraWithCheck() {
        // Runs requestCameraPermission at once when the camera permission is already held;
        // otherwise it goes to the rationale handler or straight to the system dialog.
        BasePermissionActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void requestCameraPermission() {
        requestSuccess();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void requestCameraPermissionShowRationale(final PermissionRequest request) {
        // No rationale UI is shown; the request goes straight on to the system dialog.
        request.proceed();
        Log.i(TAG, "申请失败后");
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void requestCameraPermissionDenied() {
        requestDenied();
        Log.i(TAG, "申请权限失败");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNever() {
        requestNever();
        Log.i(TAG, "永久拒绝权限");
    }

    /***************************** 读写、定位等相关 *****************************/

    protected void startCoreWithCheck() {
        // Requests all three core permissions together; requestCorePermission runs only if every
        // one of them is held or granted.
        BasePermissionActivityPermissionsDispatcher.requestCorePermissionWithPermissionCheck(this);
    }


    protected void startReadAndWriteWithCheck() {
    }


    /**
     * Core set: storage write and read plus phone state, requested in one system dialog.
     */
    @NeedsPermission({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    })
    public void requestCorePermission() {
        requestSuccess();
        Log.i(TAG, "申请权限成功");
    }

    @OnShowRationale({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    })
    public void requestCorePermissionShowRationale(final PermissionRequest request) {
        request.proceed();
        Log.i(TAG, "申请失败后");
    }

    @OnPermissionDenied({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    })
    public void requestCorePermissionDenied() {
        requestDenied();
        Log.i(TAG, "申请权限失败");
    }

    @OnNeverAskAgain({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    })
    void onCoreNever() {
        requestNever();
        Log.i(TAG, "永久拒绝权限");
    }

    /**
     * Uses the same outcome hooks as the core set, for storage only.
     */
    @NeedsPermission({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    public void requestReadAndWritePermission() {
        requestSuccess();
        Log.i(TAG, "申请权限成功");
    }

    @OnShowRationale({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    })
    public void requestReadAndWritePermissionShowRationale(final PermissionRequest request) {
        request.proceed();
        Log.i(TAG, "申请失败后");
    }

    @OnPermissionDenied({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void requestReadAndWritePermissionDenied() {
        requestDenied();
        Log.i(TAG, "申请权限失败");
    }

    @OnNeverAskAgain({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    })
    void onReadAndWriteNever() {
        requestNever();
        Log.i(TAG, "永久拒绝权限");
    }

    /**
     * Shared by all three permission groups, so a subclass cannot tell which group succeeded.
     */
    protected abstract void requestSuccess();

    protected abstract void requestDenied();

    /**
     * Called from the never-ask-again handler of each group.
     */
    protected abstract void requestNever();
}
