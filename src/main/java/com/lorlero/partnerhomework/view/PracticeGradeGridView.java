/*
 * A panel inflated from view_practice_grade_grid with its list bound by ButterKnife. A click on a
 * tagged TextView becomes a filter choice stored in FilterState.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.filter.FilterState;

public class PracticeGradeGridView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    public PracticeGradeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PracticeGradeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private OnFilterDoneListener filterListener;

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        // Inflates into this layout; binding must come after inflation, or rv_list would not be
        // found.
        inflate(context, R.layout.view_practice_grade_grid, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a TextView whose tag is a String, or the casts throw
        // ClassCastException. A missing tag gives a null type.
        String type= (String) ((TextView)view).getTag();
        // Writes to the shared FilterState singleton, with position fixed at 0, before the
        // listener is told.
        FilterState.getInstance().filterPosition=0;
        FilterState.getInstance().filterTitle=type;
        if (filterListener != null) {
            filterListener.onFilterDone(0,type,"");
        }
    }
}
