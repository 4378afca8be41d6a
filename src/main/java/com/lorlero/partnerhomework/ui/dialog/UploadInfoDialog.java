/*
 * Bottom sheet that lets the user pick one value for an upload field chosen by infoType. Types 1
 * to 4 list FilterOptions.subjects, textbookEditions and semesters, then YearUtils.getYearList,
 * while type 5 shows grades. Grades use SelectGradeAdapter in a grouped three-column grid, and the
 * other types fill a plain three-column grid through UploadInfoAdapter. Both paths pass infoType
 * and the chosen string to InfoSelectListener and then dismiss.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.adapter.SelectGradeAdapter;
import com.lorlero.partnerhomework.adapter.UploadInfoAdapter;
import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.data.FilterOptions;
import com.lorlero.partnerhomework.util.YearUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormevex.comment.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadInfoDialog extends BaseDialog {
    /**
     * Read from the arguments in getBundle. It is 0 when the argument is absent, which falls to
     * the default case and shows an empty grid.
     */
    private int infoType;


    public static UploadInfoDialog newInstance(int type) {
        UploadInfoDialog dialog = new UploadInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("infoType", type);
        dialog.setArguments(bundle);
        return dialog;
    }


    @BindView(R.id.rv_upload_info)
    RecyclerView rvUploadInfo;

    /**
     * May be null. A selection then only dismisses the dialog.
     */
    private InfoSelectListener callback;

    public void setCallback(InfoSelectListener callback) {
        this.callback = callback;
    }

    private SelectGradeAdapter gradeAdapter;

    private UploadInfoAdapter infoAdapter;

    @Override
    public int getLayout() {
        return R.layout.dialog_upload_info;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        infoType = bundle.getInt("infoType");
    }

    @Override
    public void initView() {
        // type 5 selects the grade, shown grouped with full-width headers
        if (infoType==5) {
            gradeAdapter = new SelectGradeAdapter(getContext());
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            // Positions 0, 7 and 11 take all 3 spans, so each sits alone on its row, and every
            // other item takes one column. Items 1 to 6 therefore fill two full rows and items 8
            // to 10 fill one.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || position == 7 || position == 11) {
                        return 3;
                    }
                    return 1;
                }
            });
            rvUploadInfo.setLayoutManager(layoutManager);
            rvUploadInfo.setAdapter(gradeAdapter);
            gradeAdapter.setOnGradeSelectedListener(grade -> onGradeChosen(grade));
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            rvUploadInfo.setLayoutManager(layoutManager);
            infoAdapter = new UploadInfoAdapter();
            rvUploadInfo.setAdapter(infoAdapter);
            // The list is set once here. An infoType outside 1 to 4 reaches this branch with an
            // empty list.
            infoAdapter.setList(getInfoOptions());
            infoAdapter.setOnItemClickListener((adapter, view, position) -> onOptionItemClick(adapter, view, position));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogBottomAnimation;
    }

    @Override
    protected String getDialogTag() {
        return UploadInfoDialog.class.getSimpleName();
    }

    private List<String> getInfoOptions() {
        switch (infoType) {
            case 1:
                return Arrays.asList(FilterOptions.subjects);

            case 2:
                return Arrays.asList(FilterOptions.textbookEditions);

            case 3:
                return Arrays.asList(FilterOptions.semesters);

            case 4:
                return YearUtils.getYearList();

            default:
                return new ArrayList<>();
        }

    }

    /**
     * The callback runs before dismiss, so it receives the grade with infoType 5 while the dialog
     * is still showing.
     */
    private void onGradeChosen(String grade) {
        if (callback != null) {
            callback.onInfoSelected(infoType, grade);
        }
        dismiss();
    }

    private void onOptionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because the adapter only ever receives the List<String> from
        // getInfoOptions.
        String chosen = (String) adapter.getData().get(position);
        if (callback != null) {
            callback.onInfoSelected(infoType, chosen);
        }
        dismiss();
    }


    /**
     * Cancel closes the dialog without notifying the callback.
     */
    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        dismiss();
    }

    public interface InfoSelectListener {
        void onInfoSelected(int type, String info);
    }
}
