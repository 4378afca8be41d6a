/*
 * Runs a swipeable quiz over the question list passed in the launching intent, in one of three
 * modes chosen by questionType: 1 is a timed test ending in submission, 2 is practice with
 * analyses shown and more questions loadable, and 3 reviews wrong questions with deletion.
 * initView reads the extras, reuses or builds the answerSheet map keyed by question index, and
 * wires the horizontal pager. Swipes, the next button, answer-sheet clicks and the auto-advance
 * after an answer all move currentPosition and then refresh the title, progress bar, collect icon
 * and next-button label. Collecting, deleting and submitting go through FavoritePresenter, and the
 * PracticeDetailView callbacks showQuestions, onCollectStateChanged and setCollectedIcon update
 * the screen. openId, refreshed in onResume, gates collecting and submitting.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.AnswerSheetAdapter;
import com.lorlero.partnerhomework.adapter.PracticeDetailAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.bean.PracticeResult;
import com.lorlero.partnerhomework.data.WrongQuestionStore;
import com.lorlero.partnerhomework.mvp.view.PracticeDetailView;
import com.lorlero.partnerhomework.presenter.FavoritePresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.ui.dialog.AnswerSheetDialog;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.lorlero.partnerhomework.widget.ViewPagerLayoutManager;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the answer-sheet dialog's item and submit listener, so the dialog can jump to a
 * question or start submission.
 */
