/*
 * Shows a fixed list of six primary-school grades, each with its icon, and opens that grade's
 * textbook category when a row is tapped. The grade names and icon resources are parallel arrays
 * read by the same position, and the tap handler logs the entry before navigating.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.data.AccountApi;
import com.lorlero.partnerhomework.util.Navigator;
import com.bumptech.glide.Glide;
import com.tormevex.base.util.StatisticsUtils;

public class TextbookGradeAdapter extends RecyclerView.Adapter<TextbookGradeAdapter.ViewHoldr> {
    private Activity activity;

    /**
     * Public and static, so other code reads the same grade names; its length sets the item count.
     */
    public static final String[] grades = {"一年级","二年级","三年级","四年级","五年级","六年级"};
    /**
     * Must keep the same order as grades and be at least as long, since both are indexed by the
     * bound position.
     */
    private int[] gradeIcons = new int[]{R.drawable.icon_textbook_1,R.drawable.icon_textbook_2,R.drawable.icon_textbook_3,R.drawable.icon_textbook_4,R.drawable.icon_textbook_5,R.drawable.icon_textbook_6};

    public TextbookGradeAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHoldr onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.textbook_grade_item, viewGroup, false);
        return new ViewHoldr(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoldr viewHoldr, int i) {
        Glide.with(activity).load(gradeIcons[i]).into(viewHoldr.icon);
        viewHoldr.title.setText(grades[i]);

        // The listener captures position i at bind time. It is set again on every bind, so a
        // recycled holder always carries its current position.
        viewHoldr.itemView.setOnClickListener(view -> {
            onGradeClick(i, view);
        });

    }

    /**
     * The statistics and account calls run before navigation, and the grade name is passed as both
     * navigation arguments.
     */
    private void onGradeClick(int i, View view) {
        StatisticsUtils.saveTotalIntoTextbook();
        AccountApi.getInstance().onEnterTextbook();
        Navigator.openXiaoxueDianDuByCategory(activity, grades[i], grades[i]);
    }

    @Override
    public int getItemCount() {
        return grades.length;
    }

    public class ViewHoldr extends RecyclerView.ViewHolder{
        private TextView title;
        private ImageView icon;

        public ViewHoldr(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
