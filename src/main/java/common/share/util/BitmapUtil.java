package common.share.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** A copy scaled to width x height (rounded to whole pixels), filtered. */
    public static Bitmap scale(Bitmap src, float width, float height) {
        return Bitmap.createScaledBitmap(src, Math.round(width), Math.round(height), true);
    }
}
