package common.helper.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** A copy scaled to width x height, filtered. */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
