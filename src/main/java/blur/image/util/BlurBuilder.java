/*
 * Shrinks a bitmap, blurs it and tints it, then shows the result in an ImageView. A chain of calls
 * gathers the settings: with(...) gives a Composer, its setters return it, from(source) pairs it
 * with a bitmap and into(view) runs blur. Inside blur, each of three passes runs two
 * sliding-window box blurs, one along rows and one along columns. Each box blur writes its output
 * transposed, so the second blur's output is back in the original orientation.
 */
package blur.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Blurs a bitmap: scaled down by the sampling factor, box-blurred (three passes, close to a
 * Gaussian) with the radius, then tinted with the colour.
 */
public class BlurBuilder {

    public static Composer with(Context context) {
        return new Composer();
    }

    public static class Composer {
        /**
         * Default radius is 25 pixels of the shrunken bitmap, so each window spans 51 pixels.
         */
        private int radius = 25;
        private int sampling = 1;
        private int color;

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            // Clamped to at least 1, so the divisions in blur never divide by zero.
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public BitmapComposer from(Bitmap source) {
            return new BitmapComposer(this, source);
        }
    }

    public static class BitmapComposer {
        private final Composer composer;
        private final Bitmap source;

        BitmapComposer(Composer composer, Bitmap source) {
            this.composer = composer;
            this.source = source;
        }

        /** Shows the blurred bitmap in the view; a missing source leaves the view as it is. */
        public void into(ImageView view) {
            // A recycled bitmap can't be read, so it is skipped just like a null one.
            if (source != null && !source.isRecycled()) {
                view.setImageBitmap(blur(source, composer.radius, composer.sampling, composer.color));
            }
        }
    }

    static Bitmap blur(Bitmap source, int radius, int sampling, int color) {
        // Example: a 1000x600 source with sampling 4 gives 250x150. Math.max keeps a very small
        // source at 1 pixel or more.
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius of 0 or less skips blurring and only scales and tints.
        for (int pass = 0; pass < 3 && radius > 0; pass++) {
            boxBlurTransposed(pixels, tmp, w, h, radius);
            // tmp holds the image transposed (h rows of length w). Blurring its rows blurs the
            // original columns and writes them back to pixels in the original layout.
            boxBlurTransposed(tmp, pixels, h, w, radius);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        // SRC_ATOP paints the colour only where pixels are opaque. The default colour 0 has zero
        // alpha, so it leaves the pixels unchanged.
        new Canvas(out).drawColor(color, PorterDuff.Mode.SRC_ATOP);
        return out;
    }

    /** Averages each row over 2r+1 pixels (edges repeated) and writes the result transposed. */
    private static void boxBlurTransposed(int[] in, int[] out, int w, int h, int r) {
        // Example: r = 25 gives div = 51.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // The starting window for x = 0 clamps its indices. Pixel 0 is counted r+1 times for
            // the missing left side, and when r >= w the last pixel fills in on the right.
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // The unsigned shift keeps alpha in 0..255; a signed shift would make it negative
                // once alpha is at least 128.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Writing to x*h+y makes column x of the input become row x of the output.
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // The window slides one step right: it adds the pixel entering at x+r+1 and drops
                // the one leaving at x-r, both clamped to the row's edges.
                int in1 = in[row + Math.min(x + r + 1, w - 1)];
                int out0 = in[row + Math.max(x - r, 0)];
                a += (in1 >>> 24) - (out0 >>> 24);
                red += ((in1 >> 16) & 0xff) - ((out0 >> 16) & 0xff);
                g += ((in1 >> 8) & 0xff) - ((out0 >> 8) & 0xff);
                b += (in1 & 0xff) - (out0 & 0xff);
            }
        }
    }
}
