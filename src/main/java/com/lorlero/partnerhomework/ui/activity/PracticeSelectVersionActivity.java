/*
 * Shows the textbook versions for a chosen subject in a three-column grid. The version list and
 * subject come from the launching Intent and go to PracticeSelectVersionAdapter. It registers with
 * the default EventBus in initView and unregisters in onDestroy, finishing itself when a "Destroy"
 * string is posted.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.PracticeSelectVersionAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.PracticeSelectInfoBean;
import com.lorlero.partnerhomework.presenter.PracticeSelectPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PracticeSelectVersionActivity extends BaseActivity {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;

    @BindView(R.id.rv_version)
    RecyclerView rvVersion;
    /**
     * Only returned to the base activity; no calls are made on it here.
     */
    private PracticeSelectPresenter presenter = new PracticeSelectPresenter();
    private List<PracticeSelectInfoBean.versionList> versionList = new ArrayList<>();
    private String subject;
    private PracticeSelectVersionAdapter versionAdapter;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_practice_select_version;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        tvNavigationTitle.setText("选择版本");
        // Replaces the empty list with the "versionLists" extra via an unchecked cast.
        versionList = (List<PracticeSelectInfoBean.versionList>) getIntent().getSerializableExtra("versionLists");
        subject = getIntent().getStringExtra("subject");
        // The adapter takes the subject first, then the context.
        versionAdapter = new PracticeSelectVersionAdapter(subject, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvVersion.setLayoutManager(gridLayoutManager);
        rvVersion.setAdapter(versionAdapter);
        versionAdapter.setVersions(versionList);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * With no threadMode EventBus uses POSTING, so finish() runs on the thread that posted. The
     * grade and subject screens instead force MAIN.
     */
    @Subscribe
    public void destroyActivity(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("Destroy")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister pairs with the register call in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
