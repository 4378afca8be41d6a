package com.lorlero.partnerhomework.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorlero.partnerhomework.R;

/**
 * One line of text per item: search suggestions and history, or a word's meanings when the caller
 * passes its own row layout (which must hold tv_search_word).
 */
public class SearchSuggestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchSuggestAdapter() {
        this(R.layout.item_search_word);
    }

    public SearchSuggestAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_word, item);
    }
}
