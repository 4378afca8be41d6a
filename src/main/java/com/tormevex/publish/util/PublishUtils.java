package com.tormevex.publish.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class PublishUtils {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least as big as the target in both
     * sides; 1 for a target never laid out (0 wide or high).
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, int outWidth, int outHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (outWidth / (inSampleSize * 2) >= reqWidth && outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
