/*
 * Lists the thrknow entries of one practice chapter, showing each entry's name. A tap on a row's
 * iv_read child opens the practice stair screen through Navigator with that entry's id and name.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.PracticeChapterBean;
import com.lorlero.partnerhomework.util.Navigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 练习适配器   2层
 */
public class PracticeSecondAdapter extends BaseQuickAdapter<PracticeChapterBean.thrknowList, BaseViewHolder> {
    public PracticeSecondAdapter(Activity activity){
        super(R.layout.item_practice_detail_second);
        // Child clicks are only delivered for ids registered here, so iv_read must be added before
        // the listener can see it.
        addChildClickViewIds(R.id.iv_read);
        setOnItemChildClickListener((adapter, view, position) -> {
            PracticeChapterBean.thrknowList bean= (PracticeChapterBean.thrknowList
                    ) adapter.getData().get(position);
            if(view.getId() == R.id.iv_read){
                Navigator.openPracticeStair(activity,bean.getThrknowID(),bean.getThrknow());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, PracticeChapterBean.thrknowList item) {
        holder.setText(R.id.tv_stair_chapter,item.getThrknow());
    }
}
