/*
 * Screen with one input field and one button; each tap on the button asks LoadingDialogs for a
 * cancelable loading dialog with a fixed loading message.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.ETActivity;

public class TestActivity extends ETActivity {
    EditText inputField;

    private void showLoading(View tempRes) {
        LoadingDialogs.showCancelableLoading(this, "正在加载");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        inputField = findViewById(R.id.input_field);
        findViewById(R.id.btn_show_loading).setOnClickListener(view -> showLoading(view));
    }
}
