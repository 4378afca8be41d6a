/*
 * Shows a paged list of compositions for one category. The category comType is 1, 2 or 3 and comes
 * from "mComType". The list is narrowed by grade, material and word count chosen in a drop-down
 * menu, and by a keyword returned from the search screen. Every change goes through loadData,
 * which shows a loading dialog and passes the page, keyword and filters as strings to
 * CompositionListPresenter. Results return through showCompositions or showError. Together,
 * firstLoad and page decide whether a result is appended, replaces the list, or shows the empty
 * view. Filter choices are read from the FilterState singleton, which onDestroy resets.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.CompositionAdapter;
import com.lorlero.partnerhomework.adapter.FilterMenuAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.CompositionBean;
import com.lorlero.partnerhomework.filter.FilterState;
import com.lorlero.partnerhomework.mvp.view.CompositionListView;
import com.lorlero.partnerhomework.presenter.CompositionListPresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.view.EmptyViewFactory;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 与mAdapter：CompositionAdapter绑定
 * 与mPresenter：CompositionListPresenter绑定
 * 与Interface：CompositionListView绑定
 */
public class CompositionActivity extends BaseActivity
    implements CompositionListView, OnFilterDoneListener {
  // @formatter:off
  @BindView(R.id.tv_navigation_title) TextView tvNavigationTitle; // 标题
  @BindView(R.id.rv_com_list) RecyclerView rvComList;             // 作文列表
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout; // 下拉刷新
  @BindView(R.id.dropDownMenu) DropDownMenu dropDownMenu;         
  // @formatter:on

  // 页面传参
  private int comType;               // 作文分类：1、2、3

  private CompositionListPresenter mPresenter =new CompositionListPresenter();;
  /**
   * Starts true, so the first result is added to the empty adapter. loadNextPage sets it true
   * again so the next page is appended; otherwise results replace the list.
   */
  private boolean firstLoad = true;  // 下一次结果是否追加到列表
  /**
   * loadNextPage raises it by one; a new filter or search keyword sets it back to 1.
   */
  private int page = 1;              // 当前加载页
  private String grade = "";         // 年级
  private String keyword = "";       // 搜索内容
  /**
   * Stored with hyphens; loadData turns them into underscores before the request.
   */
  private String wordCount = "";     // 筛选字数
  private String material = "";      // 筛选素材
  private CompositionAdapter mAdapter= new CompositionAdapter();;

  /**
   * 视图显示：menuTitles：str数组、并与menuTypes一一对应
   * 1年级、2素材、3字数
   * grade 年级、wordCount 字数、material 素材
   */
  private int[] menuTypes;
  /**
   * Filled only by the switch in initView, and only for comType 1, 2 or 3.
   */
  private String[] menuTitles;

  @Override
  protected int getLayoutView() {
    return R.layout.activity_composition_list;
  }

  @Override
  protected BasePresenter getPresenter() {
    return mPresenter;
  }

  @Override
  protected void initData() {
    loadData();
  }

  @Override
  protected void initView() {
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvComList.setLayoutManager(linearLayoutManager);
    rvComList.setAdapter(mAdapter);

    // Defaults to category 1 when the extra is absent.
    comType = getIntent().getIntExtra("mComType", 1);

    // Pull-to-refresh and automatic loading are both off, so only a manual load-more gesture
    // fetches the next page.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableAutoLoadMore(false);
    // 加载下一页
    refreshLayout.setOnLoadMoreListener(refreshLayout1 -> loadNextPage(refreshLayout1));

    // Each category has its own title and its own set of filter tabs. For example, comType 3 gets
    // the tabs "素材" and "字数" with types {2, 3}, and has no grade tab.
    switch (comType) {
      case 1:
        // 根据分类，修改标题
        tvNavigationTitle.setText(getResources().getString(R.string.text_primary));
        // 根据分类，填充筛选下拉列表
        menuTitles = new String[] {"年级", "题材", "字数"};
        menuTypes = new int[] {1, 2, 3};
        break;

      case 2:
        tvNavigationTitle.setText(getResources().getString(R.string.text_junior));
        menuTitles = new String[] {"年级", "字数"};
        menuTypes = new int[] {1, 3};
        break;
      case 3:
        tvNavigationTitle.setText(getResources().getString(R.string.text_senior));
        menuTitles = new String[] {"素材", "字数"};
        menuTypes = new int[] {2, 3};
        break;

      default:
        break;
    }
    dropDownMenu.setMenuAdapter(
        new FilterMenuAdapter(this, comType, menuTitles, menuTypes, this));

    mAdapter.setOnItemClickListener(this::openDetail);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
      return;
    }
    // Only request code 1 with RESULT_OK is handled. An empty keyword is ignored, so the current
    // list and filters stay as they were.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      if (!TextUtils.isEmpty(data.getStringExtra("mKeyword"))) {
        keyword = data.getStringExtra("mKeyword");
        page = 1;
        loadData();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 恢复默认值
    FilterState.getInstance().reset();
  }

  @OnClick(R.id.iv_action)
  public void onViewClicked() {
    Navigator.openComSearch(this, comType);
  }

  /**
   * 加载下一页
   */
  private void loadNextPage(RefreshLayout refreshLayout1) {
    // Marks the coming result to be appended after the rows already shown.
    firstLoad = true;
    page++;
    loadData();
  }

  /**
   * 请求作文列表
   */
  private void loadData() {
    LoadingDialogs.showLoadingDefault(this);
    // A value such as "300-500" is sent as "300_500"; "1000_0" and "" pass through unchanged.
    mPresenter.loadCompositionList(String.valueOf(page), keyword, material,
        String.valueOf(comType), grade, wordCount.replace("-", "_"));
  }

  /**
   * 给Adapter设置：本地提示：“没有搜到您想要的作文”图片
   */
  private void showEmpty() {
    mAdapter.setList(new ArrayList<>());
    mAdapter.setEmptyView(EmptyViewFactory.create(this, R.mipmap.ic_empty, "没有搜到您想要的作文"));
  }

