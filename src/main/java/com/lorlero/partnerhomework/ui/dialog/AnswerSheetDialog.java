/*
 * Bottom sheet that lays out practice results in a five-column grid and reports which item the
 * user picked or that they asked to submit. newInstance packs the result map and a mode into the
 * arguments, getBundle restores them, and initView builds the adapter and hands it the map.
 * Picking an item notifies itemListener and closes the sheet, while submit only notifies
 * submitListener and leaves closing to it.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.AnswerSheetAdapter;
import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.bean.PracticeResult;

import java.util.HashMap;

public class AnswerSheetDialog extends BaseDialog {

    /**
     * Set by the host before the sheet is shown; when it is null, tapping an item only closes the
     * sheet.
     */
    private AnswerSheetAdapter.OnItemClickListener itemListener;
    @BindView(R.id.rv_sheet)
    RecyclerView rvSheet;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Results keyed by Integer, passed whole to AnswerSheetAdapter.setResults.
     */
    private HashMap<Integer, PracticeResult> sheetInfo;

    /**
     * The listener runs before dismiss, so it receives the tapped position while the sheet is
     * still showing.
     */
    private void onItemSelected(int position) {
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
        dismiss();
    }

    public static AnswerSheetDialog newInstance(HashMap<Integer, PracticeResult> sheetInfo, int type) {
        AnswerSheetDialog dialog = new AnswerSheetDialog();
        Bundle b = new Bundle();
        b.putSerializable("sheetInfo", sheetInfo);
        b.putInt("mType", type);
        dialog.setArguments(b);
        return dialog;
    }

    public void setItemListener(AnswerSheetAdapter.OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Read from "mType"; only the value 1 shows the submit button.
     */
    private int type;
    private AnswerSheetAdapter adapter;
    private SubmitListener submitListener;

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    protected void getBundle(Bundle b) {
        if (b == null) {
            return;
        }

        // Unchecked cast: the value must be the HashMap that newInstance stored.
        sheetInfo = (HashMap<Integer, PracticeResult>) b.getSerializable("sheetInfo");
        // A missing key gives 0, which hides the submit button.
        type = b.getInt("mType");
    }

    @Override
    protected String getDialogTag() {
        return null;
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
    public int getLayout() {
        return R.layout.dialog_answer_sheet;
    }

    @Override
    public void initView() {
        // type = 1可交卷
        if (type == 1) {
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
        }
        adapter = new AnswerSheetAdapter(getContext());
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 5);
        rvSheet.setLayoutManager(mGridLayoutManager);
        rvSheet.setAdapter(adapter);
        adapter.setResults(sheetInfo);
        // Item taps go through onItemSelected, so every pick also dismisses the sheet.
        adapter.setOnItemClickListener(this::onItemSelected);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_sheet_close, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sheet_close:
                dismiss();
                break;
            case R.id.tv_submit:
                // Submit does not dismiss; the listener decides what happens next.
                if (submitListener != null) {
                    submitListener.onSubmit();
                }
                break;
        }
    }

    public interface SubmitListener {
        void onSubmit();
    }
}
