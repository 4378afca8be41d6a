/*
 * Holds one checkable grid cell and shows a GridItem's name and selection state; DoubleGridAdapter
 * uses getTextView to attach the click listener.
 */
package com.lorlero.partnerhomework.view.betterDoubleGrid.holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.lorlero.partnerhomework.R;

//initiate style for each item
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final FilterCheckedTextView textView;
    public ItemViewHolder(Context context, ViewGroup viewGroup) {
        super(UIUtil.infalte(context, R.layout.lay_recycle_item_checked, viewGroup));
        textView = (FilterCheckedTextView) itemView.findViewById(R.id.tv_checked_content);
    }

    public void bind(String newtext, boolean selected) {
        textView.setText(newtext);
        // The name is also stored as the view's tag.
        textView.setTag(newtext);
        // Every bind sets the selected state, so a recycled cell never keeps the state of the item
        // it showed before.
        textView.setSelected(selected);
    }

    public FilterCheckedTextView getTextView() {
        return textView;
    }
}
