/*
 * Shows the grades for an already chosen subject and version in a three-column grid. It takes the
 * subject, version and grade list from the launching Intent and hands them to
 * PracticeSelectGradeAdapter. It registers with the default EventBus in initView and unregisters
 * in onDestroy. While registered, a posted String equal to "Destroy" in any letter case finishes
 * the screen, so another screen can close it.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.PracticeSelectGradeAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.presenter.PracticeSelectPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PracticeSelectGradeActivity extends BaseActivity {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.rv_grade)
    RecyclerView rvGrade;

    /**
     * Only returned to the base activity; this screen makes no presenter calls.
     */
    private PracticeSelectPresenter presenter = new PracticeSelectPresenter();
    private String subject;
    private String version;
    /**
     * The empty list is replaced in initView by the "gradeList" extra.
     */
    private List<String> gradeList = new ArrayList<>();
    private PracticeSelectGradeAdapter gradeAdapter;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_practice_select_grade;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        tvNavigationTitle.setText("选择年级");
        subject = getIntent().getStringExtra("subject");
        version = getIntent().getStringExtra("version");
        gradeList = (List<String>) getIntent().getSerializableExtra("gradeList");
        // The adapter receives subject and version along with the grades.
        gradeAdapter = new PracticeSelectGradeAdapter(this, subject, version);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvGrade.setLayoutManager(gridLayoutManager);
        rvGrade.setAdapter(gradeAdapter);
        gradeAdapter.setGrades(gradeList);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * MAIN mode runs finish() on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyActivity(String msg) {
        // isEmpty guards a null message. Case is ignored, so "destroy" also closes the screen.
        if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("Destroy")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further events from reaching this finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
