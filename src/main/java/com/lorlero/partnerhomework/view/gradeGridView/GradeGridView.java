/*
 * A LinearLayout that inflates a layout holding one RecyclerView and turns it into a three-column
 * grade picker. Callers chain the set...Grades and setFilterListener builders, then call apply,
 * which installs a GridLayoutManager and a new GradeGridAdapter holding the lists as they are at
 * that moment; lists set later are not seen until apply runs again. The view passes itself to the
 * adapter as the click listener for grade cells, and a click writes the chosen grade into the
 * FilterState singleton and reports it to the filter listener.
 */
package com.lorlero.partnerhomework.view.gradeGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.filter.FilterState;

import java.util.List;

public class GradeGridView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Must be set before any cell is clicked, because onClick calls it without a null check.
     */
    private OnFilterDoneListener filterListener;
    private List<String> allGrades;
    private List<String> primaryGrades;
    private List<String> juniorGrades;
    private List<String> seniorGrades;
    private List<String> otherGrades;

    public GradeGridView(Context context) {
        // Delegates to the two-argument constructor, so every constructor runs initView.
        this(context, null);
    }

    public GradeGridView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public GradeGridView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GradeGridView setAllGrades(List<String> grades){
        this.allGrades = grades;
        return this;
    }

    public GradeGridView setPrimaryGrades(List<String> grades){
        this.primaryGrades = grades;
        return this;
    }

    public GradeGridView setJuniorGrades(List<String> grades){
        this.juniorGrades = grades;
        return this;
    }

    public GradeGridView setSeniorGrades(List<String> grades){
        this.seniorGrades = grades;
        return this;
    }

    public GradeGridView setOtherGrades(List<String> grades){
        this.otherGrades = grades;
        return this;
    }

    public GradeGridView setFilterListener(OnFilterDoneListener listener){
        this.filterListener = listener;
        return this;
    }

    public GradeGridView setSpanCount(int spanCount){
        return this;
    }

    private void initView(Context context){

        // ButterKnife fills recyclerView through GradeGridView_ViewBinding; it must run after
        // inflate, because the lookup needs rv_list to be present.
        inflate(context, R.layout.grade_grid_layout, this);
        ButterKnife.bind(this, this);

    }

    public GradeGridView apply(){
        //布局管理器  3列,垂直
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // Title positions span all 3 columns so each starts its own row; cells take one column, so
        // the six primary cells at positions 3 to 8 fill two rows of three.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position){
                    // 0:各分类名称title
                    case 0 :
                        return 3;
                    case 2 :
                        return 3;
                    case 9 :
                        return 3;
                    case 13 :
                        return 3;
                    case 17 :
                        return 3;
                    default:
                        // 1:各分类下所包含年级的item
                        return 1;
                }

            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new GradeGridAdapter(getContext(), allGrades, primaryGrades, juniorGrades, seniorGrades, otherGrades,this));

        return this;
    }

    @Override
    public void onClick(View v) {

        // Assumes the clicked view is a TextView whose tag is the grade string; another view or
        // tag type throws ClassCastException.
        TextView textView = (TextView) v;
        String grade = (String) textView.getTag();
        // FilterState is updated before the listener fires, so code reacting to onFilterDone
        // already sees the new selection there.
        FilterState.getInstance().selectedPosition = 0;
        FilterState.getInstance().selectedValue = grade;

        filterListener.onFilterDone(0, grade, "");

    }
}
