/*
 * Lists captured image paths as thumbnails, with each cell's cancel icon registered as a clickable
 * child so the owner's child-click listener receives its taps.
 */
package com.lorlero.partnerhomework.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorlero.partnerhomework.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tormevex.base.util.ImageManager;

public class TakeCaptureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TakeCaptureAdapter() {
        super(R.layout.take_capture_cell);
        // Without this registration, taps on the cancel icon would not reach the adapter's
        // child-click listener.
        addChildClickViewIds(R.id.iv_cancel);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String imgPath) {
        ImageView id = baseViewHolder.getView(R.id.cell_img);
        ImageManager.bindImage(id,imgPath);
    }
}
