/*
 * Custom filter panel with two single-choice groups of GridItem, shown in a three-column
 * RecyclerView. Callers set both item lists and the listener, then call build(), which installs
 * the span lookup and the DoubleGridAdapter; build must come after setFirstItems and
 * setSecondItems because both read the lists. Clicks come back as adapter positions through
 * onItemClick, which maps each one to a group and updates its selection. Once each group has had a
 * selection, the two names go to the shared FilterState singleton and the listener is notified.
 * The bottom button toggles the adapter between every item and a shorter list.
 */
package com.lorlero.partnerhomework.view.betterDoubleGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.filter.FilterState;
import com.lorlero.partnerhomework.view.betterDoubleGrid.model.GridItem;

import java.util.List;

//双网格布局
public class BetterDoubleGridView extends LinearLayout implements View.OnClickListener, DoubleGridAdapter.ItemClickListener{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_filter_done)
    Button btnConfirm;

    private OnFilterDoneListener filterDoneListener;
    /**
     * Each flag is set true on a group's first selection and is never reset, even if that item is
     * later deselected.
     */
    boolean firstChosen=false;
    boolean secondChosen=false;

    /**
     * Names of the latest selections; they keep their values after deselection.
     */
    private String firstSelection;
    private String secondSelection;
    private List<GridItem> firstItems;
    private List<GridItem> secondItems;

    private DoubleGridAdapter adapter;

    //初始化view，添加viewgroup
    public BetterDoubleGridView(Context context) {
        this(context, null);
    }

    public BetterDoubleGridView(Context context, AttributeSet attrs) {
        super(context,  attrs);
        initView(context);
    }

    public BetterDoubleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,  attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Fires only after both groups have had a selection; null names are stored as empty strings,
     * and the listener gets position 3 with empty texts.
     */
    private void notifyFilterDone() {
        if (firstChosen && secondChosen){
            FilterState.getInstance().publisher = firstSelection == null ? "": firstSelection;
            FilterState.getInstance().version = secondSelection == null ? "": secondSelection;
            if (filterDoneListener != null) {
                filterDoneListener.onFilterDone(3, "", "");
            }
        }
    }

    private void initView(Context context) {
        //加载viewgroup并绑定id
        LinearLayout.inflate(context, R.layout.lay_double_grid, this);
        // Binding right after inflation fills recyclerView and btnConfirm through the generated
        // _ViewBinding class.
        ButterKnife.bind(this, this);
    }

    @Override
    public void onClick(View v) { }

    //for every click on item
    @Override
    public void onItemClick(int position) {
        // Adapter position 0 is a title, so first-group entries sit at position-1; the second
        // group starts after a second title, hence position-(firstItems.size()+2).
        if (position<firstItems.size()+1){
            // Clicking a selected item clears it; clicking another clears the whole group first,
            // so at most one item stays selected. With 4 first items, position 2 maps to
            // firstItems[1] and position 6 to secondItems[0].
            if (firstItems.get(position-1).isSelected()){
                firstItems.get(position-1).setSelected(false);
            }
            else if (!firstItems.get(position-1).isSelected()){
                for (GridItem item:firstItems){
                    item.setSelected(false);
                }
                firstItems.get(position-1).setSelected(true);
                firstSelection = firstItems.get(position-1).getName();
                firstChosen = true;
                notifyFilterDone();
            }
        }else {
            if (secondItems.get(position-(firstItems.size()+2)).isSelected()){
                secondItems.get(position-(firstItems.size()+2)).setSelected(false);
            }
            else if (!secondItems.get(position-(firstItems.size()+2)).isSelected()){
                for (GridItem item:secondItems){
                    item.setSelected(false);
                }
                secondItems.get(position-(firstItems.size()+2)).setSelected(true);
                secondSelection = secondItems.get(position-(firstItems.size()+2)).getName();
                secondChosen = true;
                notifyFilterDone();
            }
        }
        // A full refresh redraws every cell, so items cleared elsewhere in the group update too.
        adapter.notifyDataSetChanged();
    }

    public BetterDoubleGridView build(){
        // Three columns: titles span all 3, and each item takes 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // These title positions match DoubleGridAdapter.getItemViewType: 0 and
                // firstItems.size()+1.
                if (i == 0 || i == (firstItems.size()+1)){  //标题占满一行
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DoubleGridAdapter(getContext(),firstItems,secondItems,this);
        // Clicks reach onItemClick only through this setter.
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return this;
    }

    @OnClick(R.id.btn_filter_done)
    public void clickDone() {
        // The button toggles expansion rather than confirming; getItemCount reads expanded, so
        // notifyDataSetChanged changes the row count.
        adapter.expanded=!adapter.expanded;
        if (adapter.expanded){
            btnConfirm.setText("收起全部");
        }else {
            btnConfirm.setText("加载全部");

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The setters return this so they can be chained before build().
     */
    public BetterDoubleGridView setFilterDoneListener(OnFilterDoneListener filterDoneListener) {
        this.filterDoneListener = filterDoneListener;
        return this;
    }

    /**
     * The list is stored by reference, and onItemClick changes the selected flags on these same
     * GridItem objects.
     */
    public BetterDoubleGridView setSecondItems(List<GridItem> secondItems) {
        this.secondItems = secondItems;
        return this;
    }

    public BetterDoubleGridView setFirstItems(List<GridItem> firstItems) {
        this.firstItems = firstItems;
        return this;
    }

}
