/*
 * Lists the versions of one subject by name. A tap forwards the subject, the chosen version's name
 * and that version's grade list to Navigator.openPracticeSelectGrade. The subject is fixed at
 * construction, while versions are supplied later through setVersions.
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

public class PracticeSelectVersionAdapter extends RecyclerView.Adapter<PracticeSelectVersionAdapter.ViewHolder> {

    private List<PracticeSelectInfoBean.versionList> versions = new ArrayList<>();

    private Activity activity;
    private String subject;

    /**
     * The subject comes before the activity here, the reverse of the order used by the other
     * selection adapters.
     */
    public PracticeSelectVersionAdapter(String subject, Activity activity) {
        this.activity = activity;
        this.subject = subject;
    }

    /**
     * Replaces the list and redraws all rows; a null list shows as empty through getItemCount.
     */
    public void setVersions(List<PracticeSelectInfoBean.versionList> versions) {
        this.versions = versions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeSelectVersionAdapter.ViewHolder holder, int position) {
        holder.textView.setText(versions.get(position).getVersion());
    }

    @Override
    public int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    @NonNull
    @Override
    public PracticeSelectVersionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
            // The version name and grade list come from the same entry at the tapped adapter
            // position and are passed with the subject given at construction.
            Navigator.openPracticeSelectGrade(activity,subject, versions.get(getAdapterPosition()).getVersion(),versions.get(getAdapterPosition()).getGradeList());
        }
    }
}
