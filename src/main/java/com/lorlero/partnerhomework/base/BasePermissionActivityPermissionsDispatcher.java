/*
 * Bridges BasePermissionActivity and the Android runtime permission API: each WithPermissionCheck
 * method calls the annotated grant method at once when all permissions are held, and otherwise
 * shows the rationale or asks the system with a request code tied to one permission group.
 * onRequestPermissionsResult maps that code back to its group and picks the grant, denied or
 * never-ask-again method. The PermissionRequest classes carry a weak activity reference into the
 * rationale step, so proceed can later issue the system request and cancel can report a denial.
 */
package com.lorlero.partnerhomework.base;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class BasePermissionActivityPermissionsDispatcher {
    /**
     * Request codes 0, 1 and 2 identify the three groups in onRequestPermissionsResult, so each
     * must stay distinct.
     */
    private static final int REQUEST_REQUESTCAMERAPERMISSION = 0;
    private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_REQUESTCOREPERMISSION = 1;

    private static final String[] PERMISSION_REQUESTCOREPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_REQUESTREADANDWRITEPERMISSION = 2;

    private static final String[] PERMISSION_REQUESTREADANDWRITEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private BasePermissionActivityPermissionsDispatcher() {
    }

    /**
     * verifyPermissions needs every entry in grantResults granted, so one refusal among the three
     * core permissions fails the whole group.
     */
    static void onRequestPermissionsResult(@NonNull BasePermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERAPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCameraPermission();
                } else {
                    // After a refusal, having no rationale to show means the user chose never ask
                    // again, so the never handler runs; otherwise it counts as an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
                        target.onCameraNever();
                    } else {
                        target.requestCameraPermissionDenied();
                    }
                }
                break;
            case REQUEST_REQUESTCOREPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCorePermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCOREPERMISSION)) {
                        target.onCoreNever();
                    } else {
                        target.requestCorePermissionDenied();
                    }
                }
                break;
            // This group reacts only to a full grant.
            case REQUEST_REQUESTREADANDWRITEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestReadAndWritePermission();
                }
                break;
            // Codes not issued by this class are ignored.
            default:
                break;
        }
    }

    /**
     * Example: camera already granted, and requestCameraPermission runs synchronously; refused
     * once before, and the rationale handler gets a request object; never asked, and the system
     * dialog opens with code 0.
     */
    static void requestCameraPermissionWithPermissionCheck(@NonNull BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.requestCameraPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
                target.requestCameraPermissionShowRationale(new BasePermissionActivityRequestCameraPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
            }
        }
    }

    /**
     * Holds the activity weakly so a kept rationale request does not keep a destroyed activity
     * alive; both callbacks do nothing once it has been collected.
     */
    private static final class BasePermissionActivityRequestCameraPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityRequestCameraPermissionPermissionRequest(@NonNull BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Asks the system with the camera code, so the answer returns through case 0 of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale is reported as a denial, not as never ask again.
            target.requestCameraPermissionDenied();
        }
    }

    /**
     * Same flow as the camera check, for the three core permissions under code 1.
     */
    static void requestCorePermissionWithPermissionCheck(@NonNull BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCOREPERMISSION)) {
            target.requestCorePermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCOREPERMISSION)) {
                target.requestCorePermissionShowRationale(new BasePermissionActivityRequestCorePermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCOREPERMISSION, REQUEST_REQUESTCOREPERMISSION);
            }
        }
    }

    private static final class BasePermissionActivityRequestCorePermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityRequestCorePermissionPermissionRequest(@NonNull BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCOREPERMISSION, REQUEST_REQUESTCOREPERMISSION);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            target.requestCorePermissionDenied();
        }
    }

    /**
     * Unlike the other two checks, this one has no rationale step and requests directly when any
     * of the permissions is missing.
     */
    static void requestReadAndWritePermissionWithPermissionCheck(@NonNull BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTREADANDWRITEPERMISSION)) {
            target.requestReadAndWritePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTREADANDWRITEPERMISSION, REQUEST_REQUESTREADANDWRITEPERMISSION);
        }
    }
}
