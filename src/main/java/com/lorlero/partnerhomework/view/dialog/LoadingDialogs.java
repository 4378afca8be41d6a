/*
 * Shows loading dialogs built by LoadingDialog.newInstance over an activity or a fragment and
 * records each one in a shared static list, so that one dismissAll call can close every dialog
 * shown through these methods. Each call creates a new dialog and none reuses an earlier one, so
 * several can be open and listed at once.
 */
package com.lorlero.partnerhomework.view.dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class LoadingDialogs {
    /**
     * A dialog stays referenced here from its show call until dismissAll runs.
     */
    private static final ArrayList<LoadingDialog> dialogs = new ArrayList<>();

    public static void showLoading(AppCompatActivity activity, String tip) {
        // A null or finishing activity shows nothing and adds nothing to the list.
        if (activity != null && !activity.isFinishing()) {
            BaseDialog dialog = LoadingDialog.newInstance(tip);
            dialog.setCancelable(false);
            dialog.show(activity);
            ((ArrayList) dialogs).add(dialog);
        }
    }
    public static void showLoadingDefault(AppCompatActivity activity) {
        // Goes through showCancelableLoading, which skips the setCancelable(false) call that
        // showLoading makes.
        showCancelableLoading(activity, "加载中...");
    }

    public static void showCancelableLoading(AppCompatActivity activity, String tip) {
        if (activity != null && !activity.isFinishing()) {
            BaseDialog dialog = LoadingDialog.newInstance(tip);
            dialog.show(activity);
            ((ArrayList) dialogs).add(dialog);
        }
    }

    public static void showFragmentLoadingDefault(Fragment fragment) {
        showFragmentLoading(fragment, "加载中...");
    }
    public static void showFragmentLoading(Fragment fragment, String tip) {
        // Only null is checked here; there is no isFinishing check as in the activity variants.
        if (fragment == null) {
            return;
        }
        BaseDialog dialog = LoadingDialog.newInstance(tip);
        dialog.show(fragment);
        ((ArrayList) dialogs).add(dialog);
    }

    public static void showLoadingUncancelable(AppCompatActivity activity, String tip) {
        if (activity != null && !activity.isFinishing()) {
            BaseDialog dialog = LoadingDialog.newInstance(tip);
            dialog.setCancelable(false);
            dialog.show(activity);
            ((ArrayList) dialogs).add(dialog);
        }
    }

    public static void dismissAll() {
        Iterator<LoadingDialog> iterator = dialogs.iterator();

        while(iterator.hasNext()) {
            BaseDialog dialog = (LoadingDialog)iterator.next();
            // The entry is removed before dismiss, so the list still ends up empty when a dismiss
            // throws and the exception is swallowed.
            iterator.remove();
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // dismiss failures are ignored
                }
            }
        }

    }
}
