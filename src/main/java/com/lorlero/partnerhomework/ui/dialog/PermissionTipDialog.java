/*
 * Shows a one-time tip asking the user to enable a permission, keyed by the permission string. The
 * constructor inflates and sizes the layout, builds the text from a template whose func and
 * permission tokens are replaced for that permission, and makes the dialog non-cancelable, so only
 * its two buttons close it. Either button records a preference flag for that permission. show
 * checks this flag first; once it is set, show skips the dialog and reports onCancel straight
 * away, so each permission's tip appears at most once while the preference persists.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.Manifest;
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

import com.qq.e.R;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DensityUtil;

public class PermissionTipDialog extends Dialog {

    //模版：  使用func功能，需要开启permission权限
    private static String messageTemplate = "\u4f7f\u7528func\u529f\u80fd\uff0c\u9700\u8981\u5f00\u542fpermission\u6743\u9650";

    private ConfirmCallback callback;

    private TextView contentView;

    private Context context;
    /**
     * Used both to pick the text and to build the preference key. It must be non-null, since
     * switching on a null String throws NullPointerException.
     */
    String permission;

    /**
     * onConfirm follows the confirm button. onCancel follows the cancel button and also any show
     * call made after the tip was already seen.
     */
    public interface ConfirmCallback{
        void onConfirm();
        void onCancel();
    }

    public PermissionTipDialog(@NonNull Context context, String permission) {
        super(context, R.style.MessageDialogTheme);
        this.context = context;
        this.permission=permission;
        setContentView(R.layout.dialog_permission_tip);

        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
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
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = (int)(DensityUtil.getScreenWidth(context) * 0.823);
            // Uses the same sizing scheme with taller ratios; a 2340-pixel-high portrait screen
            // gives height (int)(2340*0.226)=528.
            params.height = (int)(DensityUtil.getScreenHeight(context) * 0.226);
        } else {
            params.width = (int)(DensityUtil.getScreenWidth(context) * 0.462);
            params.height = (int)(DensityUtil.getScreenHeight(context) * 0.394);

        }

        contentView = findViewById(R.id.tv_content);
        messageTemplate =  messageTemplate.replaceAll("appName",context.getResources().getString(R.string.app_name));
        // Must run after contentView is found, because it writes the finished text into it.
        applyPermissionMessage();

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == 84; //禁用搜索键
            }
        });

        findViewById(R.id.tv_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // For RECORD_AUDIO this writes true under
                // SinglePerDialog_android.permission.RECORD_AUDIO_isShow, the same key show reads
                // back.
                SuperDataMan.savePref("SinglePerDialog_"+permission+"_isShow",true);
                if(callback != null) {
                    callback.onConfirm();
                }
            }
        });

        findViewById(R.id.tv_tip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel sets the same flag, so declining also keeps the tip from showing again.
                SuperDataMan.savePref("SinglePerDialog_"+permission+"_isShow",true);
                if(callback != null) {
                    callback.onCancel();
                }
            }
        });

    }


    private void applyPermissionMessage() {
        String message;
        String func;
        // Only RECORD_AUDIO has its own wording; any other permission replaces both tokens with
        // empty strings.
        switch (permission){
            case Manifest.permission.RECORD_AUDIO:
                func="\u8ddf\u8bfb\u5f55\u97f3";
                message="\u5f55\u97f3";
                break;
            default:
                func="";
                message="";
        }
        // replaceAll treats its first argument as a regex, which works here because func and
        // permission contain no special characters. func is replaced before permission.
        String text = messageTemplate.replaceAll("func",func);
        text = text.replaceAll("permission",message);
        contentView.setText(text);

    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {

        // The default of false means a permission that was never seen shows the tip.
        boolean isShow = SuperDataMan.getPref("SinglePerDialog_"+permission+"_isShow",false);
        if(isShow){
            if(callback != null) {
                // A tip that was already seen is reported as a cancel, never as a confirm, and the
                // window is not shown.
                callback.onCancel();
            }
            return;
        }

        // Flag 8 is held only while the window is shown and the system UI flags are applied.
        getWindow().setFlags(8, 8);

        super.show();
        hideNavigationBar(getWindow().getDecorView());
        getWindow().clearFlags(8);
    }
}
