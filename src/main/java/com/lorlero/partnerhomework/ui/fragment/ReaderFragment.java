/*
 * Shows a fixed title above a two-column grid of textbook grades, with the back button hidden. It
 * has no presenter and initDatas does nothing, so initView does all the setup.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.TextbookGradeAdapter;
import com.lorlero.partnerhomework.base.BaseFragment;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.widget.LayoutMarginDecoration;
import com.tormevex.base.util.DensityUtil;

public class ReaderFragment extends BaseFragment {

    private TextbookGradeAdapter adapter;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;

    @BindView(R.id.rv_grade)
    RecyclerView rvGrade;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reader;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initView() {
        tvNavigationTitle.setText(getString(R.string.title_pre));
        btnBack.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The margin scales with screen width at 24/360 of it, using integer math; for example, a
        // width of 1080 gives 1080 * 24 / 360 = 72.
        int margin = DensityUtil.getScreenWidth(getContext()) * 24 / 360;
        // The span count 2 here must match the GridLayoutManager's column count above, so change
        // both together.
        rvGrade.addItemDecoration(new LayoutMarginDecoration(2, margin, margin, true));
        rvGrade.setLayoutManager(layoutManager);
        adapter = new TextbookGradeAdapter(getActivity());
        rvGrade.setAdapter(adapter);
    }
}
