/*
 * Shows practice chapters as an accordion list where at most one chapter is expanded to reveal its
 * sub-items. Every row gets the same PracticeSecondAdapter, so expanding a chapter loads that
 * chapter's thrknow list into the shared adapter and shows it under the clicked row. convert
 * records each bound holder by position so that click handling can reach the row views directly.
 * The open state lives in each PracticeChapterBean, and convert reapplies it without animation
 * when a row is rebound; clicks change it with an animated arrow.
 */
package com.lorlero.partnerhomework.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.PracticeChapterBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 练习适配器   1层
 */
public class PracticeFirstAdapter extends BaseQuickAdapter<PracticeChapterBean, BaseViewHolder> {

    /**
     * A single instance is attached to every row's inner RecyclerView, so only one chapter's
     * children can be loaded at a time; this is why opening a chapter first closes all the others.
     */
    private PracticeSecondAdapter secondAdapter;

    /**
     * Maps adapter position to the holder most recently bound there, filled by convert; click
     * handling looks rows up here instead of asking the RecyclerView.
     */
    private SparseArray<BaseViewHolder> holders = new SparseArray<>();

    private Activity activity;

    public PracticeFirstAdapter(Activity activity){
        super(R.layout.item_practice_detail);
        this.activity = activity;
        secondAdapter = new PracticeSecondAdapter(activity);
        // Clearing headers first keeps exactly one header on the shared adapter before the new one
        // is added.
        secondAdapter.removeAllHeaderView();
        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_practice_second_header,null,false);
        secondAdapter.addHeaderView(headerView);
        setOnItemClickListener((adapter, view, position) -> onChapterClick(adapter,view,position));
    }

    /**
     * Hides each cached row's inner list that is currently visible and animates its arrow back;
     * rows already hidden are left alone so their arrow does not spin from 180 to 0 again.
     */
    private void closeAllChapters(){
        for (int i=0;i<holders.size();i++){
            BaseViewHolder holder = holders.valueAt(i);
            RecyclerView rvSecond = holder.getView(R.id.rv_practice_second);
            ImageView ivOpen = holder.getView(R.id.iv_open);
            if (rvSecond.getVisibility() == View.VISIBLE) {
                rvSecond.setVisibility(View.GONE);
                rotateArrow(false,ivOpen);
            }
        }
        // The flags are reset on every bean, including rows with no cached holder, so that convert
        // shows them closed when they are rebound.
        List<PracticeChapterBean> data = getData();
        for (PracticeChapterBean bean : data){
            bean.setOpen(false);
        }
    }

    /**
     * Toggles the clicked chapter: a visible inner list is collapsed, and otherwise every chapter
     * is closed and this one is opened. It needs a holder cached for the clicked position, which
     * convert supplies once the row has been bound.
     */
    private void onChapterClick(BaseQuickAdapter adapter, View view, int position){
        PracticeChapterBean bean = (PracticeChapterBean) adapter.getData().get(position);
        BaseViewHolder holder = holders.get(position);
        ImageView ivOpen = holder.getView(R.id.iv_open);
        RecyclerView rvSecond = holder.getView(R.id.rv_practice_second);
        if (rvSecond.getVisibility() == View.VISIBLE) {
            rvSecond.setVisibility(View.GONE);
            rotateArrow(false,ivOpen);
            bean.setOpen(false);
        }else{
            // Closing runs before the bean is marked open, because closeAllChapters clears every
            // open flag, this one included.
            closeAllChapters();
            bean.setOpen(true);
            rotateArrow(true,ivOpen);
            rvSecond.setVisibility(View.VISIBLE);
            // Fills the shared adapter with this chapter's items only after the row is visible;
            // the other rows that share the adapter are already hidden.
            secondAdapter.setList(bean.getThrknowDaoList());
        }
    }

    /**
     * Animates the arrow's rotation over 300 ms: 0 to 180 degrees when opening and 180 to 0 when
     * closing, so the start angle assumes the arrow is in the opposite state.
     */
    public void rotateArrow(boolean isOpen,View arrow){
        ObjectAnimator rotate;
        if (isOpen){
            rotate = ObjectAnimator.ofFloat(arrow,"rotation",0f,180f);
        } else {
            rotate = ObjectAnimator.ofFloat(arrow,"rotation",180f,0f);
        }
        rotate.setDuration(300);
        rotate.setRepeatCount(0);
        rotate.start();
    }

    @Override
    protected void convert(BaseViewHolder holder, PracticeChapterBean item) {
        holder.setText(R.id.tv_chapter,item.getUnit());
        RecyclerView rvSecond = holder.getView(R.id.rv_practice_second);
        rvSecond.setLayoutManager(new LinearLayoutManager(activity));
        rvSecond.setAdapter(secondAdapter);
        // Caching by item position keeps holders in step with getData indices, which
        // onChapterClick uses for the same lookup.
        holders.put(getItemPosition(item),holder);
        // Visibility and rotation are set directly here, not animated, so recycled rows show the
        // bean's stored state at once.
        rvSecond.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
        ImageView ivOpen = holder.getView(R.id.iv_open);
        ivOpen.setRotation(item.isOpen() ? 180f : 0f);
    }
}
