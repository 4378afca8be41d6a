/*
 * Shows the report for a finished practice round and lets the user start the next round or view
 * the report in detail. initView reads the chapter, difficulty, elapsed time, page number,
 * knowledge id, per-question results and question list from the launching Intent. It fills the
 * header texts and a five-column answer-sheet grid, and counts the correct answers. The generate
 * button advances pageNo and asks PagedListPresenter for that page; the presenter answers through
 * onPracticeDetailsLoaded, which opens the practice detail screen with the new questions. The
 * print-report button opens the same screen with the stored questions and results.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.AnswerSheetAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.bean.PracticeResult;
import com.lorlero.partnerhomework.mvp.view.PracticeReportView;
import com.lorlero.partnerhomework.presenter.PagedListPresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.lorlero.partnerhomework.widget.LayoutMarginDecoration;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeReportActivity extends BaseActivity implements PracticeReportView {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;
    @BindView(R.id.tv_difficulty)
    TextView tvDifficulty;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_practice_count)
    TextView tvPracticeCount;

    @BindView(R.id.rv_sheet)
    RecyclerView rvSheet;

    @BindView(R.id.tv_right_practice_count)
    TextView tvRightPracticeCount;
    private AnswerSheetAdapter answerSheetAdapter;

    /**
     * Used here to load question pages and also returned from getPresenter to the base activity.
     */
    private PagedListPresenter presenter = new PagedListPresenter();
    private String chapter;
    private String difficulty;
    private String knowledgeId;
    /**
     * Starts at 1, is replaced by the "pageNo" extra, and rises by one per generate click: an
     * extra of 3 makes the first click request page 4.
     */
    private int pageNo = 1;
    /**
     * Per-question results keyed by Integer; a value whose getResult() is 1 counts as correct.
     */
    private HashMap<Integer, PracticeResult> sheetInfo;
    private long time;
    private ArrayList<PracticeDetailBean> practiceDetails;
    private int rightCount = 0;

    @Override
    public void onPracticeDetailsLoaded(List<PracticeDetailBean> practiceDetailBeans) {
        // Dismissed before the checks below, so the loading dialog opened by the generate click
        // closes whether or not questions arrived.
        LoadingDialogs.dismissAll();
        if (practiceDetailBeans == null) {
            ToastUtils.show("该单元暂无练习题,请选择其他单元练习");
            return;
        }
        // A response that arrives after the screen has started finishing does not open a new
        // screen.
        if (isFinishing()) {
            return;
        }
        // Passes the current pageNo, so the next screen knows which page it holds, with no results
        // map because this is a fresh round.
        Navigator.openPracticeDetail(this, 1, pageNo, chapter, difficulty, knowledgeId, 0,
                practiceDetailBeans, null);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_practice_report;
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText("练习报告");
        chapter = getIntent().getStringExtra("chapter");
        // The size() call and the counting loop below both need this extra to be present.
        sheetInfo = (HashMap<Integer, PracticeResult>) getIntent().getSerializableExtra("sheetInfo");
        time = getIntent().getLongExtra("time", 0);
        difficulty = getIntent().getStringExtra("difficulty");
        knowledgeId = getIntent().getStringExtra("thrknowID");
        // The field's own value is the default, so pageNo stays 1 when the extra is absent.
        pageNo = getIntent().getIntExtra("pageNo", pageNo);
        practiceDetails = (ArrayList<PracticeDetailBean>) getIntent().getSerializableExtra("practiceDetail");
        tvChapter.setText(chapter);
        tvDifficulty.setText("难度：" + difficulty);
        tvTime.setText("时间：" + TimeUtil.getChinatime(time));
        // The total is the number of entries in the results map: 10 entries show 10 questions.
        tvPracticeCount.setText(String.format("共%S题", sheetInfo.size()));
        answerSheetAdapter = new AnswerSheetAdapter(this);
        // Five answer cells per row, spaced by the margin decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rvSheet.setLayoutManager(gridLayoutManager);
        rvSheet.addItemDecoration(new LayoutMarginDecoration(5, 5, false));
        rvSheet.setAdapter(answerSheetAdapter);
        answerSheetAdapter.setResults(sheetInfo);

        // Counts entries whose result is 1. For results 1, 0 and 1 this gives rightCount 2.
        // initView runs once, so the field starts from 0.
        for (Map.Entry<Integer, PracticeResult> entry : sheetInfo.entrySet()) {
            if (entry.getValue().getResult() == 1)
                rightCount++;
        }
        tvRightPracticeCount.setText(String.valueOf(rightCount));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @OnClick({R.id.img_generate, R.id.tv_print_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_generate:
                // The dialog is closed again in onPracticeDetailsLoaded.
                LoadingDialogs.showCancelableLoading(this, "正在生成练习题");
                // Incremented before the request, so the presenter is asked for the following page
                // rather than the one just shown.
                pageNo++;
                presenter.loadPagedList(knowledgeId, difficulty, pageNo);
                break;
            case R.id.tv_print_report:
                // Passes 2 together with the questions and results received from the Intent, so
                // the detail screen can show this round's answers.
                Navigator.openPracticeDetail(this, 2, pageNo, chapter, difficulty, knowledgeId, 0,
                        practiceDetails, sheetInfo);
                break;
        }
    }

}
