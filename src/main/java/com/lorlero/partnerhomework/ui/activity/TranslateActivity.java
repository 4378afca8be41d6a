/*
 * Word lookup screen: a search typed into the field goes to WordQueryPresenter, which answers
 * through the TranslateView callbacks with either a word detail or an error text. Tapping a UK or
 * US speaker icon asks the presenter for pronunciation audio, which arrives through playAudio and
 * plays on one lazily created MediaPlayer. The prepared flag is set only in onPrepared and cleared
 * on each new URL, completion and error; start and pause are guarded by it, and the player is
 * released in onDestroy.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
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

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.SearchSuggestAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.FindUpWordBean;
import com.lorlero.partnerhomework.mvp.view.TranslateView;
import com.lorlero.partnerhomework.presenter.WordQueryPresenter;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.lorlero.partnerhomework.util.SimpleTextWatcher;
import com.tormevex.base.util.ToastUtils;

import java.io.IOException;
import java.util.Arrays;

public class TranslateActivity extends BaseActivity implements TranslateView, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, TextView.OnEditorActionListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clean_input)
    ImageView ivCleanInput;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_word_uk)
    TextView tvWordUk;
    @BindView(R.id.iv_word_uk)
    ImageView ivWordUk;
    @BindView(R.id.tv_word_us)
    TextView tvWordUs;
    @BindView(R.id.iv_word_us)
    ImageView ivWordUs;
    @BindView(R.id.rv_word_meaning)
    RecyclerView rvWordMeaning;

    private WordQueryPresenter presenter;
    private SearchSuggestAdapter suggestAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Last submitted query, not the live field text; the speaker icons fetch audio for this word,
     * so editing the field without searching keeps the old word.
     */
    private String searchWord;

    private boolean prepared = false;

    public TranslateActivity() {
        presenter = new WordQueryPresenter();
    }

    private void initMediaPlayer() {
        // Created once and reused; listeners are attached only at creation and serve every later
        // URL.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
        }
    }

    /**
     * 播放音频
     */
    private void playUrl(String url) {
        // Cleared before reset so a pause or start during loading skips a player that is not
        // ready; playback begins from onPrepared once prepareAsync finishes.
        prepared = false;
        initMediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void doSearch() {
        searchWord = etSearch.getText().toString();
        if (TextUtils.isEmpty(searchWord)) {
            ToastUtils.show("请输入关键词");
        } else {
            // The presenter's retry counts are reset before every lookup, including a repeat of
            // the same word.
            presenter.resetRetryCounts();
            presenter.lookUpWord(searchWord);
        }
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void showWordDetail(FindUpWordBean findUpWordBean) {
        // Results can arrive after the screen starts finishing; they are dropped instead of
        // updating views.
        if (this.isFinishing()) {
            return;
        }

        // 单词
        tvWord.setText(findUpWordBean.getOq());
        // 英音音标、美音音标 若为空则隐藏
        tvWordUk.setVisibility(TextUtils.isEmpty(findUpWordBean.getUksm()) ? View.GONE : View.VISIBLE);
        ivWordUk.setVisibility(TextUtils.isEmpty(findUpWordBean.getUksm()) ? View.GONE : View.VISIBLE);
        tvWordUs.setVisibility(TextUtils.isEmpty(findUpWordBean.getUssm()) ? View.GONE : View.VISIBLE);
        ivWordUs.setVisibility(TextUtils.isEmpty(findUpWordBean.getUssm()) ? View.GONE : View.VISIBLE);
        tvWordUk.setText(findUpWordBean.getUksm());
        tvWordUs.setText(findUpWordBean.getUssm());
        // 释义
        rvWordMeaning.setVisibility(View.VISIBLE);
        // The adapter exists only after initView, so a result arriving earlier updates the header
        // but not the meaning list.
        if (suggestAdapter != null) {
            suggestAdapter.setList(Arrays.asList(findUpWordBean.getBasic()));
        }
    }

    @Override
    public void playAudio(String audioUrl) {
        playUrl(audioUrl);
    }

    @Override
    public void showError2(String error) {
        if (this.isFinishing()) {
            return;
        }

        tvWord.setText(error);
        tvWordUk.setVisibility(View.GONE);
        ivWordUk.setVisibility(View.GONE);
        tvWordUs.setVisibility(View.GONE);
        ivWordUs.setVisibility(View.GONE);
        rvWordMeaning.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_translate;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Changes ClickGuard judges too quick are skipped; otherwise the trimmed text
                // decides the clear icon, so spaces alone keep it hidden.
                if (ClickGuard.isFastClick()) return;
                String curText = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(curText)) {
                    ivCleanInput.setVisibility(View.VISIBLE);
                } else {
                    ivCleanInput.setVisibility(View.GONE);
                }
            }
        });
        suggestAdapter = new SearchSuggestAdapter(R.layout.item_search_suggest);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvWordMeaning.setLayoutManager(linearLayoutManager);
        rvWordMeaning.setAdapter(suggestAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the flag stops onPause from pausing a finished player; replaying needs a new
        // playUrl.
        prepared = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop only if playing, then release; nulling the field makes later startPlayback calls
        // skip the released player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed: the keyboard is hidden and the search
        // runs; other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) etSearch.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            doSearch();
            return true;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        // Returning false makes MediaPlayer also call onCompletion, which clears the flag again.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        startPlayback();
    }

    @OnClick({R.id.iv_clean_input, R.id.tv_search, R.id.iv_word_uk, R.id.iv_word_us})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_input:
                // Clearing the field fires the text watcher, which hides the clear icon.
                etSearch.setText("");
                break;
            case R.id.tv_search:
                // Only the search button checks ClickGuard; the speaker icons rely on the
                // binding's debouncing.
                if (ClickGuard.isFastClick()) return;
                doSearch();
                break;
            case R.id.iv_word_uk:
                // The accent code passed to the presenter is 1 for the UK icon and 2 for the US
                // icon.
                presenter.loadAudio(searchWord, 1);
                break;
            case R.id.iv_word_us:
                presenter.loadAudio(searchWord, 2);
                break;
            default:
                break;
        }
    }
}
