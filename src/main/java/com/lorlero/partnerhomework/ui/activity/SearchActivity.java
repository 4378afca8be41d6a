/*
 * Drives a search screen. While the user types, suggestions are requested from BookPresenter for
 * the trimmed text, and the suggestions, hot searches and saved history come back through the
 * BookView show methods into three lists. A search starts from the keyboard's search action or
 * from a tap on any list item. Each search saves a non-empty keyword to history for the current
 * user before opening the results screen. ivCleanInput has two roles that follow hasInputText:
 * with text it clears the field, and without text it calls startCoreWithCheck(3). onStart empties
 * the field each time the screen is shown, which sends the watcher down its empty-text branch.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.HotSearchAdapter;
import com.lorlero.partnerhomework.adapter.SearchSuggestAdapter;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.base.CameraPermissionBaseActivity;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.presenter.BookPresenter;
import com.lorlero.partnerhomework.mvp.view.BookView;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.util.SimpleTextWatcher;
import com.lorlero.partnerhomework.util.TextValidator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends CameraPermissionBaseActivity implements BookView, TextView.OnEditorActionListener {

    /**
     * Set by a list tap or by searchFromInput, then read by performSearch; it holds the most
     * recent search term.
     */
    private String keyword;
    @BindView(R.id.iv_clean_input)
    ImageView ivCleanInput;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_hot_search)
    RecyclerView rvHotSearch;
    @BindView(R.id.rv_suggest_search)
    RecyclerView rvSuggestSearch;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    private InputMethodManager inputMethodManager;

    /**
     * Created with the activity and handed to the base class through getPresenter.
     */
    private BookPresenter presenter = new BookPresenter();

    private HotSearchAdapter hotSearchAdapter = new HotSearchAdapter();
    private SearchSuggestAdapter suggestSearchAdapter = new SearchSuggestAdapter();
    /**
     * Suggestions and history share an adapter type but use separate instances, so setting one
     * list never changes the other.
     */
    private SearchSuggestAdapter searchHistoryAdapter = new SearchSuggestAdapter();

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
        presenter.loadBookList();
    }

    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        etSearch.setOnEditorActionListener(this);

        Window window = getWindow();
        // Together with requestFocus above, this keeps the soft keyboard up when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            // etSearch is null once the screen is destroyed and unbound; the retry then has
            // nothing to update.
            private final Runnable retry = () -> {
                if (etSearch != null) afterTextChanged(etSearch.getText());
            };

            @Override
            public void afterTextChanged(Editable s) {
                // A change within isFastClick()'s window is taken up again once the window has
                // passed, so the last text always sets the suggestions and the icon.
                etSearch.removeCallbacks(retry);
                if (ClickGuard.isFastClick()){
                    etSearch.postDelayed(retry, 501);
                    return;
                }

                String curSearch = etSearch.getText().toString().trim();
                // Non-empty text shows the suggestions and turns the right-hand icon into a clear
                // button. Empty text shows the scan icon, hides the suggestions and lets
                // updateClearIcon hide the icon for the oppo channel.
                if (!TextUtils.isEmpty(curSearch)){
                    hasInputText = true;
                    presenter.loadSubjectList(curSearch);
                    ivCleanInput.setImageResource(R.drawable.ic_sponsor_clean);
                    rvSuggestSearch.setVisibility(View.VISIBLE);
                    ivCleanInput.setVisibility(View.VISIBLE);
                }else{
                    hasInputText = false;
                    ivCleanInput.setImageResource(R.drawable.ic_sponsor_scan);
                    rvSuggestSearch.setVisibility(View.GONE);
                    updateClearIcon();
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvHotSearch.setAdapter(hotSearchAdapter);
        rvHotSearch.setLayoutManager(gridLayoutManager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSuggestSearch.setAdapter(suggestSearchAdapter);
        rvSuggestSearch.setLayoutManager(linearLayoutManager);

        // A fresh LinearLayoutManager is needed because one layout manager cannot be attached to
        // two RecyclerViews.
        linearLayoutManager = new LinearLayoutManager(this);
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        rvSearchHistory.setLayoutManager(linearLayoutManager);

        hotSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHotSearchItemClick(adapter,view,position);
        });
        suggestSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            onSuggestItemClick(adapter,view,position);
        });
        searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHistoryItemClick(adapter,view,position);
        });

        // 过滤配置尚未加载时在此加载
        if (!AdConfigManager.remoteConfigLoaded) {
            AdConfigManager.loadFilterConfig(this);
        }

        updateClearIcon();
    }

    private void onHotSearchItemClick(BaseQuickAdapter adapter, View view, int position){
        // Every adapter here holds plain strings, so the item at the tapped position is the
        // keyword itself; the three item handlers differ only in the list they read.
        keyword = (String) adapter.getData().get(position);
        performSearch();
    }

    private void onSuggestItemClick(BaseQuickAdapter adapter, View view, int position){
        keyword = (String) adapter.getData().get(position);
        performSearch();
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position){
        keyword = (String) adapter.getData().get(position);
        performSearch();
    }

    @Override
    public void showHotSearch(List<String> list) {
        if (hotSearchAdapter != null){
            // addData appends, so a second delivery of hot searches adds to the list instead of
            // replacing it, unlike the setList calls below.
            hotSearchAdapter.addData(list);
        }
    }

    @Override
    public void showSuggestSearch(List<String> list) {
        if (suggestSearchAdapter != null){
            suggestSearchAdapter.setList(list);
        }
    }

    @Override
    public void showSearchHistory(List<String> list) {
        if (searchHistoryAdapter != null){
            searchHistoryAdapter.setList(list);
        }
    }

    /**
     * oppo 渠道且开启扫码限制时隐藏清除图标
     */
    private void updateClearIcon() {
        // Only the oppo channel is affected. The scanLimit preference defaults to true, so the
        // icon is hidden unless that flag was stored as false. INVISIBLE keeps the icon's space in
        // the layout.
        if (!"oppo".equals(AnalyticsConfig.getChannel(this))) return;
        boolean open = SuperDataMan.getPref(AdConfigManager.PrefKey.scanLimit.name(), true);
        if (open) {
            ivCleanInput.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results get only the base class handling.
        if (requestCode == 1 && resultCode == RESULT_OK){
            String result = data.getStringExtra("result");
            presenter.showBookDialog(this,result);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action is consumed by returning true; any other action
        // returns false and keeps its default handling.
        if (i == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager inputMethodManager = (InputMethodManager) etSearch.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            searchFromInput();
            return true;
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.loadSavedSelection();

        // Clearing the field on each start fires the text watcher, which resets the icon, hides
        // the suggestions and calls updateClearIcon again.
        etSearch.setText("");
    }

    /**
     * Written only by the text watcher from the trimmed text, so spaces alone count as no input.
     */
    private boolean hasInputText = false;
    @OnClick({R.id.tv_clean_history, R.id.tv_cancel,R.id.iv_clean_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_clean_history:
                if (searchHistoryAdapter != null){
                    // Notifies AccountApi first, then replaces the shown history with an empty
                    // list; hot searches and suggestions are left as they are.
                    AccountApi.getInstance().saveSearchHistory("", "");
                    searchHistoryAdapter.setList(new ArrayList<>());
                }
                break;
            case R.id.iv_clean_input :

                // With text, the icon acts as a clear button, and its setText fires the watcher,
                // which switches it back to the scan icon; without text, it passes 3 to
                // startCoreWithCheck.
                if (hasInputText){
                    etSearch.setText("");
                }else{
                    startCoreWithCheck(3);
                }

                break;

        }
    }

    private void performSearch(){

        // The keyboard is hidden before navigating on every search route, including list taps.
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        // An empty keyword is not saved, but the results screen still opens with it.
        if (!TextUtils.isEmpty(keyword)) {
            AccountApi.getInstance().saveSearchHistory(AccountApi.getInstance().getUserId(), keyword);
        }

        Navigator.openSearchResult(SearchActivity.this, keyword,0);
    }

    private void searchFromInput(){
        // Taken as typed, without the trim the watcher uses; an empty field stops with one toast,
        // and text rejected by TextValidator stops with another.
        keyword = etSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入关键词");
            return;
        }

        if (!TextValidator.isValidText(keyword)){
            ToastUtils.show("存在非法字符，请重新输入");
            return;
        }


        performSearch();

    }
}
