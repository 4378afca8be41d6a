/*
 * Offers the grade choices for an already chosen subject and version. A tap posts two EventBus
 * events: the string "Destroy", then a PracticeSlectInfo carrying the grade, version and subject.
 * Grades are supplied later through setGrades.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.PracticeSlectInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PracticeSelectGradeAdapter extends RecyclerView.Adapter<PracticeSelectGradeAdapter.ViewHolder> {

    private List<String> grades = new ArrayList<>();

    private Activity activity;

    private String subject;

    private String version;

    public PracticeSelectGradeAdapter(Activity activity, String subject, String version) {
        this.activity = activity;
        this.subject = subject;
        this.version = version;
    }

    /**
     * Replaces the list reference and redraws every row; a null list makes getItemCount return 0.
     */
    public void setGrades(List<String> grades){
        this.grades = grades;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeSelectGradeAdapter.ViewHolder holder, int position) {
        holder.textView.setText(grades.get(position));
    }

    @Override
    public int getItemCount() {
        // The null check lets setGrades(null) show an empty list without an exception.
        return grades != null ? grades.size() : 0;
    }

    @NonNull
    @Override
    public PracticeSelectGradeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_normal_select, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_select_content);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // The "Destroy" event is posted first and the selection second, so subscribers receive
            // them in that order. getAdapterPosition is read at tap time, so the grade matches the
            // row's current place in the list.
            EventBus.getDefault().post("Destroy");
            EventBus.getDefault().post(new PracticeSlectInfo(grades.get(getAdapterPosition()),version,subject));
        }
    }
}
