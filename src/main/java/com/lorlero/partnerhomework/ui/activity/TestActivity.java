package com.lorlero.partnerhomework.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.ETActivity;

public class TestActivity extends ETActivity {
    EditText inputField;

    /**
     * Shows a cancelable loading dialog. The clicked view is not used.
     */
    private void showLoading(View tempRes) {
        LoadingDialogs.showCancelableLoading(this, "正在加载");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427395);
        inputField = findViewById(2131231025);
        findViewById(2131230880).setOnClickListener(view -> showLoading(view));
    }
}
