// Stand-in helper shared by the ad SDK stand-ins (Pangle/TT, GDT): the plain ad they show, one solid shape with the
// word 广告 and a close mark. It reports when it is first shown, tapped and closed.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class PlainAdView extends FrameLayout {
    public static final int COLOR = 0xFFFFB74D, TEXT = 0xFF4E342E;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final float aspect;
    private final TextView close;
    private Runnable onShow, onClick, onClose;
    private boolean shown;

    /** aspect is height / width; closeText labels the close mark. */
    public PlainAdView(Context context, float aspect, String closeText) {
        super(context);
        this.aspect = aspect > 0 ? aspect : 0.5625f;
        setBackgroundColor(COLOR);
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(TEXT);
        word.setTextSize(24);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        close = new TextView(context);
        close.setText(closeText);
        close.setTextColor(0xFFFFFFFF);
        close.setBackgroundColor(0x99000000);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        close.setPadding(pad * 2, pad, pad * 2, pad);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> run(onClick));
        close.setOnClickListener(v -> run(onClose));
    }

    public PlainAdView on(Runnable onShow, Runnable onClick, Runnable onClose) {
        this.onShow = onShow;
        this.onClick = onClick;
        this.onClose = onClose;
        return this;
    }

    public void setCloseText(String text) {
        close.setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // reported once, after the code that added the view has set its listeners
        post(() -> {
            if (!shown && isAttachedToWindow()) {
                shown = true;
                run(onShow);
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || w == 0) {
            w = (int) (320 * getResources().getDisplayMetrics().density);
        }
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec) : (int) (w * aspect);
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) h = Math.min(h, MeasureSpec.getSize(heightSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    private static void run(Runnable r) {
        if (r != null) r.run();
    }

    /** Shows ad over the whole screen of activity; the caller wires its close mark to dismiss. */
    public static Dialog fullScreen(Activity activity, PlainAdView ad) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** A file:// URL of the plain ad as a picture, drawn once into the cache, for SDKs that hand out image URLs. */
    public static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "plain_ad.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(COLOR);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(TEXT);
            paint.setTextSize(72);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("广告", 320, 205, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return null;
            }
        }
        return Uri.fromFile(file).toString();
    }
}
