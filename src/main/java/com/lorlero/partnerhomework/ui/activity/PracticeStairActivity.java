/*
 * Lets the user pick a difficulty from three swipeable image pages, then fetches practice
 * questions for one knowledge point. initData reads the knowledge id and chapter from the Intent
 * and builds one ImageView per drawable. It sets the ViewPager to show neighbouring pages
 * overlapping, and page selection maps indexes 0, 1 and 2 to difficulty strings. The practice
 * button calls QuestionSearchPresenter.loadSearchResults with the current difficulty. The
 * presenter answers through onPracticeDetailsLoaded or showError, both of which close the loading
 * dialog.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.StairSelectedAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.mvp.view.PracticeStairView;
import com.lorlero.partnerhomework.presenter.QuestionSearchPresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.lorlero.partnerhomework.widget.ZoomOutPagerTransformer;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PracticeStairActivity extends BaseActivity implements PracticeStairView {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.vp_difficulty)
    ViewPager vpDifficulty;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;

    /**
     * Page order here must match the indexes in onPageSelected; a fourth drawable would also need
     * a case there.
     */
    private int[] pageDrawables = new int[]{
            R.mipmap.ic_difficulty_effest_1,
            R.mipmap.ic_difficulty_effest_2,
            R.mipmap.ic_difficulty_effest_3
    };
    private StairSelectedAdapter stairAdapter;
    /**
     * Replaced as soon as a page is selected, including the initial setCurrentItem(1) in initData.
     */
    private String difficulty = "中";
    private QuestionSearchPresenter presenter = new QuestionSearchPresenter();
    private String knowledgeId;
    private String chapter;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_stair_dehealth;
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText(getString(R.string.choose_difficulty));
    }

    @Override
    protected void initData() {
        knowledgeId = getIntent().getStringExtra("thrknowID");
        chapter = getIntent().getStringExtra("mChapter");
        tvChapter.setText(chapter);
        stairAdapter = new StairSelectedAdapter(buildPageViews());
        // A negative margin makes adjacent pages overlap by 10 dp.
        vpDifficulty.setPageMargin(-DensityUtil.dip2px(getApplicationContext(), 10));
        // A limit of 3 keeps all three pages alive, so none is rebuilt while swiping.
        vpDifficulty.setOffscreenPageLimit(3);
        // false keeps the normal drawing order; 0.9f is the factor handed to the transformer.
        vpDifficulty.setPageTransformer(false, new ZoomOutPagerTransformer(0.9f));
        vpDifficulty.setAdapter(stairAdapter);
        // The listener is added before setCurrentItem(1), so the move to page 1 reaches
        // onPageSelected and sets difficulty from it.
        vpDifficulty.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        difficulty = "易";
                        break;
                    case 1:
                        difficulty = "较易";
                        break;
                    case 2:
                        difficulty = "中等";
                        break;
                }
            }
        });
        // Opens on the middle page.
        vpDifficulty.setCurrentItem(1);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    private List<ImageView> buildPageViews() {
        List<ImageView> list = new ArrayList<>();
        for (int i = 0; i < pageDrawables.length; i++) {
            // Built with the application context; one image per drawable, in array order.
            ImageView image = new ImageView(getApplicationContext());
            image.setImageResource(pageDrawables[i]);
            list.add(image);
        }
        return list;
    }

    @OnClick(R.id.tv_to_practice)
    public void onViewClicked() {
        // Stays visible until showError or onPracticeDetailsLoaded dismisses it.
        LoadingDialogs.showCancelableLoading(this, "正在生成练习题");
        presenter.loadSearchResults(knowledgeId, difficulty);
    }

    @Override
    public void showError() {
        LoadingDialogs.dismissAll();
    }

    @Override
    public void onPracticeDetailsLoaded(List<PracticeDetailBean> practiceDetailBeans) {
        // Dismissed before the null and finishing checks, so every response closes the dialog.
        LoadingDialogs.dismissAll();
        if (practiceDetailBeans == null) {
            ToastUtils.show("该单元暂无练习题,请选择其他单元练习");
            return;
        }
        // A response arriving after the screen has begun finishing opens nothing.
        if (isFinishing()) {
            return;
        }
        // Starts the detail screen at page 1 with no results map; the report screen later advances
        // the page from here.
        Navigator.openPracticeDetail(this, 1, 1, chapter, difficulty, knowledgeId, 0,
                practiceDetailBeans, null);
    }
}
