/*
 * Lets the user pick a subject from two school sections, each with its own label and three-column
 * grid. initData shows a loading dialog and asks PracticeSelectPresenter for the data. The
 * presenter answers through onSchoolsLoaded, which fills the first section from the first list
 * element and the second section from the second. Like the grade and version screens, it listens
 * on the default EventBus for a "Destroy" string and finishes itself.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.PracticeSelectSubjectAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.PracticeSelectInfoBean;
import com.lorlero.partnerhomework.mvp.view.PracticeSelectSubjectView;
import com.lorlero.partnerhomework.presenter.PracticeSelectPresenter;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PracticeSelectSubjectActivity extends BaseActivity implements PracticeSelectSubjectView {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.rv_primary_school)
    RecyclerView rvPrimarySchool;
    @BindView(R.id.rv_middle_school)
    RecyclerView rvMiddleSchool;
    @BindView(R.id.tv_primary_school_tag)
    TextView tvPrimarySchoolTag;
    @BindView(R.id.tv_middle_school_tag)
    TextView tvMiddleSchoolTag;

    private PracticeSelectPresenter presenter = new PracticeSelectPresenter();
    /**
     * Separate adapter instances, so each section keeps its own grade list.
     */
    private PracticeSelectSubjectAdapter primarySchoolAdapter;
    private PracticeSelectSubjectAdapter middleSchoolAdapter;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_practice_select_subject;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        tvNavigationTitle.setText("选择学科");
        primarySchoolAdapter = new PracticeSelectSubjectAdapter(this);
        middleSchoolAdapter = new PracticeSelectSubjectAdapter(this);
        // Each RecyclerView gets its own GridLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPrimarySchool.setLayoutManager(gridLayoutManager);
        rvPrimarySchool.setAdapter(primarySchoolAdapter);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        rvMiddleSchool.setLayoutManager(gridLayoutManager2);
        rvMiddleSchool.setAdapter(middleSchoolAdapter);
    }

    @Override
    protected void initData() {
        // Closed by the delayed dismissal in onSchoolsLoaded.
        LoadingDialogs.showLoadingDefault(this);
        presenter.loadPracticeInfo();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSchoolsLoaded(List<PracticeSelectInfoBean> practiceSelectInfoBeans) {
        // The dismissal is posted before the size check, so the dialog closes after about one
        // second even when the list is empty.
        new Handler(Looper.getMainLooper()).postDelayed(() -> LoadingDialogs.dismissAll(), 1000);
        // With no elements both sections keep their layout defaults.
        if (practiceSelectInfoBeans.size() < 1) return;

        //小学
        if (practiceSelectInfoBeans.get(0) != null &&
                practiceSelectInfoBeans.get(0).getSchool() != null &&
                practiceSelectInfoBeans.get(0).getGradeDaoList() != null) {
            // Element 0 is used only when it, its school name and its grade list are all non-null;
            // otherwise the first section stays as laid out.
            tvPrimarySchoolTag.setText(practiceSelectInfoBeans.get(0).getSchool());
            primarySchoolAdapter.setGrades(practiceSelectInfoBeans.get(0).getGradeDaoList());
        }

        //中学
        if (practiceSelectInfoBeans.size() >= 2 &&
                practiceSelectInfoBeans.get(1) != null &&
                practiceSelectInfoBeans.get(1).getSchool() != null &&
                practiceSelectInfoBeans.get(1).getGradeDaoList() != null) {
            // The size check comes first, so a one-element list skips the second section instead
            // of indexing past its end.
            tvMiddleSchoolTag.setText(practiceSelectInfoBeans.get(1).getSchool());
            middleSchoolAdapter.setGrades(practiceSelectInfoBeans.get(1).getGradeDaoList());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyActivity(String msg) {
        // isEmpty guards a null message; matching ignores case.
        if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("Destroy")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering after super.onDestroy stops EventBus from delivering to this destroyed
        // screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
