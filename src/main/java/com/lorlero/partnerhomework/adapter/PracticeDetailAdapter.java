package com.lorlero.partnerhomework.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.bean.PracticeResult;
import com.lorlero.partnerhomework.view.HtmlTextView;

import java.util.HashMap;

/**
 * One question per page: the question, its options (PracticeOptionsAdapter) and, once shown, the
 * answer and analysis. An answer is written into the result map under the question's position
 * (1 right, 2 wrong with the chosen letter) before the listener hears of it.
 */
public class PracticeDetailAdapter extends BaseQuickAdapter<PracticeDetailBean, BaseViewHolder> {
    private HashMap<Integer, PracticeResult> resultMap;
    private ItemAnswerListener listener;

    public PracticeDetailAdapter() {
        super(R.layout.item_practice_question);
    }

    public void setResultMap(HashMap<Integer, PracticeResult> resultMap) {
        this.resultMap = resultMap;
    }

    public void setListener(ItemAnswerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the answer and analysis of the question at position and closes it to answering.
     * questionType is the screen's mode; every mode reveals the same way.
     */
    public void revealAnalysis(int questionType, int position) {
        if (position < 0 || position >= getData().size()) return;
        PracticeDetailBean item = getData().get(position);
        item.setClick(true);
        item.setShowAnalysis(true);
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeDetailBean item) {
        ((HtmlTextView) helper.getView(R.id.tv_question)).setHtmlText(item.getQuestion());
        RecyclerView options = helper.getView(R.id.rv_options);
        if (options.getLayoutManager() == null) {
            options.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        PracticeOptionsAdapter optionsAdapter = new PracticeOptionsAdapter(getContext());
        optionsAdapter.setDetail(item);
        optionsAdapter.setOnAnswerListener((rightOrWrong, option) -> {
            int position = getData().indexOf(item);
            if (resultMap != null && position >= 0) {
                resultMap.put(position, new PracticeResult(rightOrWrong, option));
            }
            // The options adapter marks the question answered after this call; show it then.
            options.post(() -> bindAnalysis(helper, item));
            if (listener != null) listener.onAnswerListener();
        });
        options.setAdapter(optionsAdapter);
        bindAnalysis(helper, item);
    }

    private void bindAnalysis(BaseViewHolder helper, PracticeDetailBean item) {
        helper.setGone(R.id.ll_analysis, !item.isShowAnalysis());
        if (item.isShowAnalysis()) {
            helper.setText(R.id.tv_answer, "答案：" + item.getAnswer());
            ((HtmlTextView) helper.getView(R.id.tv_analysis)).setHtmlText(item.getAnalysis());
        }
    }

    public interface ItemAnswerListener {
        void onAnswerListener();
    }
}
