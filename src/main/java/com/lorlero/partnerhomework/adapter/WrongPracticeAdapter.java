/*
 * Lists practice questions: each cell renders the question as HTML in an HtmlTextView and shows
 * the difficulty and creation date under labels.
 */
package com.lorlero.partnerhomework.adapter;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.view.HtmlTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tormevex.base.util.TimeUtil;

public class WrongPracticeAdapter extends BaseQuickAdapter<PracticeDetailBean, BaseViewHolder> {
    public WrongPracticeAdapter() {
        super(R.layout.wrong_practice_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PracticeDetailBean practiceDetailBean) {
        HtmlTextView tv = baseViewHolder.getView(R.id.question);
        tv.setHtmlText(practiceDetailBean.getQuestion());

        baseViewHolder.setText(R.id.type, "难度："+practiceDetailBean.getDifficulty());
        // getCreateTime must not be null, because its getTime() value is passed straight to
        // TimeUtil.getDate to format the date.
        baseViewHolder.setText(R.id.time, "时间："+ TimeUtil.getDate(practiceDetailBean.getCreateTime().getTime()));
    }
}
