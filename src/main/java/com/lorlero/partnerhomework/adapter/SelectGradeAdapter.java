/*
 * Builds one flat list of section titles and grade labels in the constructor and serves it to a
 * RecyclerView, using view types to tell titles from grades. A tap on a grade makes it the single
 * selection, redraws the old and new rows, and passes the grade's label to the listener.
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
import com.lorlero.partnerhomework.data.FilterOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Grade grid: 小学 (0) with 一年级-六年级 (1-6), 初中 (7) with 七-九年级 (8-10), 高中 (11) with
 * 高一-高三 (12-14), 其他 (15) with 大学 (16). The callers' span lookups give the title rows full
 * width. Tapping a grade selects it and reports it.
 */
public class SelectGradeAdapter extends RecyclerView.Adapter<SelectGradeAdapter.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_GRADE = 1;
    private final Context context;
    private final List<String> rows = new ArrayList<>();
    /**
     * Must match what the constructor produces: each title's position counts every row before it,
     * e.g. 小学 plus six grades puts 初中 at 7, so changing sectionEnds means changing these.
     */
    private final List<Integer> titleRows = Arrays.asList(0, 7, 11, 15);
    /**
     * -1 means nothing is selected yet; select then skips redrawing an old row.
     */
    private int selected = -1;
    private OnGradeSelectedListener listener;

    public SelectGradeAdapter(Context context) {
        this.context = context;
        String[] titles = {"小学", "初中", "高中", "其他"};
        // Exclusive end indices into FilterOptions.grades: section one takes grades 0-5, two takes
        // 6-8, three takes 9-11, and the last takes the rest, so grades must hold at least 12
        // labels.
        int[] sectionEnds = {6, 9, 12, FilterOptions.grades.length};
        // g carries over from one section to the next, so each grade is added once, in array
        // order.
        int g = 0;
        for (int s = 0; s < titles.length; s++) {
            rows.add(titles[s]);
            while (g < sectionEnds[s]) rows.add(FilterOptions.grades[g++]);
        }
    }

    public void setOnGradeSelectedListener(OnGradeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return titleRows.contains(position) ? TYPE_TITLE : TYPE_GRADE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.item_select_grade_title : R.layout.item_select_grade;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(rows.get(position));
        // Holders are kept per view type, so a title holder only ever binds title rows and never
        // needs a click listener or selected state.
        if (getItemViewType(position) == TYPE_TITLE) return;
        holder.text.setSelected(position == selected);
        // The position is read at click time rather than captured here, since the row may have
        // moved after binding.
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    private void select(int position) {
        int old = selected;
        selected = position;
        // The old row is redrawn to drop its highlight and the new one to show it; tapping the
        // selected grade again just redraws it and reports it again.
        if (old >= 0) notifyItemChanged(old);
        notifyItemChanged(position);
        if (listener != null) listener.onGradeSelected(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_grade);
        }
    }

    public interface OnGradeSelectedListener {
        void onGradeSelected(String grade);
    }
}
