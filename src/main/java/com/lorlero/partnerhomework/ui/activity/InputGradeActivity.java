/*
 * Lets the user pick a grade from a grid and save it together with the identity passed in by the
 * launching screen. initView reads the identity extra, sets up a three-column grid whose header
 * rows span the full width, and stores each grade the adapter reports. Tapping the right
 * navigation text checks that a grade was picked and asks the presenter to save. When the
 * presenter calls back onGradeSaved, the activity posts a close request and the chosen UserInfo
 * over EventBus, then finishes.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.SelectGradeAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.UserInfo;
import com.lorlero.partnerhomework.mvp.view.GradeContractView;
import com.lorlero.partnerhomework.presenter.SaveRecordPresenter;
import com.tormevex.base.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class InputGradeActivity extends BaseActivity implements GradeContractView {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.tv_navigation_right)
    TextView tvNavigationRight;
    @BindView(R.id.rv_grade)
    RecyclerView rvGrade;
    private SaveRecordPresenter presenter;
    private SelectGradeAdapter gradeAdapter;

    /**
     * Null until the adapter reports a selection. The save click refuses to proceed while it is
     * null or empty.
     */
    private String grade;
    private String identity;




    public InputGradeActivity() {
        presenter=new SaveRecordPresenter();
    }

    private void setGrade(String grade) {
        this.grade=grade;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    public void onGradeSaved() {
        // InputIdentityActivity finishes itself on this plain string, so saving closes the
        // identity screen as well as this one.
        EventBus.getDefault().post("Destroy");
        UserInfo userinfo=new UserInfo(grade,identity);
        EventBus.getDefault().post(userinfo);
        finish();
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText(getResources().getString(R.string.gradle_select));
        tvNavigationRight.setText(getResources().getString(R.string.finish));
        // Null if the launcher set no such extra. It is passed unchanged to saveRecord and
        // UserInfo.
        identity=getIntent().getStringExtra("identity");
        tvNavigationRight.setVisibility(View.VISIBLE);
        gradeAdapter=new SelectGradeAdapter(this);
        GridLayoutManager manager=new GridLayoutManager(this,3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // These positions take the full row width
                if (position==0||position==7||position==11||position==15){
                    // Example: with 3 columns, position 0 fills a row, positions 1 to 6 fill two
                    // rows of three, position 7 fills the next row, and 8 to 10 share one row.
                    return 3;
                }
                return 1;
            }
        });
        rvGrade.setLayoutManager(manager);
        rvGrade.setAdapter(gradeAdapter);
        gradeAdapter.setOnGradeSelectedListener(grade -> setGrade(grade));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDataLoaded() {

    }

    @OnClick(R.id.tv_navigation_right)
    public void onViewClicked() {
        if (TextUtils.isEmpty(grade)){
            ToastUtils.show("请选择年级");
            return;
        }
        presenter.saveRecord(grade,identity);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_input_grade;
    }
}
