/*
 * Supplies the two dropdown panels of a filter menu, a subject grid at position 0 and a difficulty
 * grid at position 1, each built anew whenever the menu asks for its view. Picking an item writes
 * the choice into the shared FilterState singleton and then tells the OnFilterDoneListener which
 * position finished. The listener gets only that position and empty strings, so it has to read the
 * actual selection back from FilterState.
 */
package com.lorlero.partnerhomework.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.typeview.SingleGridView;
import com.baiiu.filter.typeview.SingleGridYearView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.filter.FilterState;

import java.util.ArrayList;
import java.util.List;

public class DifficultyFilterAdapter implements MenuAdapter {

    /**
     * Holds the menu titles; its length sets the menu count, and getMenuTitle throws
     * ArrayIndexOutOfBoundsException for a position outside it.
     */
    private String[] menuTitles;
    private OnFilterDoneListener doneListener;
    private final Context context;
    public DifficultyFilterAdapter(Context context, String[] menuTitles, OnFilterDoneListener doneListener) {
        this.context = context;
        this.menuTitles = menuTitles;
        this.doneListener = doneListener;
    }

    /**
     * Builds the difficulty panel as a SingleGridYearView with four fixed entries, the first being
     * the catch-all choice; a tap goes to onDifficultyPicked with the entry's own text.
     */
    private View createDifficultyView() {

        SingleGridYearView<String> singleGridYearView = new SingleGridYearView<String>(context)
                .adapter(new SimpleTextAdapter<String>(null, context) {
                    @Override
                    public String provideText(String s) {
                        return s;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(context, 0), UIUtil.dp(context, 10), UIUtil.dp(context, 0), UIUtil.dp(context, 10));
                        checkedTextView.setGravity(Gravity.CENTER);
                        checkedTextView.setTextSize(14);
                        checkedTextView.setBackgroundResource(R.drawable.selector_single_text);
                    }
                })
                .onItemClick(item -> onDifficultyPicked(item));

        List<String> singleList = new ArrayList<>();
        singleList.add("全部");
        singleList.add("易");
        singleList.add("中");
        singleList.add("难");
        singleGridYearView.setList(singleList, -1);

        return singleGridYearView;
    }

    /**
     * Builds the subject panel with thirteen fixed entries; the text shown is exactly the text
     * stored in FilterState, so any spacing in an entry carries through to the listener.
     */
    private View createSubjectView() {

        SingleGridView<String> singleGridView = new SingleGridView<String>(context)
                .adapter(new SimpleTextAdapter<String>(null, context) {
                    @Override
                    public String provideText(String s) {
                        return s;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(context, 0), UIUtil.dp(context, 10), UIUtil.dp(context, 0), UIUtil.dp(context, 10));
                        checkedTextView.setGravity(Gravity.CENTER);
                        checkedTextView.setTextSize(14);
                        checkedTextView.setBackgroundResource(R.drawable.selector_single_text);
                    }
                })
                .onItemClick(item -> onSubjectPicked(item));


        List<String> singleList = new ArrayList<>();
        singleList.add("全部科目");
        singleList.add("语文 ");
        singleList.add("数学");
        singleList.add("英语");
        singleList.add("物理");
        singleList.add("化学");
        singleList.add("生物");
        singleList.add("政治");
        singleList.add("历史");
        singleList.add("地理");
        singleList.add("科学");
        singleList.add("思想品德");
        singleList.add("道德与政治");
        singleGridView.setList(singleList, -1);
        return singleGridView;
    }


    /**
     * FilterState is filled before notifying, so the listener sees the new value; filterType 1 and
     * position 1 match the slot getView builds this panel in.
     */
    private void onDifficultyPicked(String item) {
        FilterState.getInstance().value = item;
        FilterState.getInstance().filterType = 1;
        FilterState.getInstance().displayValue = item;
        notifyFilterDone(1);
    }

    /**
     * Same as onDifficultyPicked but with filterType 0 and position 0, matching the subject
     * panel's slot in getView.
     */
    private void onSubjectPicked(String item) {
        FilterState.getInstance().value = item;
        FilterState.getInstance().filterType = 0;
        FilterState.getInstance().displayValue = item;
        notifyFilterDone(0);

    }

    /**
     * A null listener makes a pick update FilterState silently with no callback.
     */
    private void notifyFilterDone(int position) {
        if (doneListener != null) {
            doneListener.onFilterDone(position, "", "");
        }
    }


    @Override
    public int getMenuCount() {
        return menuTitles.length;
    }
    @Override
    public String getMenuTitle(int position) {
        return menuTitles[position];
    }
    /**
     * The child already at this position is fetched first but replaced for positions 0 and 1; only
     * another position returns that existing child, or null when the container has none there.
     */
    @Override
    public View getView(int position, FrameLayout parentContainer) {
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createSubjectView();
                break;
            case 1:
                view = createDifficultyView();
                break;
        }
        return view;
    }
    /**
     * No panel gets a bottom margin; every position returns 0.
     */
    @Override
    public int getBottomMargin(int position) {
        return 0;
    }
}