public class PracticeDetailActivity extends QQLoginBaseActivity implements PracticeDetailView, AnswerSheetAdapter.OnItemClickListener, AnswerSheetDialog.SubmitListener {

    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.tv_navigation_right)
    TextView tvNavigationRight;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.pd_detail)
    ProgressBar pbDetail;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_analysis)
    ImageView ivAnalysis;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Questions in pager order; index i is adapter position i and key i of answerSheet.
     */
    private ArrayList<PracticeDetailBean> questionList;
    private PracticeDetailAdapter adapter = new PracticeDetailAdapter();
    /**
     * Results keyed by question index; result 0 counts as unanswered, and result 2 marks a wrong
     * answer whose chosen option getWrong returns.
     */
    private HashMap<Integer, PracticeResult> answerSheet = new HashMap<>();
    private FavoritePresenter presenter = new FavoritePresenter();
    /**
     * Index of the shown question; every navigation path writes it before the UI refresh reads it.
     */
    private int currentPosition = 0;
    /**
     * 1 test, 2 practice, 3 wrong-question review, per initView's branches; any other value runs
     * none of the mode set-up.
     */
    private int questionType;
    /**
     * Page of questions requested; bumped before loading the next practice batch.
     */
    private int pageNo = 1;
    private String chapter;
    private String difficulty;
    private String knowledgeId;
    /**
     * Elapsed seconds, incremented on the timer thread and passed to the report on submission.
     */
    private long time = 0;
    private String timeStamp = "";
    private Timer timer;
    private int index;
    private String openId;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_practice_detail;
    }

    @OnClick({R.id.tv_navigation_right, R.id.iv_analysis, R.id.iv_collect, R.id.tv_next, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_navigation_right:
                //删除错题
                if (questionType == 3) {
                    deleteWrong();
                    return;
                }
                //考试或者练习的表示提交和答题卡
                AnswerSheetDialog dialog = AnswerSheetDialog.newInstance(answerSheet, questionType);
                dialog.setItemListener(this);
                dialog.setSubmitListener(this);
                dialog.show(this);
                break;
            case R.id.iv_collect:
                // Collecting needs a logged-in user; without openId the login dialog is shown
                // instead.
                if (TextUtils.isEmpty(openId)) {
                    Navigator.showLoginDialog(this, mTencent, uiListener);
                    return;
                }
                // Toggles: an already collected question is removed, otherwise it is added.
                if (isCollected(questionList.get(currentPosition).getId())) {
                    presenter.removeFavorite(openId, questionList.get(currentPosition).getId());
                } else {
                    // The favorite key is questionId-choice, with No when no wrong choice was
                    // recorded; a question with id 57 and wrong choice B gives 57-B.
                    String myChoice = answerSheet.get(currentPosition).getWrong();
                    presenter.addFavorite(openId, questionList.get(currentPosition).getId() + "-" +
                            (TextUtils.isEmpty(myChoice) ? "No" : myChoice), knowledgeId, difficulty, "1");
                    // Records the id locally too, so isCollected sees it at once.
                    WrongQuestionStore.getInstance().add(questionList.get(currentPosition).getId(), openId);
                }
                break;
            case R.id.iv_analysis:
                //查看解析
                adapter.revealAnalysis(questionType, currentPosition);
                break;
            case R.id.tv_next:
                //如果是最后一个问题
                if (currentPosition + 1 == questionList.size()) {
                    //考试的最后一项为提交
                    if (questionType == 1) {
                        // The last question in test mode goes through the login and unanswered
                        // checks before submitting.
                        onSubmitOrNext();
                    } else if (questionType == 3) {
                        //从错题里面进来的
                        Navigator.openTabHome(PracticeDetailActivity.this, 2);
                    } else if (questionType == 2) {
                        //否则就是继续练习
                        LoadingDialogs.showCancelableLoading(this, "正在生成练习题");
                        // The page is bumped before the request so the next batch comes from the
                        // following page; showQuestions then replaces the list and switches to
                        // test mode.
                        pageNo++;
                        presenter.loadFavorites(pageNo, knowledgeId, difficulty);
                    }
                    //否则就是下一题
                } else {
                    // Manual step to the next question; the last question is handled by the branch
                    // above.
                    currentPosition++;
                    ivCollect.setImageResource(isCollected(questionList.get(currentPosition).getId()) ? R.drawable.bg_collected : R.drawable.bg_collect);
                    updateProgress();
                }
                break;
            case R.id.iv_back:
                confirmExit();
                break;
            default:
                break;
        }
    }

    /**
     * 删除错题
     */
    private void deleteWrong() {
        // Removal happens only on the right-hand confirm button; the outcome comes back through
        // onCollectStateChanged, which drops the question in mode 3.
        CostomAlterDialog dialog = CostomAlterDialog.newInstance("确定要删除这道错题吗?", "取消", "确定");
        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {
                //取消
            }

            @Override
            public void onRightBtnClick() {
                //确定
                presenter.removeFavorite(openId, questionList.get(currentPosition).getId());
            }
        });
        dialog.show(this);
    }

    /**
     * 判断题目是否已收藏，未登录时为否
     */
    private boolean isCollected(String id) {
        // With no stored user every question reads as not collected, whatever the local store
        // holds.
        if (UserDataMan.getUserDataMan().getUser() == null)
            return false;
        return WrongQuestionStore.getInstance().contains(id, openId);
    }

    /**
     * 提交前检查登录和未作答的题目
     */
    private void onSubmitOrNext() {
        if (TextUtils.isEmpty(openId)) {
            Navigator.showLoginDialog(this, mTencent, uiListener);
            return;
        }
        // Any entry with result 0 asks for confirmation first; with none, answers are submitted at
        // once.
        for (Map.Entry<Integer, PracticeResult> entry : answerSheet.entrySet()) {
            if (entry.getValue().getResult() == 0) {
                //有没做的题
                confirmSubmitUnanswered();
                return;
            }
        }
        //没有
        submitAnswers();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {
        //首次绘制前设置一次收藏图标
        ivCollect.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ivCollect.setImageResource(isCollected(questionList.get(currentPosition).getId()) ? R.drawable.bg_collected : R.drawable.bg_collect);
                // Removing itself keeps later frames from reapplying the icon over later changes.
                ivCollect.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    protected void initView() {
        tvNavigationRight.setVisibility(View.VISIBLE);
        questionList = (ArrayList<PracticeDetailBean>) getIntent().getSerializableExtra("detailList");
        //考试、练习或者错题
        questionType = getIntent().getIntExtra("mType", questionType);
        chapter = getIntent().getStringExtra("chapter");
        difficulty = getIntent().getStringExtra("difficulty");
        knowledgeId = getIntent().getStringExtra("thrknowID");
        pageNo = getIntent().getIntExtra("pageNo", pageNo);
        index = getIntent().getIntExtra("index", 0);
        // Starts on the question the caller chose.
        currentPosition = index;
        // A sheet passed in keeps earlier answers; otherwise a fresh one with every question
        // unanswered is built.
        answerSheet = (HashMap<Integer, PracticeResult>) getIntent().getSerializableExtra("sheetInfo");
        if (answerSheet == null) {
            //默认把全部的都置为未做
            answerSheet = new HashMap<>();
            initAnswerSheet();
        }
        adapter.setResultMap(answerSheet);
        if (questionType == 3) {
            //错题：可删除，不显示收藏
            ivCollect.setVisibility(View.GONE);
            ivAnalysis.setVisibility(View.VISIBLE);
            tvNavigationRight.setText("删除");
            // Each question is made clickable with analysis hidden; the analysis button reveals it
            // on demand.
            for (PracticeDetailBean bean : questionList) {
                bean.setClick(true);
                bean.setShowAnalysis(false);
            }
            // With a one-entry sheet the first question is also the last, so the label starts at
            // its final form.
            if (answerSheet.size() == 1)
                tvNext.setText("继续练习");
            else
                tvNext.setText("下一题");
        } else if (questionType == 2) {
            //直接显示解析，不交卷
            ivCollect.setVisibility(View.VISIBLE);
            ivAnalysis.setVisibility(View.GONE);
            tvNavigationRight.setText("答题卡");
            // Practice shows each analysis up front.
            for (PracticeDetailBean bean : questionList) {
                bean.setClick(true);
                bean.setShowAnalysis(true);
            }
            if (answerSheet.size() == 1)
                tvNext.setText("继续练习");
            else
                tvNext.setText("下一题");
        } else if (questionType == 1) {
            //考试：计时，最后一题可提交
            ivCollect.setVisibility(View.VISIBLE);
            ivAnalysis.setVisibility(View.VISIBLE);
            tvNavigationRight.setText("答题卡");
            // Only test mode runs the timer.
            startTimer();
            if (answerSheet.size() == 1)
                tvNext.setText("提交");
            else
                tvNext.setText("下一题");
        }
        tvNavigationTitle.setText((currentPosition + 1) + "/" + questionList.size());
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);
        adapter.setNewData(questionList);

        // Jumps without animation so the screen opens on the chosen question.
        rvContent.scrollToPosition(currentPosition);
        // Integer percent of questions reached at the start position. With 4 questions and index 0
        // this is 25.
        pbDetail.setProgress((currentPosition + 1) * 100 / questionList.size());
        // Swipes land here; the title, progress and label logic matches updateProgress, except
        // that the pager has already moved.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                currentPosition = position;
                ivCollect.setImageResource(isCollected(questionList.get(currentPosition).getId()) ? R.drawable.bg_collected : R.drawable.bg_collect);
                tvNavigationTitle.setText((position + 1) + "/" + questionList.size());
                pbDetail.setProgress((position + 1) * 100 / questionList.size());
                // On the last question the button reads submit in test mode and continue
                // otherwise.
                if (position + 1 == questionList.size()) {
                    if (questionType == 1) {
                        tvNext.setText("提交");
                    } else if (questionType == 3) {
                        tvNext.setText("继续练习");
                    } else {
                        tvNext.setText("继续练习");
                    }
                } else {
                    tvNext.setText("下一题");
                }
            }

            @Override
            public void onPageRelease(boolean isBottom, int position) {
            }

            @Override
            public void onInitComplete() {

            }
        });
        // Answering a question schedules an automatic move to the next one.
        adapter.setListener(new PracticeDetailAdapter.ItemAnswerListener() {
            @Override
            public void onAnswerListener() {
                scheduleAdvance();
            }
        });
    }

    /**
     * 初始化答题卡
     */
    private void initAnswerSheet() {
        // Keys 0 to size-1 each get result 0 and an empty choice; three questions give keys 0, 1
        // and 2.
        for (int i = 0; i < questionList.size(); i++) {
            PracticeResult right = new PracticeResult(0, "");
            answerSheet.put(i, right);
        }
        adapter.setResultMap(answerSheet);
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // Each call creates a new Timer; the first tick comes after one second and ticks repeat
        // every second on the timer thread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                time++;
                // The text is set through runOnUiThread because the tick runs off the main thread.
                runOnUiThread(new TimerTask() {
                    public void run() {
                        timeStamp = TimeUtil.getChinatime2(time);
                        // tvTimer is null once the bindings are cleared, and a tick can still
                        // arrive.
                        if (tvTimer != null) {
                            // Stamps of two characters or fewer get a 00: prefix, so a stamp of 45
                            // shows as 00:45.
                            tvTimer.setText(timeStamp.length() <= 2 ? "00:" + timeStamp : timeStamp);
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 自动跳转到下一题
     */
    private void scheduleAdvance() {
        // The Handler uses the calling thread's looper, and the runnable runs there after 500 ms.
        Handler handler = new Handler();
        final Runnable r = () -> {
            advanceToNextQuestion();
        };
        handler.postDelayed(r, 500);
    }

    /**
     * 跳入下一题
     */
    private void advanceToNextQuestion() {
        // The activity may have finished during the 500 ms delay; the last question has no next one.
        if (isFinishing() || currentPosition + 1 >= questionList.size()) return;
        currentPosition++;
        ivCollect.setImageResource(isCollected(questionList.get(currentPosition).getId()) ? R.drawable.bg_collected : R.drawable.bg_collect);
        updateProgress();
    }

    /**
     * 更新题号、进度条和下一题按钮
     */
    private void updateProgress() {
        // Scrolls to currentPosition and recomputes the title and percent; position 2 of 5 gives
        // 3/5 and 60.
        rvContent.smoothScrollToPosition(currentPosition);
        tvNavigationTitle.setText((currentPosition + 1) + "/" + questionList.size());
        pbDetail.setProgress((currentPosition + 1) * 100 / questionList.size());
        // On the last question the button reads submit in test mode and continue otherwise.
        if (currentPosition + 1 == questionList.size()) {
            if (questionType == 1) {
                tvNext.setText("提交");
            } else if (questionType == 3) {
                tvNext.setText("继续练习");
            } else {
                tvNext.setText("继续练习");
            }
        } else {
            tvNext.setText("下一题");
        }
    }

    /**
     * 退出练习
     */
    private void confirmExit() {
        // Outside test mode the screen closes without asking.
        if (questionType != 1) {
            //不是考试的话直接退出
            finish();
            return;
        }
        CostomAlterDialog dialog = CostomAlterDialog.newInstance("还没有完成哦，确定要退出练习吗?", "退出", "取消");
        dialog.setButtonColors(-50116, -6381922);
        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {
                //退出
                PracticeDetailActivity.this.finish();
            }

            @Override
            public void onRightBtnClick() {
            }
        });
        dialog.show(this);
    }

    /**
     * 确定提交
     */
    private void confirmSubmitUnanswered() {
        CostomAlterDialog dialog = CostomAlterDialog.newInstance("还有题目未作答，确定提交吗？", "取消", "确定");
        dialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                // Submits despite the unanswered questions.
                submitAnswers();
            }
        });
        dialog.show(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit check as the back icon.
        confirmExit();
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        // Collects id-choice pairs for each result 2, comma-joined with the trailing comma cut;
        // wrong answers on ids 7 (A) and 9 (C) give 7-A,9-C.
        StringBuffer sb = new StringBuffer();
        //记录答错的题目，并把所有题目设为显示解析
        for (int i = 0; i < answerSheet.size(); i++) {
            if (answerSheet.get(i).getResult() == 2) {
                sb.append(questionList.get(i).getId()).append("-")
                        .append(answerSheet.get(i).getWrong()).append(",");
                WrongQuestionStore.getInstance().add(questionList.get(i).getId(), openId);
            }
            // Every question is made clickable with analysis shown before the list goes to the
            // report.
            questionList.get(i).setClick(true);
            questionList.get(i).setShowAnalysis(true);
        }
        // Stays null when nothing was answered wrong.
        String wrong = null;
        if (!TextUtils.isEmpty(sb.toString())) {
            wrong = sb.toString().substring(0, sb.length() - 1);
        }
        presenter.addFavorite(openId, wrong, knowledgeId, difficulty, null);
        // The report gets the list, elapsed time and sheet; this screen then finishes.
        Navigator.openPracticeReport(this, questionList, pageNo, chapter, time, difficulty, knowledgeId, answerSheet);
        finish();
    }

    @Override
    public void showQuestions(List<PracticeDetailBean> practiceDetailBeans) {
        // Results arriving after finishing are dropped.
        if (isFinishing()) return;
        LoadingDialogs.dismissAll();
        questionList = new ArrayList<>(practiceDetailBeans);
        // The new batch restarts at question 0 with every answer unset, and the screen switches to
        // test mode with a timer.
        answerSheet.clear();
        initAnswerSheet();
        currentPosition = 0;
        questionType = 1;
        ivCollect.setVisibility(View.VISIBLE);
        ivAnalysis.setVisibility(View.VISIBLE);
        tvNavigationRight.setText("答题卡");
        //开始计时
        startTimer();
        adapter.setNewData(questionList);
        rvContent.smoothScrollToPosition(0);
    }

    @Override
    public void setCollectedIcon() {
        // ivCollect is null once the bindings are cleared.
        if (ivCollect != null)
            ivCollect.setImageResource(R.drawable.bg_collected);
    }

    @Override
    public void onCollectStateChanged() {
        // In test and practice modes the icon is reset to not collected.
        if (questionType == 1) {
            if (ivCollect != null)
                ivCollect.setImageResource(R.drawable.bg_collect);
        } else if (questionType == 3) {
            //错题集的
            questionList.remove(currentPosition);
            // the last wrong question deleted: nothing is left to review
            if (questionList.isEmpty()) { finish(); return; }
            // Removing the current item shifts later ones down; stepping back one unless at 0
            // keeps the index in range, so deleting position 3 of 4 shows 3/3.
            adapter.notifyDataSetChanged();
            if (currentPosition > 0)
                currentPosition--;
            rvContent.scrollToPosition(currentPosition);
            tvNavigationTitle.setText((currentPosition + 1 == 0 ? 1 : currentPosition + 1) + "/" + questionList.size());
            pbDetail.setProgress((currentPosition + 1 == 0 ? 1 : currentPosition + 1) * 100 / questionList.size());
        } else if (questionType == 2) {
            if (ivCollect != null)
                ivCollect.setImageResource(R.drawable.bg_collect);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks once the screen is destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so a login finished elsewhere enables collecting; openId stays
        // as it was when no user is stored.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            openId = user.getOpenId();
        }
    }

    @Override
    public void onSubmit() {
        //提交答案
        onSubmitOrNext();
    }

    @Override
    public void onItemClick(int position) {
        // Jumps to the question picked in the answer sheet, unless the bindings are already
        // cleared.
        if (rvContent != null) {
            currentPosition = position;
            ivCollect.setImageResource(isCollected(questionList.get(currentPosition).getId()) ? R.drawable.bg_collected : R.drawable.bg_collect);
            updateProgress();
        }
    }
}
