package com.lorlero.partnerhomework.view.gradeGridView.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;

/**
 * One grade cell of the grade grids. The text view carries the grade as its tag and reports taps
 * to the grid's click listener, which reads the tag.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public ItemViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(LayoutInflater.from(context).inflate(R.layout.lay_recycle_item_checked, parent, false));
        textView = itemView.findViewById(R.id.tv_checked_content);
        textView.setOnClickListener(clickListener);
    }

    public void bind(String text) {
        textView.setText(text);
        textView.setTag(text);
    }
}
