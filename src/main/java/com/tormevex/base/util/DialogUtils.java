/*
 * Builds AlertDialogs whose positive button forwards to a View.OnClickListener; the two public
 * entries differ only in whether a cancel button exists and whether the dialog can be dismissed.
 */
package com.tormevex.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {
    /** A confirm dialog: okText runs onOk, cancelText closes it. */
    public static void showConfirmNormalDia(String title, String msg, String okText, String cancelText,
                                            Activity activity, View.OnClickListener onOk) {
        show(title, msg, okText, cancelText, activity, onOk, true);
    }

    /** A dialog the user must confirm: no cancel button, not cancelable. */
    public static void showMustConfirmNormalDia(String title, String msg, String okText,
                                                Activity activity, View.OnClickListener onOk) {
        show(title, msg, okText, null, activity, onOk, false);
    }

    private static void show(String title, String msg, String okText, String cancelText, Activity activity,
                             final View.OnClickListener onOk, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (DialogInterface d, int which) -> {
                    if (onOk != null) onOk.onClick(((AlertDialog) d).getButton(which));
                });
        // A null cancel text leaves out the negative button; a negative button with a null
        // listener just dismisses the dialog.
        if (cancelText != null) {
            b.setNegativeButton(cancelText, null);
        }
        b.show();
    }
}
