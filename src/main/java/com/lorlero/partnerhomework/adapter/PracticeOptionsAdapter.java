/*
 * Shows the answer choices for one PracticeDetailBean question and grades the first tap. setDetail
 * must be called before binding; it supplies the options, the answer letter and the shared
 * answered state. Each row is labelled A, B, C and so on. A tap compares that label with the
 * answer case-insensitively, paints the row in the correct or the wrong style, reports the result
 * through OnAnswerListener, and for a wrong choice also highlights the correct row. Answered state
 * is stored in the bean, so rebinding or refreshOptions repaints the rows from it.
 */
package com.lorlero.partnerhomework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.view.HtmlTextView;

import java.util.List;

public class PracticeOptionsAdapter extends RecyclerView.Adapter<PracticeOptionsAdapter.ViewHolder> {

    private Context context;
    private PracticeDetailBean detail;
    private List<String> optionList;
    private String wrongOption;

    private String answer;

    private OnAnswerListener listener;

    /**
     * Holders are keyed by adapter position, so the loops in highlightCorrectOption and
     * refreshOptions treat the keys 0 to size-1 as positions.
     */
    private SparseArray<ViewHolder> holders = new SparseArray<>();

    public PracticeOptionsAdapter(Context context) {
        this.context = context;
    }

    private void onOptionClick(PracticeOptionsAdapter.ViewHolder holder, int position, View view) {
        // The bean's click flag lets only the first tap on any option count; later taps return
        // without any change.
        if (detail.isClick()) {
            return;
        }
        detail.setClick(true);
        showResult(holder, position);
    }

    //将序号转为字母标号：1->A，26->Z，27->AA
    private String toLetterLabel(int number){
        if (number<=0){
            return null;
        }
        // The number is shifted to zero-based, and each digit after the first decrements first,
        // which gives bijective base-26. For 28, num2=27 gives index 1, 'B', then num2=1 is
        // decremented to 0, 'A', so the label is "AB". For 27 the result is "AA".
        int num2 = number - 1;
        String letterLabel = "";
        do {
            if (letterLabel.length()>0){
                num2--;
            }
            int tmpIndex = num2%26;
            char tmpChar = (char)(65 + tmpIndex);
            letterLabel = tmpChar + letterLabel;
            num2 = (num2 - tmpIndex)/26;
        } while (num2>0);
        return letterLabel;
    }

