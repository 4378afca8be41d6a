/*
 * Feeds a fixed 19-row grade picker to a RecyclerView: five section titles at positions 0, 2, 9,
 * 13 and 17, with grade cells between them. getItemViewType maps a position to 0 for a title or 1
 * for a cell, onCreateViewHolder builds the matching holder, and onBindViewHolder picks the label
 * or list entry from the position alone. The grade lists are read by index and never counted, so
 * they must hold at least 1 all-grades, 6 primary, 3 junior, 3 senior and 1 other entry, or
 * binding throws.
 */
package com.lorlero.partnerhomework.view.gradeGridView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.view.gradeGridView.holder.ItemViewHolder;
import com.lorlero.partnerhomework.view.betterDoubleGrid.holder.TitleViewHolder;

import java.util.List;

public class GradeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> allGrades;
    private List<String> primaryGrades;
    private List<String> juniorGrades;
    private List<String> seniorGrades;
    private List<String> otherGrades;
    /**
     * Handed to every ItemViewHolder the adapter creates.
     */
    private View.OnClickListener clickListener;

    public GradeGridAdapter(Context context, List<String> allGrades, List<String> primaryGrades,
    List<String> juniorGrades, List<String> seniorGrades, List<String> otherGrades,
    View.OnClickListener clickListener){

        this.context = context;
        this.allGrades = allGrades;
        this.primaryGrades = primaryGrades;
        this.juniorGrades = juniorGrades;
        this.seniorGrades = seniorGrades;
        this.otherGrades = otherGrades;
        this.clickListener = clickListener;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the type from getItemViewType rather than on the holder's class, so the
        // cast below holds only while both position tables agree.
        switch (getItemViewType(position)){
            case 0: // title

                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

                if (position == 0) titleViewHolder.bind("全部年级");
                else if (position == 2) titleViewHolder.bind("小学");
                else if (position == 9) titleViewHolder.bind("初中");
                else if (position == 13) titleViewHolder.bind("高中");
                else if (position == 17) titleViewHolder.bind("其他");

                break;
            case 1: // item

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Each range subtracts the position of its first cell: position 1 reads allGrades
                // index 0, position 5 reads primary index 5 - 3 = 2, and position 18 reads
                // otherGrades index 0.
                if (position == 1) itemViewHolder.bind(allGrades.get(position - 1));
                // 查看小学
                else if (position > 2 && position < 9) itemViewHolder.bind(primaryGrades.get(position - 3));
                // 查看初中
                else if (position > 9 && position < 13) itemViewHolder.bind(juniorGrades.get(position - 10));
                // 查看高中
                else if (position > 13 && position < 17) itemViewHolder.bind(seniorGrades.get(position - 14));
                // 查看其他
                else if (position > 17) itemViewHolder.bind(otherGrades.get(position - 18));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType){
            case 0: // title
                return new TitleViewHolder(context,parent);
            case 1: // item
                return new ItemViewHolder(context, parent, clickListener);
        }

        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public int getItemCount() {

        // Five titles plus 1 + 6 + 3 + 3 + 1 grade cells gives 19; the list sizes do not change
        // this count.
        return 19;
    }


    @Override
    public int getItemViewType(int position) {

        // These title positions must match the labels in onBindViewHolder and the full-width spans
        // set in GradeGridView.apply.
        switch (position){
            // 0:各分类名称title
            case 0 :
                return 0;
            case 2 :
                return 0;
            case 9 :
                return 0;
            case 13 :
                return 0;
            case 17 :
                return 0;
            default:
                // 1:各分类下所包含年级的item
                return 1;
        }

    }
}
