/*
 * Binds composition rows: five text fields copied from the bean.
 */
package com.lorlero.partnerhomework.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.CompositionBean;

/**
 * Composition list rows: title, summary, grade, material type and word count.
 */
public class CompositionAdapter extends BaseQuickAdapter<CompositionBean, BaseViewHolder> {

    public CompositionAdapter() {
        super(R.layout.item_composition);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompositionBean item) {
        // The "字" suffix is added only to a non-empty word count. An empty count leaves the field
        // blank instead of showing the suffix alone.
        helper.setText(R.id.tv_com_title, item.getTitle())
                .setText(R.id.tv_com_sub_content, item.getSubContent())
                .setText(R.id.tv_com_grade, item.getGrade())
                .setText(R.id.tv_com_type, item.getArticleType())
                .setText(R.id.tv_com_words, TextUtils.isEmpty(item.getWordsNum()) ? "" : item.getWordsNum() + "字");
    }
}