    //显示答题后答案啊
    private void showResult(PracticeOptionsAdapter.ViewHolder holder, int position) {
        // The row's displayed letter, set in onBindViewHolder, is what gets compared with the
        // answer, so grading depends on the labels matching the answer's lettering.
        String tvSignString = holder.tvSign.getText().toString().trim();
        if (tvSignString.equalsIgnoreCase(answer)) {
            if (listener != null) {
                // A correct answer is reported as code 1 with an empty option string.
                listener.onAnswer(1, "");
            }
            detail.setClick(true);
            detail.setShowAnalysis(true);
            holder.viewLine.setBackgroundColor(0x10ffffff);
            holder.tvSign.setTextColor(0xffffffff);
            holder.tvContent.loadHtml(optionList.get(position),"#ffffff");
            holder.optionsBg.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_solid_05b2aa));
        } else {
            // The wrong letter is stored both in the adapter and in the bean, so that
            // restoreOptionState can find the chosen row again after rebinding; it is reported as
            // code 2.
            wrongOption = tvSignString;
            detail.setShowAnalysis(true);
            detail.setClick(true);
            detail.setWrongOption(wrongOption);
            if (listener != null) {
                listener.onAnswer(2, wrongOption);
            }
            holder.viewLine.setBackgroundColor(0x10ffffff);
            holder.tvSign.setTextColor(0xffffffff);
            holder.tvContent.loadHtml(optionList.get(position),"#ffffff");
            holder.optionsBg.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_solid_e9d212));
            //标出正确答案
            highlightCorrectOption();
        }
    }

    /**
     * Repaints one row from the saved state: the answer row gets the correct style, the stored
     * wrong choice gets the wrong style, and every other row gets the neutral style with default
     * HTML colouring.
     */
    private void restoreOptionState(PracticeOptionsAdapter.ViewHolder holder, int position) {
        //按已作答状态恢复正确答案、错选答案和其余选项的样式
        String tvSignString = holder.tvSign.getText().toString().trim();
        // The wrong choice is reloaded from the bean, so it survives a new adapter instance as
        // long as the same bean is passed to setDetail.
        wrongOption = detail.getWrongOption();
        if (tvSignString.equalsIgnoreCase(answer)) {
            holder.viewLine.setBackgroundColor(0x10ffffff);
            holder.tvSign.setTextColor(0xffffffff);
            holder.tvContent.loadHtml(optionList.get(position),"#ffffff");
            holder.optionsBg.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_solid_05b2aa));
        } else if (tvSignString.equalsIgnoreCase(wrongOption)) {
            detail.setShowAnalysis(true);
            detail.setClick(true);
            detail.setWrongOption(wrongOption);
            holder.viewLine.setBackgroundColor(0x10ffffff);
            holder.tvSign.setTextColor(0xffffffff);
            holder.tvContent.loadHtml(optionList.get(position),"#ffffff");
            holder.optionsBg.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_solid_e9d212));
        } else {
            holder.viewLine.setBackgroundColor(0x08000000);
            holder.tvSign.setTextColor(0xffffbf00);
            holder.tvContent.setHtmlText(optionList.get(position));
            holder.optionsBg.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_solid_031043));
        }
    }

    /**
     * Scans the cached holders for the row whose letter equals the answer and gives it the correct
     * style. Its content text is not reloaded, unlike the tapped row.
     */
    private void highlightCorrectOption() {
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            if (holder.tvSign.getText().toString().trim().equalsIgnoreCase(answer)) {
                holder.viewLine.setBackgroundColor(0x10ffffff);
                holder.tvSign.setTextColor(0xffffffff);
                holder.optionsBg.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_solid_05b2aa));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeOptionsAdapter.ViewHolder holder,final int position) {
        holders.put(position,holder);
        // Content and label are set before any styling, because restoreOptionState and later taps
        // read the label back from tvSign.
        holder.tvContent.setHtmlText(optionList.get(position));
        holder.tvSign.setText(toLetterLabel(position+1));
        // Both flags are set together whenever an option is answered, so this branch covers every
        // answered question; unanswered rows get the neutral background.
        if (detail.isClick() && detail.isShowAnalysis()) {
            restoreOptionState(holder, position);
        } else {
            holder.optionsBg.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_10_solid_031043));
        }
        // The listener captures the bound position, and onOptionClick uses it to index optionList
        // for the tapped row.
        holder.optionsBg.setOnClickListener(view -> onOptionClick(holder, position, view));
    }

    @Override
    public int getItemCount() {
        // Before setDetail runs the list is null, so the adapter reports no rows and binding never
        // touches a null detail.
        return optionList != null ? optionList.size() : 0;
    }

    @NonNull
    @Override
    public PracticeOptionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_practice_options, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the option list and answer from the bean; it does not call notifyDataSetChanged, so
     * the caller must refresh the list itself.
     */
    public void setDetail(PracticeDetailBean detail) {
        this.detail = detail;
        optionList = detail.getOptionList();
        answer = detail.getAnswer();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sign)
        TextView tvSign;

        @BindView(R.id.view_line)
        View viewLine;

        @BindView(R.id.tv_content)
        HtmlTextView tvContent;

        @BindView(R.id.options_bg)
        RelativeLayout optionsBg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * rightOrWrong is 1 with "" for a correct tap and 2 with the chosen letter for a wrong one.
     */
    public interface OnAnswerListener {
        void onAnswer(int rightOrWrong, String options);
    }

    public void setOnAnswerListener(OnAnswerListener listener) {
        this.listener = listener;
    }

    /**
     * Reapplies restoreOptionState to every cached row, using the loop index as both the holder
     * key and the optionList index.
     */
    public void refreshOptions(){
        for (int i=0;i<holders.size();i++){
            ViewHolder holder = holders.get(i);
            restoreOptionState(holder,i);
        }
    }

}
