/*
 * Shows a list of three fixed identities and closes itself when another screen posts the string
 * Destroy over EventBus. initView must run before initData, because initData fills the adapter
 * that initView creates. initView also registers for events, and onDestroy unregisters. Each time
 * the screen returns to the front, the adapter's checks are cleared.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.InputIdentityAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputIdentityActivity extends BaseActivity {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.rv_iput_identity)
    RecyclerView rvIputIdentity;
    private InputIdentityAdapter adapter;
    /**
     * Filled once in initData and handed to the adapter as its data.
     */
    private List<String> identities=new ArrayList<>();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyActivity(String mag) {
        if (!TextUtils.isEmpty(mag)){
            // The match ignores case, so any other string event, or an empty one, leaves the
            // activity open.
            if (mag.equalsIgnoreCase("Destroy")) {
                finish();
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        identities.add("学生");
        identities.add("老师");
        identities.add("家长");
        adapter.setNewData(identities);
    }

    @Override
    protected void initView() {
        adapter=new InputIdentityAdapter(this);
        EventBus.getDefault().register(this);
        tvNavigationTitle.setText(getString(R.string.select_identity));
        LinearLayoutManager manager=new LinearLayoutManager(this);
        rvIputIdentity.setLayoutManager(manager);
        rvIputIdentity.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the adapter not having been created yet.
        if (adapter!=null){
            adapter.clearChecks();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_input_identity;
    }

}
