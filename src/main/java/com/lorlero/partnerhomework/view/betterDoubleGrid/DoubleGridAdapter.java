/*
 * Feeds one RecyclerView with two titled groups laid end to end: position 0 titles the first
 * group, firstItems.size()+1 titles the second, and every other position is an item. Item cells
 * bind a name and selected flag from the shared GridItem lists and pass clicks to the
 * ItemClickListener by adapter position. The public expanded flag, which BetterDoubleGridView
 * toggles, decides whether every second-group item is counted.
 */
package com.lorlero.partnerhomework.view.betterDoubleGrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.view.betterDoubleGrid.holder.ItemViewHolder;
import com.lorlero.partnerhomework.view.betterDoubleGrid.holder.TitleViewHolder;
import com.lorlero.partnerhomework.view.betterDoubleGrid.model.GridItem;

import java.util.ArrayList;
import java.util.List;

//提供网格数据，连接holder和view
public class DoubleGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * getItemCount reads this on every refresh, so notifyDataSetChanged must follow any change.
   */
  public boolean expanded=false;
    private List<GridItem> firstItems;
    private List<GridItem> secondItems;

    private List<String> firstLabels;
    private Context context;
    private ItemClickListener itemClickListener;

    public DoubleGridAdapter(Context context, List<GridItem> firstItems, List<GridItem> secondItems, View.OnClickListener listener) {
        this.context = context;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        firstLabels = new ArrayList<>();
        for (GridItem item:firstItems){
            firstLabels.add(item.getName());
        }
    }

    public void setItemClickListener(
            ItemClickListener itemClickListener1) {
        this.itemClickListener = itemClickListener1;
    }

    @Override
    public int getItemCount() {
        if (expanded){
            // Expanded: every item plus two titles, so 3 and 12 items give 17 rows.
            return firstItems.size()+secondItems.size()+2;
        }
        // Collapsed: the first title, all first items, the second title and 9 second items; 3
        // first items give 14 rows, and position 13 shows secondItems[8].
        return firstItems.size()+10+1;
    }

    //0 和 firstItems.size()+1 为标题，其余为选项
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == firstItems.size()+1){
            return 0;
        }
        else return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                if (position == 0){
                    titleViewHolder.bind("上下册");
                }else titleViewHolder.bind("版本");
                break;
            }
            case 1: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // The listener is reattached on every bind with this bind's position, so a
                // recycled view reports its current position.
                itemViewHolder.getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position); //获取position
                    }
                });
                if (position<firstItems.size()+1){
                    itemViewHolder.bind(firstItems.get(position-1).getName(),firstItems.get(position-1).isSelected());
                }else {
                    // The second-group index is position minus firstItems.size() minus 2, so with
                    // 3 first items position 5 maps to secondItems[0].
                    itemViewHolder.bind(secondItems.get(position-firstItems.size()-2).getName(),secondItems.get(position-firstItems.size()-2).isSelected());
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0: return new TitleViewHolder(context, viewGroup);
            case 1: return new ItemViewHolder(context, viewGroup);
            default: return null;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
