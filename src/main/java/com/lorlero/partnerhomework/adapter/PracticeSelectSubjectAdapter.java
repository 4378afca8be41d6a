/*
 * Lists subjects from PracticeSelectInfoBean.gradeDaoList entries by name. A tap passes that
 * entry's subject and its version list to Navigator.openPracticeSelectVersion, so the next step
 * receives the versions already loaded here and does not fetch them again. Data arrives through
 * setGrades, which stores the list as subjects.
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
import com.lorlero.partnerhomework.bean.PracticeSelectInfoBean;
import com.lorlero.partnerhomework.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class PracticeSelectSubjectAdapter extends RecyclerView.Adapter<PracticeSelectSubjectAdapter.ViewHolder> {

    private List<PracticeSelectInfoBean.gradeDaoList> subjects = new ArrayList<>();

    private Activity activity;

    public PracticeSelectSubjectAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Despite its name, this stores the list of subjects and redraws every row; null is tolerated
     * by getItemCount.
     */
    public void setGrades(List<PracticeSelectInfoBean.gradeDaoList> grades) {
        this.subjects = grades;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeSelectSubjectAdapter.ViewHolder holder, int position) {
        holder.textView.setText(subjects.get(position).getSubject());
    }

    @NonNull
    @Override
    public PracticeSelectSubjectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_normal_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return subjects != null ? subjects.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_select_content);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // The entry is looked up by its current adapter position at tap time, and the subject
            // name and version list handed on both come from that same entry.
            Navigator.openPracticeSelectVersion(activity, subjects.get(getAdapterPosition()).getSubject(), subjects.get(getAdapterPosition()).getVersionList());
        }
    }
}
