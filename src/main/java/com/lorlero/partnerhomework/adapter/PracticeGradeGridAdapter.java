/*
 * Lays out a fixed eleven-cell grade list made of two heading cells and nine selectable cells.
 * Position 0 heads the primaryItems section and position 7 heads the juniorItems section. Every
 * other position binds an ItemViewHolder that shares the click listener passed in. The position
 * arithmetic requires primaryItems to hold at least six entries and juniorItems at least three.
 */
package com.lorlero.partnerhomework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.view.gradeGridView.holder.ItemViewHolder;
import com.lorlero.partnerhomework.view.betterDoubleGrid.holder.TitleViewHolder;

import java.util.List;

public class PracticeGradeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> primaryItems;
    private List<String> juniorItems;

    private Context context;

    private View.OnClickListener clickListener;

    public PracticeGradeGridAdapter(Context context, List<String> primaryItems, List<String> juniorItems, View.OnClickListener clickListener) {
        this.context = context;
        this.primaryItems = primaryItems;
        this.juniorItems = juniorItems;
        this.clickListener = clickListener;
    }

    public class TITLE_TYPE {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_SUB_HEADER = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 7 are the only headings; every other position, 1–6 and 8–10, uses the
        // TYPE_SUB_HEADER type for a selectable cell.
        if (position == 0 || position == 7) {
            return TITLE_TYPE.TYPE_TITLE;
        } else {
            return TITLE_TYPE.TYPE_SUB_HEADER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TITLE_TYPE.TYPE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                if (position == 0){
                    titleViewHolder.bind("小学");
                }else if (position == 7){
                    titleViewHolder.bind("初中");
                }
                break;
            case TITLE_TYPE.TYPE_SUB_HEADER:
                ItemViewHolder noGetHistoryHolder = (ItemViewHolder) holder;
                // Subtracting the heading offsets maps positions to list indices: position 1 binds
                // primaryItems[0], position 6 binds primaryItems[5], and position 8 binds
                // juniorItems[0].
                if (position>0&&position<7){
                    noGetHistoryHolder.bind(primaryItems.get(position-1));
                }else if (position>7){
                    noGetHistoryHolder.bind(juniorItems.get(position-8));
                }
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns the two handled types, so the null initial value is always
        // replaced.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TITLE_TYPE.TYPE_TITLE:
                viewHolder = new TitleViewHolder(context,parent);
                break;
            case TITLE_TYPE.TYPE_SUB_HEADER:
                viewHolder = new ItemViewHolder(context,parent,clickListener);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 11, one heading plus six items and one heading plus three items,
        // regardless of the sizes of the lists.
        return 11;
    }
}
