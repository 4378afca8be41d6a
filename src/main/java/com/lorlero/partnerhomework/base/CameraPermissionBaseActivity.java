/*
 * Gates opening the scan screen behind the camera permission: startCoreWithCheck records the scan
 * type, opens the scan at once when the permission is held, and otherwise first asks with an
 * in-app dialog or goes straight to the runtime request. A granted request reaches requestSuccess
 * and opens the scan with the stored type, while a permanent refusal shows a dialog that leads to
 * the app settings.
 */
package com.lorlero.partnerhomework.base;

import android.Manifest;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.PermissionChecker;
import com.tormevex.base.http.SuperDataMan;

public abstract class CameraPermissionBaseActivity extends BasePermissionActivity {
    /**
     * Stored by startCoreWithCheck and read in requestSuccess, which runs after the asynchronous
     * permission result.
     */
    private int scanType;

    private void showFirstNeewPermissionDialog() {
        CostomAlterDialog costomAlterDialog = CostomAlterDialog.newInstance(
                getResources().getString(R.string.buxangning),
                getResources().getString(R.string.texiao),
                getResources().getString(R.string.notopen));
        costomAlterDialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onRightBtnClick() {
                // Both buttons write false under keyShowCamera, the key that startCoreWithCheck
                // reads with a default of true before deciding to show this dialog.
                SuperDataMan.savePref("keyShowCamera", false);
                startCameraWithCheck();
            }

            @Override
            public void onLeftBtnClick() {
                SuperDataMan.savePref("keyShowCamera", false);
            }
        });
        costomAlterDialog.show(this);
    }

    private void showNeedCameraPermissionToSystem() {
        CostomAlterDialog costomAlterDialog = CostomAlterDialog.newInstance(
                getResources().getString(R.string.requestCame2),
                getResources().getString(R.string.texiao),
                getResources().getString(R.string.tosetting)
        );
        costomAlterDialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onRightBtnClick() {
                Navigator.openAppSettings(CameraPermissionBaseActivity.this);
            }

            @Override
            public void onLeftBtnClick() {

            }
        });
        costomAlterDialog.show(this);
    }

    @Override
    protected void requestNever() {
        showNeedCameraPermissionToSystem();
    }

    @Override
    protected void requestSuccess() {
        Navigator.openScan(this, scanType);
    }

    @Override
    protected void requestDenied() {

    }

    public void startCoreWithCheck(int scanType) {
        this.scanType = scanType;
        boolean show = SuperDataMan.getPref("keyShowCamera", true);
        boolean isPermission = PermissionChecker.checkPermissions(this, new String[]{Manifest.permission.CAMERA});
        // Cases: no permission with the flag still true shows the in-app dialog; no permission
        // with the flag false goes to the runtime request; permission held opens the scan
        // directly.
        if (!isPermission && show) {
            showFirstNeewPermissionDialog();
        } else {
            if (!isPermission) {
                startCameraWithCheck();
            } else {
                Navigator.openScan(this, scanType);
            }
        }
    }
}
