/*
 * Shows one composition's details. initView reads the "articleID" extra, and initData shows a
 * loading dialog and asks the presenter to load that id, so initView must run first. The
 * presenter's callback onCompositionDetailLoaded dismisses all loading dialogs and fills the
 * title, grade, theme, word count and content. Grade, theme and word count are hidden when their
 * text is null or empty.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.CompositionDetailBean;
import com.lorlero.partnerhomework.mvp.view.CompositionDetailView;
import com.lorlero.partnerhomework.presenter.CompositionDetailPresenter;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;

/**
 * 作文详情
 */
public class ComContentActivity extends BaseActivity implements CompositionDetailView {

    private String articleId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_word_num)
    TextView tvWordNum;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Handed to the base class through getPresenter, and used here to start the load.
     */
    private CompositionDetailPresenter presenter = new CompositionDetailPresenter();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_composition_content;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {
        LoadingDialogs.showLoadingDefault(this);
        presenter.loadCompositionDetail(articleId);
    }

    @Override
    protected void initView() {
        articleId = getIntent().getStringExtra("articleID");
    }

    @Override
    public void onCompositionDetailLoaded(CompositionDetailBean compositionBean) {
        // The result can arrive after the screen is closing, so views are left alone and the
        // loading dialog stays as it is.
        if (isFinishing()) {
            return;
        }
        LoadingDialogs.dismissAll();
        tvTitle.setText(compositionBean.getTitle());
        tvGrade.setText(compositionBean.getGrade());
        tvTheme.setText(compositionBean.getArticleType());
        tvWordNum.setText(compositionBean.getWordsNum());
        tvContent.setText(compositionBean.getContent());

        // TextUtils.isEmpty is true for both null and "", so a missing grade hides its view
        // instead of showing an empty line.
        tvGrade.setVisibility(TextUtils.isEmpty(compositionBean.getGrade()) ? View.GONE : View.VISIBLE);
        tvTheme.setVisibility(TextUtils.isEmpty(compositionBean.getArticleType()) ? View.GONE : View.VISIBLE);
        tvWordNum.setVisibility(TextUtils.isEmpty(compositionBean.getWordsNum()) ? View.GONE : View.VISIBLE);
    }
}
