/*
 * Lets the user type the digits of a book barcode by hand and sends the completed code to the
 * screen chosen by the mScanType extra. The submit click trims the text, prefixes it, checks the
 * length and IsbnValidator, and only then navigates. Any failure shows a toast and stays on the
 * screen.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.util.IsbnValidator;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.util.ToastUtils;

public class InsertBarCodeActivity extends BaseActivity {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    private int scanType;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText(getResources().getString(R.string.insert_isbn));
        Intent intent=getIntent();
        // Defaults to 0 when the extra is absent, which matches no case below, so submit then
        // validates but opens nothing.
        scanType=intent.getIntExtra("mScanType",0);
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked() {
        String codeStr=etInputCode.getText().toString().trim();
        if (codeStr.equals("请输入书籍条形码")||TextUtils.isEmpty(codeStr)){
            ToastUtils.show(this,"请填写条形码");
            return;
        }
        // The entered digits follow the "978" prefix of a 13-digit ISBN
        codeStr="978"+codeStr;
        // Example: ten typed digits such as 0306406152 become 9780306406152, which is 13
        // characters and passes. Nine digits give 12 characters and are rejected.
        if (codeStr.length()!=13){
            ToastUtils.show(this,"请填写正确的条形码");
            return;
        }
        if (!IsbnValidator.isValidIsbn(codeStr)){
            ToastUtils.show(this,"请填写正确的条形码");
            return;
        }
        // In every case the activity stays open after navigating.
        switch (scanType) {
            case 1:
                Navigator.openUpload(this,codeStr);
                return;
            case 2:
                Navigator.openFillFeedback(this, codeStr);
                break;
            case 3:
                Navigator.openSearchResult(this, codeStr,1);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_insert_bar_code;
    }
}
