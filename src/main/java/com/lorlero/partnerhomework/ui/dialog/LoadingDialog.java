/*
 * A loading dialog that shows an animation view and a caption, and cannot be closed by touching
 * outside it. newInstance stores the caption text in the fragment arguments under "loadingText".
 * getBundle reads it back into loadingText, and initView copies that into the caption.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.tormevex.base.util.DensityUtil;

public class LoadingDialog extends BaseDialog {


    @BindView(R.id.svga_loading)
    SVGAImageView svgaLoading;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    private String loadingText;


    public static LoadingDialog newInstance(String loadingText) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle arguments = new Bundle();
        arguments.putString("loadingText", loadingText);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // Without arguments, loadingText stays null and initView sets the caption from that null
        // value.
        if (bundle == null)
            return;
        loadingText = bundle.getString("loadingText");
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_loading;
    }

    @Override
    public void initView() {
        tvLoading.setText(loadingText);
    }

    @Override
    public void initData() {

    }

    @Override
    protected String getDialogTag() {
        return null;
    }

    @Override
    protected boolean isCancelableOutside() {
        return false;
    }

    @Override
    protected float getDimAmount() {
        return 0f;
    }


    @Override
    protected int getDialogWidth() {
        // The width is 47% of the screen width. Integer math multiplies first, so a 1080-pixel
        // screen gives 1080 * 47 / 100 = 507.
        return DensityUtil.getScreenWidth(getContext()) * 47 / 100;
    }
}
