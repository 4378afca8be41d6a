/*
 * Shows a list of image paths, with ImageManager loading each path into a large picture cell; the
 * path strings are the adapter's data items.
 */
package com.lorlero.partnerhomework.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorlero.partnerhomework.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tormevex.base.util.ImageManager;

public class UploadBigPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public UploadBigPicAdapter() {
        super(R.layout.upload_bigpic_cell);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String path) {
        ImageView img = baseViewHolder.getView(R.id.big_pic_img);
        ImageManager.bindImage(img,path);
    }
}
