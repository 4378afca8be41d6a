/*
 * Shows a modal message dialog with one dismiss button. The constructor inflates the layout under
 * a fixed theme, then initViews sizes the content box from the screen size and orientation, fills
 * in the text and wires the button and cancel handling to an optional DismissCallback. Callers
 * construct it with the text, may call setCallback, and then call show, which shows the window and
 * applies full-screen system UI flags to its decor view.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.partnerhomework.R;
import com.tormevex.base.util.DensityUtil;

public class MessageDialog extends Dialog {

    /**
     * Optional; while it is null, the button and cancel events only close the dialog.
     */
    private DismissCallback callback;

    private TextView contentView;
    private String message;

    private Context context;

    /**
     * onClick fires from the dismiss button. onCancel fires only when the dialog is cancelled, and
     * dismiss() alone does not cancel, so a button press reports onClick without onCancel.
     */
    public interface DismissCallback{
        void onClick();

        void onCancel();
    }

    public MessageDialog(@NonNull Context context, String message) {
        super(context, R.style.MessageDialogTheme);
        this.context = context;
        this.message = message;
        // The layout must be set before initViews, or every findViewById there would return null.
        setContentView(R.layout.dialog_message);

        initViews();
    }

    private void hideNavigationBar(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE// layout不随系统bar改变
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏statusBar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 隐藏navigaitonBar
        }
    }

    private void initViews() {
        View clContent = findViewById(R.id.cl_content);
        ViewGroup.LayoutParams params = clContent.getLayoutParams();
        // The box is a fixed fraction of the screen for each orientation; a 1080 by 2340 portrait
        // screen gives width (int)(1080*0.823)=888 and height (int)(2340*0.2047)=478, the cast
        // truncating 478.998 down.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = (int)(DensityUtil.getScreenWidth(context) * 0.823);
            params.height = (int)(DensityUtil.getScreenHeight(context) * 0.2047);
        } else {
            params.width = (int)(DensityUtil.getScreenWidth(context) * 0.462);
            params.height = (int)(DensityUtil.getScreenHeight(context) * 0.363);

        }

        contentView = findViewById(R.id.tv_content);
        contentView.setText(message);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes key 84. Every other key returns false and keeps its
                // normal handling, including back, which cancels this dialog.
                return keyCode == 84; //禁用搜索键
            }
        });

        findViewById(R.id.tv_message_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback runs with the dialog already closed.
                dismiss();
                if(callback != null) {
                    callback.onClick();
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(callback != null) {
                    callback.onCancel();
                }
            }
        });

    }


    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // Flag 8 is held only while the window is shown and the system UI flags are applied, then
        // cleared.
        getWindow().setFlags(8, 8);

        super.show();
        hideNavigationBar(getWindow().getDecorView());
        getWindow().clearFlags(8);
    }
}
