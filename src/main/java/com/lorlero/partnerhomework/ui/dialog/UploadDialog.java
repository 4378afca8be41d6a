/*
 * Loading popup that shows an SVGA animation view and a text label. It is sized to 47 percent of
 * the screen width, shown without dimming, and cannot be cancelled by the user. The label text
 * comes from newInstance's arguments, is read in getBundle and shown in initView. setLoadingText
 * can change it later while the views are bound.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.comment.R;

public class UploadDialog extends BaseDialog {

    private String loadingText;

    public static UploadDialog newInstance(String text) {
        UploadDialog dialog = new UploadDialog();
        Bundle bundle = new Bundle();
        bundle.putString("loadingText", text);
        dialog.setArguments(bundle);
        return dialog;
    }

    @BindView(R.id.svga_loading)
    SVGAImageView svgaLoading;
    @BindView(R.id.tv_loading)
    TextView tvLoading;

    /**
     * Has no effect before the views are bound or after unbind, when tvLoading is null. The text
     * is not stored in loadingText, so it is lost.
     */
    public void setLoadingText(String text) {
        if (tvLoading!=null) {
            tvLoading.setText(text);
        }
    }


    @Override
    public int getLayout() {
        return R.layout.dialog_upload;
    }

    @Override
    protected boolean isCancelableOutside() {
        return false;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key gives null, and initView then shows an empty label.
        loadingText = bundle.getString("loadingText");
    }

    @Override
    public void initView() {
        tvLoading.setText(loadingText);
    }

    @Override
    protected int getDialogWidth() {
        // Multiplying before dividing keeps integer precision. For example, a screen 1080 pixels
        // wide gives 1080 * 47 / 100 = 507.
        return DensityUtil.getScreenWidth(getContext()) * 47 / 100;
    }

    @Override
    public void initData() {
        // Together with isCancelableOutside returning false, this stops both the back key and
        // outside taps from closing the dialog, so only code can dismiss it.
        setCancelable(false);
    }

    @Override
    protected float getDimAmount() {
        return 0.00f;
    }

    @Override
    protected String getDialogTag() {
        return null;
    }

}