//============================= 实现接口 CompositionListView ==============================

  /**
   * 作文列表数据的回调
   */
  @Override
  public void showCompositions(List<CompositionBean> compositions) {
    // 获取作文列表数据，关闭Dialogs
    LoadingDialogs.dismissAll();
    // refreshLayout and mAdapter are checked because the result can arrive after the bindings have
    // nulled the views.
    if (refreshLayout != null) {
      refreshLayout.finishLoadMore();
    }
    if (mAdapter == null) {
      return;
    }

    if (compositions == null) {  // 没有数据
      // 设置：本地提示，没有搜到您想要的作文
      if (!firstLoad && page == 1) {
        showEmpty();
      }
      firstLoad = false;
    } else {  // 获取作文列表数据成功，修改Adapter数据
      // Trace: the first load appends to the empty adapter and clears firstLoad. A filter change
      // then replaces the list with page 1. Load-more sets firstLoad, appends page 2, and clears
      // firstLoad again.
      if (firstLoad) { // 追加数据
        mAdapter.addData(compositions);
        firstLoad = false;
      } else {  // 替换数据
        mAdapter.setList(compositions);
      }
    }
  }

  /**
   * 获取作文列表数据的错误响应方法
   */
  @Override
  public void showError() {
    LoadingDialogs.dismissAll();
    if (refreshLayout != null) {
      refreshLayout.finishLoadMore();
    }
    // 设置：本地提示，没有搜到您想要的作文
    if (!firstLoad && page == 1) {
      showEmpty();
    }
    // A failed next page rolls page back, so retrying asks for the same page again. For example, a
    // failure at page 3 returns page to 2, and the next load-more requests 3 again.
    if (firstLoad && page > 1) {
      page--;
      firstLoad = false;
    }
  }

//======================= 实现接口 OnFilterDoneListener（筛选事件） ========================

  /**
   * 根据筛选条件，重新加载数据
   * @param position：筛选ID对应menuTitles的index、menuTypes的index
   * @param positionTitle：筛选标题
   * @param urlValue：请求值
   */
  @Override
  public void onFilterDone(int position, String positionTitle, String urlValue) {
    // Shows the chosen value on the tab before the filter is applied.
    dropDownMenu.setPositionIndicatorText(FilterState.getInstance().selectedPosition,
        FilterState.getInstance().selectedValue);

    // The tab index means different things per category. Tab 0 is grade for types 1 and 2 but
    // material for 3. Tab 1 is material for type 1 and word count for types 2 and 3. Tab 2 exists
    // only for type 1.
    switch (position) {  // 筛选ID
      case 0:  // 第一个筛选项
        switch (comType) {
          case 1:
          case 2: // 年级
            updateGradeFilter();
            break;

          case 3: // 素材
            updateMaterialFilter();
            break;
          default:
            break;
        }
        break;

      case 1:  // 第二个筛选项
        switch (comType) {
          case 1: // 素材
            updateMaterialFilter();
            break;

          case 2: // 字数
          case 3:
            updateWordCountFilter();
            break;
          default:
            break;
        }
        break;

      case 2:  // 字数条件
        updateWordCountFilter();
        break;

      default:
        break;
    }

    // 重新加载
    page = 1;  // 重置当前页
    loadData();

    dropDownMenu.close();  // 关闭下拉菜单
  }

  /**
   * 更新年级筛选条件	
   * 如若为全部年级，则为空
   */
  private void updateGradeFilter() {
    grade = FilterState.getInstance().selectedValue;
    // Each "all" choice becomes an empty string, which loadData sends as the parameter value.
    if (grade.equals("全部年级")) {
      grade = "";
    }
  }

  /**
   * 更新字数筛选条件：对应所有类型
   * 1000 以上：1000_0，所有字数：""
   */
  private void updateWordCountFilter() {
    wordCount = FilterState.getInstance().selectedValue;
    // Only these two labels are remapped. Any other range label is kept, and its hyphen is turned
    // into an underscore in loadData.
    if (wordCount.equals("1000以上")) {
      wordCount = "1000_0";
    } else if (wordCount.equals("全部字数")) {
      wordCount = "";
    }
  }

  /**
   * 更新素材筛选条件	
   */
  private void updateMaterialFilter() {
    material = FilterState.getInstance().selectedValue;
    if (material.equals("全部素材")) {
      material = "";
    }
  }

//========================= 查看作文详情 ==========================	  

  /**
   * 查看作文的详细内容：代入作文code，通过Navigator跳转
   * @param adapter：列表的Adapter
   * @param view：点击的条目
   * @param position：点击view的索引位置
   */
  private void openDetail(BaseQuickAdapter adapter, View view, int position) {
    // The cast requires the adapter's data to be CompositionBean. Only the item's code is passed
    // on to the detail screen.
    CompositionBean bean = (CompositionBean) adapter.getData().get(position);
    Navigator.openComContent(this, bean.getCode());
  }

}
