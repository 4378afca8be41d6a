/*
 * Shows an album's answer pages as thumbnails, each with its idx as a label. Calling
 * setSelectedIndex redraws every row, which moves the highlight to the page whose idx matches.
 */
package com.lorlero.partnerhomework.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.tormevex.base.util.ImageManager;

/**
 * Thumbnails of an album's answer pages. The page whose idx equals the selected index (the last
 * page read, 1-based; 0 selects none) is framed.
 */
public class AnswerAlbumAdapter extends BaseQuickAdapter<AlbumResultBean.ImageBean, BaseViewHolder> {
    /**
     * It starts at 0, so until it is set, no page with an idx of 1 or more is highlighted.
     */
    private int selectedIndex;

    public AnswerAlbumAdapter() {
        super(R.layout.item_answer_album);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // This rebinds every row, which also clears the highlight from the page selected before.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumResultBean.ImageBean item) {
        ImageManager.bindImageDefult((ImageView) helper.getView(R.id.iv_album_page), item.getAnswerURL(), R.drawable.pic_default);
        helper.setText(R.id.tv_album_page_idx, String.valueOf(item.getIdx()));
        // The colour must be reset on every bind, because a recycled row may still carry the
        // highlight of another page.
        helper.itemView.setBackgroundColor(item.getIdx() == selectedIndex
                ? getContext().getResources().getColor(R.color.highlight_color) : Color.TRANSPARENT);
    }
}
