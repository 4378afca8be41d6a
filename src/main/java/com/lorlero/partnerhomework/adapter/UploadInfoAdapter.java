/*
 * Displays a list of strings, one per cell, each set as the text of the cell's text view.
 */
package com.lorlero.partnerhomework.adapter;

import com.lorlero.partnerhomework.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class UploadInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public UploadInfoAdapter() {
        super(R.layout.upload_info_cell);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.text,s);
    }
}
