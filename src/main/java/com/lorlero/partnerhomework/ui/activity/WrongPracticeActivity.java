/*
 * Shows the signed-in user's wrong-question list, page by page, filtered by subject and difficulty
 * from a drop-down menu. Each load goes through the presenter, which answers through onDataLoaded
 * or showError. Two fields steer every answer: pageIndex says which page was requested, and
 * loadingMore says whether the result is appended or replaces the list. A fresh load (onResume or
 * a new filter) resets them to page 1 and replace. The bottom load-more gesture advances the page
 * and appends. A failed load-more steps the page back.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.DifficultyFilterAdapter;
import com.lorlero.partnerhomework.adapter.WrongPracticeAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.filter.FilterState;
import com.lorlero.partnerhomework.presenter.WrongQuestionPresenter;
import com.lorlero.partnerhomework.mvp.view.PracticeView2;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.view.EmptyViewFactory;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 错题本
 */
public class WrongPracticeActivity extends BaseActivity implements PracticeView2, OnFilterDoneListener {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.rv_wrong_list)
    RecyclerView rvWrongList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;

    /**
     * True only between a load-more request and its answer; it decides whether results are
     * appended to the list or replace it.
     */
    private boolean loadingMore = false;
    /**
     * 1-based page number sent to the presenter; incremented before a load-more and decremented
     * again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Empty string means no subject filter; onFilterDone maps the "all subjects" option to it.
     */
    private String subject = "";
    /**
     * Empty string means no difficulty filter; the "全部" option is mapped to it.
     */
    private String difficulty = "";
    private WrongQuestionPresenter presenter = new WrongQuestionPresenter();

    /**
     * Column titles of the drop-down menu; index 0 is subject and index 1 is difficulty, matching
     * the position checks in onFilterDone.
     */
    private String menuTitles[] = {"科目", "难度"};
    private WrongPracticeAdapter wrongAdapter = new WrongPracticeAdapter();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_wrong_practice;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText("错题本");

        // Pull-to-refresh is off and load-more fires only on an explicit pull at the bottom, so
        // every page after the first comes through loadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadMore(layout));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvWrongList.setLayoutManager(layoutManager);
        rvWrongList.setAdapter(wrongAdapter);

        dropDownMenu.setMenuAdapter(new DifficultyFilterAdapter(this, menuTitles, this));
        wrongAdapter.setOnItemClickListener((adapter, view, position) -> openPracticeDetail(adapter, view, position));
    }

    private void openPracticeDetail(BaseQuickAdapter adapter, View view, int position) {
        // Hands the detail screen the tapped position together with the adapter's full current
        // list.
        Navigator.openPracticeDetail(this, 3, 1, null, null, null,
                position, adapter.getData(), null);
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // Reads the chosen value from the shared FilterState singleton, which the filter adapter
        // sets before calling back here.
        dropDownMenu.setPositionIndicatorText(FilterState.getInstance().filterType, FilterState.getInstance().displayValue);
        if (position == 0) {
            subject = FilterState.getInstance().displayValue;
            if (subject.equals("全部科目")) subject = "";
        } else if (position == 1) {
            difficulty = FilterState.getInstance().displayValue;
            if (difficulty.equals("全部")) difficulty = "";
        }
        // A new filter restarts paging, so the next answer replaces the list instead of appending
        // to it.
        pageIndex = 1;
        loadingMore = false;
        loadWrongList();
        dropDownMenu.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns to the foreground, for example after coming
        // back from a question detail.
        pageIndex = 1;
        loadingMore = false;
        loadWrongList();
    }

    private void loadWrongList() {
        User user = UserDataMan.getUserDataMan().getUser();
        // Without a signed-in user nothing is requested and no loading dialog is shown.
        if (user == null) return;

        LoadingDialogs.showLoadingDefault(this);
        presenter.loadWrongQuestions(subject, difficulty, pageIndex, user.getOpenId());
    }

    @Override
    public void showError() {
        // During a load-more the existing list is kept and the page is rolled back, e.g. page 2 →
        // 3 fails → back to 2, so the next pull asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
            if (isFinishing()) return;
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
            LoadingDialogs.dismissAll();
            return;
        }
        // A failed fresh load clears the list and shows the empty placeholder.
        showEmptyState();
    }

    private void showEmptyState() {
        if (isFinishing()) return;
        // The list is emptied first so the adapter's empty view becomes visible.
        wrongAdapter.setList(new ArrayList<>());
        wrongAdapter.setEmptyView(EmptyViewFactory.create(this, R.drawable.img_test, "暂无错题，一起做练习后再来吧~"));
        LoadingDialogs.dismissAll();
    }

    private void loadMore(RefreshLayout refreshLayout) {
        // Flags the request as an append and advances the page before loadWrongList sends it.
        loadingMore = true;
        pageIndex++;
        loadWrongList();
    }

    @Override
    public void onDataLoaded(List<PracticeDetailBean> beans) {
        if (isFinishing()) return;
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        LoadingDialogs.dismissAll();

        // A null result on a fresh page-1 load shows the empty state; a null result during
        // load-more leaves the list as it is.
        if (beans == null) {
            if (!loadingMore && pageIndex == 1) {
                showEmptyState();
            }
        } else {
            if (loadingMore) {
                loadingMore = false;
                wrongAdapter.addData(beans);
            } else {
                // Fresh loads replace the whole list, which drops pages added by earlier
                // load-mores.
                wrongAdapter.setList(beans);
            }
        }
    }
}
