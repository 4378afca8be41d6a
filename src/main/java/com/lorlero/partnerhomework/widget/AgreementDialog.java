/*
 * Shows a non-cancelable, centered, dimmed agreement dialog built from a custom layout, with a
 * title, body text, and exit and agree buttons. Each show method creates a fresh AlertDialog,
 * replaces its window content with dialog_user_agreement_layout and passes the window to
 * fillContent. The link variants turn fixed character ranges of the policy string into clickable
 * spans that open web pages. The class itself listens for clicks on both buttons: a click
 * dismisses the stored dialog and then reports the choice to whatever callback is stored at that
 * moment.
 */
package com.lorlero.partnerhomework.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.util.Navigator;

/**
 * 用户协议对话框
 */
public class AgreementDialog implements View.OnClickListener {

    /**
     * Used to build each dialog, read resources and colors, and open web pages from the link
     * spans.
     */
    private Activity activity;
    private AgreementCallback callback;
    /**
     * Holds only the most recently created dialog; each show call overwrites it, so dismissDialog
     * affects just that one.
     */
    private AlertDialog dialog;

    public AgreementDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The layout must contain all four ids, or findViewById returns null and the setter calls
     * throw. A null or empty title hides the title view rather than showing blank text. When
     * isLink is true the content gets spans and LinkMovementMethod, so taps on a span reach its
     * onClick.
     */
    private void fillContent(boolean isLink, Window window, String title, String content,
                             String exitText, String agreeText) {
        TextView titleTv = window.findViewById(R.id.tv_dialog_user_agreement_title);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        TextView contentTv = window.findViewById(R.id.tv_dialog_user_agreement_content);
        if (isLink) {
            contentTv.setText(buildLinkText(content));
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentTv.setText(content);
        }

        TextView exitTv = window.findViewById(R.id.tv_dialog_user_agreement_exit);
        exitTv.setText(exitText);
        exitTv.setOnClickListener(this);

        TextView agreeTv = window.findViewById(R.id.tv_dialog_user_agreement_agree);
        agreeTv.setText(agreeText);
        agreeTv.setOnClickListener(this);
    }

    /**
     * Wraps fixed character offsets of the given text in spans: 14–22, 23–29 and 30–38 become
     * links, and the single characters at 22 and 29 get a foreground color. These offsets match
     * only one exact wording, so changing the string resource means changing the numbers too. Text
     * shorter than 38 characters makes setSpan throw.
     */
    private SpannableStringBuilder buildLinkText(String title) {
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(title);
        LinkSpan agreementSpan = new LinkSpan("https://policy.example/homeworkapi/terms.html");
        LinkSpan prifate = new LinkSpan("https://policy.example/homeworkapi/privacy.html");
        LinkSpan privateForKid = new LinkSpan("https://policy.example/homeworkapi/childPrivacy.html");
        ForegroundColorSpan color1 = new ForegroundColorSpan(
                activity.getResources()
                        .getColor(R.color.bg_alert_title));
        ForegroundColorSpan color2 = new ForegroundColorSpan(
                activity.getResources()
                        .getColor(R.color.bg_alert_title));
        spannableStr.setSpan(color1, 22, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(color2, 29, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range outside the link.
        spannableStr.setSpan(agreementSpan, 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(prifate, 23, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(privateForKid, 30, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStr;

    }

    public void dismissDialog() {

        // Does nothing when no dialog has been created yet or the current one is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes a null callback, which replaces any callback set earlier, so button clicks then only
     * dismiss the dialog.
     */
    public void show(String title, String content, String exitText, String agreeText) {
        showWithCallback(title, content, exitText, agreeText, null);
    }

    /**
     * Overwrites the stored callback, then builds a new dialog with plain, non-link content.
     */
    public void showWithCallback(String title, String content, String exitText, String agreeText, AgreementCallback callback) {
        this.callback = callback;
        dialog = new AlertDialog.Builder(activity).create();
        // With both settings off, neither the back key nor a tap outside closes the dialog; only
        // the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The window content is set only after show(), once the dialog has installed its own
        // layout, so the custom layout replaces it.
        dialog.show();

        Window window = dialog.getWindow();
        // If getWindow returns null the dialog is still shown, but nothing is filled in and no
        // click listeners are attached.
        if (window != null) {
            window.setContentView(R.layout.dialog_user_agreement_layout);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Plain assignment replaces every existing window flag with just the dim flag; a
            // dimAmount of 0.5 darkens what lies behind by half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;

            window.setAttributes(lp);

            fillContent(false, window, title, content, exitText, agreeText);
        }
    }

    /**
     * Unlike showWithCallback, leaves the callback field alone, so clicks report to whatever
     * setCallback or an earlier showWithCallback stored.
     */
    public void showUserAgreement() {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_user_agreement_layout);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;

            window.setAttributes(lp);

            // isLink true turns the fixed ranges of the policy string into clickable links.
            fillContent(true, window, "协议已更新", activity.getResources().getString(R.string.private_policy_v3), "退出", "同意");
        }
    }

    /**
     * Same as showUserAgreement except for the title text, and it likewise keeps the previously
     * stored callback.
     */
    public void showTip() {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_user_agreement_layout);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;

            window.setAttributes(lp);

            fillContent(true, window, "提示", activity.getResources().getString(R.string.private_policy_v3), "退出", "同意");
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog is gone before the callback runs; clicks from any other
        // view id are ignored.
        switch (v.getId()) {
            case R.id.tv_dialog_user_agreement_exit:
                dismissDialog();
                if (callback != null) {
                    callback.onExit();
                }
                break;
            case R.id.tv_dialog_user_agreement_agree:
                dismissDialog();
                if (callback != null) {
                    callback.onAgree();
                }
                break;
        }
    }

    public interface AgreementCallback {
        void onAgree();

        void onExit();
    }

    /**
     * Non-static so its onClick can pass the enclosing activity to Navigator together with the
     * span's own url.
     */
    class LinkSpan extends ClickableSpan {
        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Navigator.openWebPage(activity, url, null);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(-16640);
        }
    }

}
