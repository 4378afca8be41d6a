/*
 * Shows identity labels as tappable cards, each with a background chosen by its label. Tapping a
 * card ticks that row's checkbox and opens the grade-input screen through Navigator, passing the
 * label. Each bound holder is stored against the item's position so clearChecks can later untick
 * the boxes.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.util.Navigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class InputIdentityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Bound holders keyed by item position; a later bind with the same key replaces the earlier
     * holder.
     */
    private SparseArray<BaseViewHolder> holders=new SparseArray<>();

    private Activity activity;
    public InputIdentityAdapter(Activity activity) {
        super(R.layout.zy_input_inden_item);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Stores the holder before the listener is attached, so clearChecks can reach every row
        // that has been bound.
        holders.put(getItemPosition(item),helper);
        switch (item){
            case "老师":
                helper.setBackgroundResource(R.id.ll_input_inden,R.drawable.demo4_identify_teacher);
                break;
            case "家长":
                helper.setBackgroundResource(R.id.ll_input_inden,R.drawable.demo4_identify_parent);
                break;
            case "学生":
                helper.setBackgroundResource(R.id.ll_input_inden,R.drawable.demo4_identify_student);
                break;
            // Any label other than the three known ones falls back to the student background.
            default:
                helper.setBackgroundResource(R.id.ll_input_inden,R.drawable.demo4_identify_student);
                break;
        }
        // The listener is set again on each bind so it captures the holder and label now shown in
        // this recycled view.
        helper.itemView.setOnClickListener(v -> onIdentityClicked(helper,item,v));
    }

    private void onIdentityClicked(BaseViewHolder helper, String item, View v) {
        ((CheckBox)helper.getView(R.id.check_box)).setChecked(true);
        Navigator.openInputGrade(activity,item);
    }

    public void clearChecks(){
        // Looks up keys 0 to size-1 and unticks the checkbox of the holder found under each key.
        for (int i=0;i<holders.size();i++){
            BaseViewHolder baseViewHolder = holders.get(i);
            ((CheckBox)baseViewHolder.getView(R.id.check_box)).setChecked(false);
        }
    }
}
