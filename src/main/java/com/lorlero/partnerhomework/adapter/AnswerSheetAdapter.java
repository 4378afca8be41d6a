/*
 * Draws the answer sheet as a grid of numbered cells and tells a listener which cell was tapped.
 * setResults swaps in the map and redraws everything. Each cell reads its entry from the map by
 * position, and its colour comes from that entry's result.
 */
package com.lorlero.partnerhomework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.PracticeResult;

import java.util.HashMap;

/**
 * Answer sheet: one numbered cell per question, keyed 0 to size-1. Result 1 is right, 2 wrong,
 * anything else unanswered; each has its own colour.
 */
public class AnswerSheetAdapter extends RecyclerView.Adapter<AnswerSheetAdapter.ViewHolder> {
    private final Context context;
    /**
     * The map's size decides the cell count, and each cell looks up its own position as a key.
     */
    private HashMap<Integer, PracticeResult> results;
    private OnItemClickListener listener;

    public AnswerSheetAdapter(Context context) {
        this.context = context;
    }

    public void setResults(HashMap<Integer, PracticeResult> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_answer_sheet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PracticeResult result = results.get(position);
        // A position with no entry counts as state 0, which means unanswered.
        int state = result == null ? 0 : result.getResult();
        // Positions start at 0 but labels start at 1, so position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        holder.number.setBackgroundResource(state == 1 ? R.color.main_color : state == 2 ? R.color.red : R.color.filter_normal);
        // Right and wrong cells get white text on their coloured background; unanswered cells use
        // a different text colour.
        holder.number.setTextColor(context.getResources().getColor(state == 1 || state == 2 ? R.color.white : R.color.bg_alert_title));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, so it matches the row even
            // after items shift.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // Before setResults has been called, the sheet is empty.
        return results == null ? 0 : results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_sheet_number);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
