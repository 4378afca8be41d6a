/*
 * A search screen that returns a keyword to the screen that opened it, in the "mKeyword" extra
 * with RESULT_OK. The keyword is either typed into the input and validated, or taken as-is from a
 * suggestion row. initData reads the category from "mComType" and asks ItemListPresenter for
 * stored items. Those items come back through showSuggestions into SearchSuggestAdapter. The same
 * comType is used to load, save and clear records, so all three act on one category. Both search
 * paths set keyword and then call returnResult, which saves the keyword, hides the keyboard and
 * finishes.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.adapter.SearchSuggestAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.ItemListView;
import com.lorlero.partnerhomework.presenter.ItemListPresenter;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.SimpleTextWatcher;
import com.lorlero.partnerhomework.util.TextValidator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class ComSearchActivity extends BaseActivity implements ItemListView, TextView.OnEditorActionListener {
    // @formatter:off
    @BindView(R.id.et_search) EditText etSearch;            // 输入框
    @BindView(R.id.iv_clean_input) ImageView ivCleanInput;  // 输入清空
    @BindView(R.id.rv_search_history) RecyclerView rvSearchHistory; // 搜索建议列表
    // @formatter:on

    private SearchSuggestAdapter suggestAdapter;
    /**
     * Kept from initView and used by returnResult to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;
    private ItemListPresenter presenter;
    /**
     * Falls back to 0 when the launching intent has no "mComType" extra.
     */
    private int comType;
    /**
     * Written by searchKeyword or onSuggestionClick right before returnResult reads it.
     */
    private String keyword;

    /**
     * The adapter and presenter are created here, so getPresenter and initView always find
     * non-null instances.
     */
    public ComSearchActivity() {
        suggestAdapter = new SearchSuggestAdapter();
        presenter = new ItemListPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_search;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {
        comType = getIntent().getIntExtra("mComType", 0);
        presenter.loadSplitItems(comType);
    }

    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvSearchHistory.setLayoutManager(linearLayoutManager);
        rvSearchHistory.setAdapter(suggestAdapter);

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The check trims the text, so input made only of spaces keeps the clear icon
                // hidden.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    ivCleanInput.setVisibility(View.VISIBLE);
                } else {
                    ivCleanInput.setVisibility(View.GONE);
                }
            }
        });

        suggestAdapter.setOnItemClickListener(this::onSuggestionClick);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. Returning true consumes it, and any other
        // action returns false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) etSearch.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Fetches its own InputMethodManager from the field's context; returnResult later
            // hides the keyboard again with the cached one.
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchKeyword();
            return true;
        }
        return false;
    }

    @OnClick({R.id.tv_cancel, R.id.ll_delete_all, R.id.iv_clean_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.ll_delete_all:
                // Asks the presenter to clear this category's records, then empties the list at
                // once instead of waiting for a reload.
                presenter.clearRecord(comType);
                suggestAdapter.setList(new ArrayList<>());
                break;

            case R.id.iv_clean_input:
                // Setting empty text fires the watcher, which hides this clear icon again.
                etSearch.setText("");
                break;
        }
    }

    /**
     * 默认关键词搜索
     */
    private void searchKeyword() {
        // The text is not trimmed here, so an entry such as "  " is not empty and goes on to
        // TextValidator.
        keyword = etSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入关键词");
        } else if (TextValidator.isValidText(keyword)) {
            returnResult();
        } else {
            ToastUtils.show("存在非法字符，请重新输入");
        }
    }

    /**
     * 点击搜索建议的操作
     */
    private void onSuggestionClick(BaseQuickAdapter adapter, View view, int position) {
        // A suggestion skips TextValidator; the cast requires the adapter's data to hold strings.
        keyword = (String) adapter.getData().get(position);
        returnResult();
    }

    /**
     * 返回结果
     */
    private void returnResult() {
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        // A typed keyword is never empty by this point, but a suggestion could be, and an empty
        // one is returned without being saved.
        if (!TextUtils.isEmpty(keyword)) {
            presenter.saveItem(comType, keyword);
        }
        Intent intent = new Intent();
        intent.putExtra("mKeyword", keyword);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 显示搜索建议
     */
    @Override
    public void showSuggestions(List<String> suggestions) {
        // Suggestions that arrive after the screen has started finishing are ignored.
        if (isFinishing()) {
            return;
        }
        if (suggestAdapter != null) {
            suggestAdapter.setList(suggestions);
        }
    }

}
