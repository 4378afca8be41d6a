/*
 * Builds the drop-down panels of a filter menu: getView picks a panel by the type code stored at
 * each menu position, giving a grade grid, a grid of composition material types or a grid of
 * word-count ranges. Picking an item in either of the last two panels stores its text in the
 * FilterState singleton as both value and title. It then sets a selected position that depends on
 * menuType and tells the OnFilterDoneListener, which is also handed to the grade grid.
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
import com.lorlero.partnerhomework.data.FilterOptions;
import com.lorlero.partnerhomework.filter.FilterState;
import com.lorlero.partnerhomework.view.gradeGridView.GradeGridView;

import java.util.Arrays;
import java.util.List;

public class FilterMenuAdapter implements MenuAdapter {
    private final Context context;
    /**
     * menuTitles and menuTypes are read with the same position index, so menuTypes must be at
     * least as long as menuTitles, whose length sets the menu count.
     */
    private String[] menuTitles;
    private int[] menuTypes;
    /**
     * menuType decides which selected position the item handlers report; it is separate from the
     * per-position panel codes in menuTypes.
     */
    private int menuType;
    private int defaultValue;

    private OnFilterDoneListener doneListener;

    public FilterMenuAdapter(Context context, int menuType, String[] menuTitle, int[] menuTypes, OnFilterDoneListener doneListener) {
        this.context = context;
        this.menuTitles = menuTitle;
        this.menuTypes = menuTypes;
        this.menuType = menuType;
        this.doneListener = doneListener;
        this.defaultValue = defaultValue;
    }

    @Override
    public int getBottomMargin(int position) {
        // Returns 0 for every position.
        if (position == menuTypes.length) {
            return 0;
        }

        return 0;
    }

    @Override
    public int getMenuCount() {
        return menuTitles.length;
    }

    @Override
    public String getMenuTitle(final int position) {
        return menuTitles[position];
    }

    @Override
    public View getView(final int position, FrameLayout parentContainer) {
        // Starts from the child already in the container at this position. Codes 1 to 3 replace it
        // with a newly built panel; any other code returns that child, or null if there is none.
        View filterView = parentContainer.getChildAt(position);
        switch (menuTypes[position]){
            case 1:
                filterView = createGradeView(); break;
            case 2:
                filterView = createSubjectView(); break;
            case 3:
                filterView = createYearView(); break;
        }
        return filterView;
    }

    private View createGradeView() {
        List<String> allGrades = Arrays.asList("全部年级");
        List<String> primaryGrades = Arrays.asList("一年级", "二年级", "三年级", "四年级", "五年级", "六年级");
        List<String> juniorGrades = Arrays.asList("七年级", "八年级", "九年级");
        List<String> seniorGrades = Arrays.asList("高一", "高二", "高三", "高中必修", "高中选修");
        List<String> otherGrades = Arrays.asList("大学");


        // The five grade groups are passed as separate lists, and apply() comes after all the
        // setters and the listener so the grid is built from the full configuration.
        GradeGridView gridView = new GradeGridView(context);
        gridView.setAllGrades(allGrades);
        gridView.setPrimaryGrades(primaryGrades);
        gridView.setJuniorGrades(juniorGrades);
        gridView.setSeniorGrades(seniorGrades);
        gridView.setOtherGrades(otherGrades);
        gridView.setSpanCount(defaultValue);

        gridView.setFilterListener(doneListener);
        gridView.apply();
        return gridView;
    }

    private View createSubjectView() {
        final List<String> items = Arrays.asList(FilterOptions.compositionMaterialTypes);

        SingleGridView<String> gridView = new SingleGridView<>(context);
        // The SimpleTextAdapter gets null as its list because the items arrive later through
        // setList.
        gridView.adapter(new SimpleTextAdapter<String>(null, context) {
            @Override
            public String provideText(String item) {
                return toText(item);

            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView ftv) {
                // Each cell gets 10dp padding above and below and none at the sides, centred 14sp
                // text, and the shared selector background.
                ftv.setPadding(UIUtil.dp(context, 0), UIUtil.dp(context, 10), UIUtil.dp(context, 0), UIUtil.dp(context, 10));
                ftv.setGravity(Gravity.CENTER);
                ftv.setTextSize(14);
                ftv.setBackgroundResource(R.drawable.tab_grid_item_selector);
            }

            public String toText(String item) {
                return item;
            }
        }).onItemClick(item -> onSubjectSelected(item));
        // Passing -1 as the checked index leaves no item selected when the panel opens.
        gridView.setList(items, -1);
        return gridView;
    }

    private View createYearView() {
        String[] items = FilterOptions.wordCountRanges;

        SingleGridYearView<String> gridView = new SingleGridYearView<>(context);
        gridView.adapter(new SimpleTextAdapter<String>(null, context) {
            @Override
            public String provideText(String item) {
                return toText(item);

            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView ftv) {
                ftv.setPadding(UIUtil.dp(context, 0), UIUtil.dp(context, 10), UIUtil.dp(context, 0), UIUtil.dp(context, 10));
                ftv.setGravity(Gravity.CENTER);
                ftv.setTextSize(14);
                ftv.setBackgroundResource(R.drawable.tab_grid_item_selector);
            }

            public String toText(String item) {
                return item;
            }
        }).onItemClick(item -> onYearSelected(item));
        gridView.setList(Arrays.asList(items), -1);
        return gridView;
    }

    /**
     * Example: with menuType 1, picking a material reports position 1; with menuType 3 it reports
     * 0. Any other menuType still writes value and title but sets no position and notifies nobody.
     */
    private void onSubjectSelected(String item) {
        FilterState.getInstance().selectedValue = item;
        FilterState.getInstance().selectedTitle = item;
        switch (menuType){
            case 1:
                FilterState.getInstance().selectedPosition = 1;
                notifyFilterDone(1);
                break;
            case 3:
                FilterState.getInstance().selectedPosition = 0;
                notifyFilterDone(0);
                break;
        }
    }

    /**
     * Example: menuType 1 reports position 2, and menuType 2 or 3 reports position 1. Other values
     * only store value and title.
     */
    private void onYearSelected(String item) {
        FilterState.getInstance().selectedValue = item;
        FilterState.getInstance().selectedTitle = item;
        switch (menuType){
            case 1:
                FilterState.getInstance().selectedPosition = 2;
                notifyFilterDone(2);
                break;
            case 2:
            case 3:
                FilterState.getInstance().selectedPosition = 1;
                notifyFilterDone(1);
                break;
        }
    }

    /**
     * Only the menu position is passed. Listeners read the chosen text from FilterState, which
     * both handlers fill before calling here. Does nothing when no listener was given.
     */
    private void notifyFilterDone(int position) {
        if(doneListener != null){
            doneListener.onFilterDone(position, "", "");
        }
    }
}
