/*
 * Supplies four dropdown panels for a homework filter menu: grade, subject, year and textbook
 * edition, in positions 0 to 3. The subject and year grids record a pick in the shared FilterState
 * singleton and then notify the OnFilterDoneListener with their position. The grade and edition
 * panels are custom views that are handed the same listener directly, so they report picks
 * themselves rather than through this adapter's handlers. Each getView call builds a new panel;
 * nothing is cached between calls.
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
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.YearUtils;
import com.lorlero.partnerhomework.view.betterDoubleGrid.BetterDoubleGridView;
import com.lorlero.partnerhomework.view.betterDoubleGrid.model.GridItem;
import com.lorlero.partnerhomework.view.gradeGridView.GradeGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GradeFilterAdapter implements MenuAdapter {

    private String[] menuTitles;
    private OnFilterDoneListener doneListener;
    private final Context context;
    /**
     * Stored at construction and passed only to the grade panel's setSpanCount.
     */
    private int selectedIndex;

    // 构造函数，注入必要的依赖
    public GradeFilterAdapter(Context context, String[] menuTitles, OnFilterDoneListener doneListener, int selectedIndex) {
        this.context = context;
        this.menuTitles = menuTitles;
        this.doneListener = doneListener;
        this.selectedIndex = selectedIndex;
    }
    /**
     * Feeds five fixed grade groups into a GradeGridView; the single-entry lists are built with
     * Arrays.asList and so are fixed-size.
     */
    private View createGradeView() {
        List<String> allGrades = Arrays.asList("全部年级");
        List <String> primaryGrades = Arrays.asList("一年级", "二年级", "三年级", "四年级", "五年级", "六年级");
        List <String> juniorGrades = Arrays.asList("七年级", "八年级", "九年级");
        List<String> seniorGrades = Arrays.asList("高一", "高二", "高三", "高中必修", "高中选修");
        List<String> otherGrades = Arrays.asList("大学");
        GradeGridView gradeGridView = new GradeGridView(context);
        gradeGridView.setAllGrades(allGrades);
        gradeGridView.setPrimaryGrades(primaryGrades);
        gradeGridView.setJuniorGrades(juniorGrades);
        gradeGridView.setSeniorGrades(seniorGrades);
        gradeGridView.setOtherGrades(otherGrades);
        gradeGridView.setSpanCount(this.selectedIndex);
        gradeGridView.setFilterListener(this.doneListener);
        // apply is called after every setter, so the grade view already has all groups, the span
        // value and the listener when it is built.
        gradeGridView.apply();
        return gradeGridView;
    }

      /**
       * Identical in content to the subject panel of DifficultyFilterAdapter, but its picks go to
       * onSubjectPicked here, which uses position 1 instead of 0.
       */
      private View createSubjectView() {

          SingleGridView<String> singleGridView = new SingleGridView<String>(context)
                  .adapter(new SimpleTextAdapter<String>(null, context) {
                      @Override
                      public String provideText(String item) {
                          return item;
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
         * Builds a two-part grid: a first list of six edition types and a second list of textbook
         * versions, every item starting unselected.
         */
        private View createEditionView() {
            List<String> edition = Arrays.asList("全部", "上册", "下册", "全册", "暑假作业", "寒假作业");
            List<GridItem> gridItems1 = new ArrayList<>();
            for (String item : edition) {
                gridItems1.add(new GridItem(item, false));
            }
            List<String> textBookVersion = Arrays.asList("全部版本",
                    "人教版", "北师大版", "苏教版", "冀教版", "外研版", "沪科版", "湘教版", "青岛版",
                    "鲁教版", "浙教版", "教科版", "华师大版", "译林版", "苏科版", "语文版",
                    "西师大版", "牛津版", "沪粤版", "北京课改版", "鲁科版", "沪教版", "岳麓版",
                    "人民版", "粤教版", "河大版", "长春版", "语文S版", "冀少版", "商务星球版",
                    "济南版", "鄂教版", "江苏版", "中华书局版", "中图版", "科粤版", "川教版",
                    "晋教版", "粤人民版", "冀人民版", "陕旅版", "语文A版", "仁爱版", "苏人版", "其它");

            // Any version whose text appears in AdConfigManager.filterBoxText is left out, so the
            // second list can be shorter than the fixed array; for example, if that collection
            // holds one listed version, 44 of the 45 entries remain.
            List<GridItem> gridItems2 = new ArrayList<>();
            for (String item : textBookVersion) {
                if (AdConfigManager.filterBoxText.contains(item)) {
                    continue;
                }
                gridItems2.add(new GridItem(item, false));
            }
            BetterDoubleGridView betterDoubleGridView = new BetterDoubleGridView(context);
            betterDoubleGridView.setFirstItems(gridItems1);
            betterDoubleGridView.setSecondItems(gridItems2);
            // The listener goes straight to the view, so edition picks never pass through
            // notifyFilterDone.
            betterDoubleGridView.setFilterDoneListener(doneListener);
            // 构建视图
            betterDoubleGridView.build();
            return betterDoubleGridView;
        }
    /**
     * Year panel: a catch-all entry comes first, then whatever YearUtils.getYearList returns, in
     * that order.
     */
    private View createYearView() {
        SingleGridYearView<String> singleGridView = new SingleGridYearView<String>(context)
                .adapter(new SimpleTextAdapter<String>(null, context) {
                    @Override
                    public String provideText(String item) {
                        return item;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(context, 0), UIUtil.dp(context, 10), UIUtil.dp(context, 0), UIUtil.dp(context, 10));
                        checkedTextView.setGravity(Gravity.CENTER);
                        checkedTextView.setTextSize(14);
                        checkedTextView.setBackgroundResource(R.drawable.selector_single_text);
                    }
                }).onItemClick(item -> onYearPicked(item));


        List<String> years = new ArrayList<>();
        years.add("全部年份");
        years.addAll(YearUtils.getYearList()); // 获取年份列表

        singleGridView.setList(years, -1); // 设置列表
        return singleGridView;
    }

    /**
     * Writes selectedValue rather than the value field that DifficultyFilterAdapter uses;
     * filterType 1 and position 1 match the subject panel's slot in getView.
     */
    private void onSubjectPicked(String item) {
        FilterState.getInstance().selectedValue = item;
        FilterState.getInstance().filterType = 1;
        FilterState.getInstance().displayValue = item;
        notifyFilterDone(1);

    }

    /**
     * Same pattern with filterType 2 and position 2, matching the year panel's slot.
     */
    private void onYearPicked(String item) {
        FilterState.getInstance().selectedValue = item;
        FilterState.getInstance().filterType = 2;
        FilterState.getInstance().displayValue = item;
        notifyFilterDone(2);

    }

    /**
     * Only the position is passed on; with a null listener the pick still updates FilterState but
     * triggers no callback.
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
     * Each case builds a fresh panel and discards the fetched child; a position above 3 returns
     * whatever child the container already holds there, or null if none.
     */
    @Override
    public View getView(int position, FrameLayout parentContainer) {
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createGradeView();
                break;
            case 1:
                view = createSubjectView();
                break;
            case 2:
                view = createYearView();
                break;
            case 3:
                view = createEditionView();
                break;
        }
        return view;
    }


    /**
     * Every panel is laid out with no bottom margin.
     */
    @Override
    public int getBottomMargin(int position) {
        return 0;
    }
}
