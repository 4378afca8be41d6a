/*
 * Shows a plain list of version strings, each written into the tv_select_content text of the
 * shared selection row layout.
 */
package com.lorlero.partnerhomework.adapter;

import com.lorlero.partnerhomework.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ReadSelectVersionsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ReadSelectVersionsAdapter() {
        super(R.layout.item_normal_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_select_content,item);
    }
}
