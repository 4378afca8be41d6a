/*
 * Two-button alert with an optional title, whose content can be shown as agreement text with three
 * tappable links that open in a web view. The factory methods put the title, content and button
 * labels into the arguments; getBundle restores them, the title decides which layout getLayout
 * returns, and initView fills the bound views. In agreement mode the dialog cannot be closed by
 * back or by touching outside, and each button notifies the ButtonListener and then dismisses.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.util.Navigator;

public class CostomAlterDialog extends BaseDialog {
    @BindView(R.id.tv_content)
    TextView tvContent;

    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    /**
     * When true, the content is shown through buildLinkedText and the dialog cannot be cancelled;
     * it is read from the arguments in getBundle.
     */
    private boolean agreement = false;
    /**
     * Found by id in initView; it can be null when the untitled layout has no such view.
     */
    private TextView titleView;
    @ColorInt
    private int leftBtnColor = 0xFF9E9E9E;
    @ColorInt
    private int rightBtnColor = 0xFFF6B900;

    public static CostomAlterDialog newInstanceWithTitle(String title, String content, String ok, String cancel) {
        CostomAlterDialog dialog = new CostomAlterDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        // The ok text becomes the left button and the cancel text the right one.
        b.putString("leftBtnContent", ok);
        b.putString("rightBtnContent", cancel);
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * The offsets are fixed character positions, so content must be at least 38 characters long or
     * setSpan throws IndexOutOfBoundsException. Links cover [14,22), [23,29) and [30,38); the
     * single characters at 22 and 29 between them get the highlight color but no link.
     */
    private SpannableStringBuilder buildLinkedText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        LinkSpan linkSpan1 = new LinkSpan("https://docs.example/terms.html");
        LinkSpan linkSpan2 = new LinkSpan("https://docs.example/privacy.html");
        LinkSpan linkSpan3 = new LinkSpan("https://docs.example/child-privacy.html");
        builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.highlight_color)), 22, 23,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.highlight_color)), 29, 30,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(linkSpan1, 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(linkSpan2, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(linkSpan3, 30, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Same as newInstanceWithTitle without a title, so getLayout picks the untitled layout.
     */
    public static CostomAlterDialog newInstance(String content, String ok, String cancel) {
        CostomAlterDialog dialog = new CostomAlterDialog();
        Bundle b = new Bundle();
        b.putString("content", content);
        b.putString("leftBtnContent", ok);
        b.putString("rightBtnContent", cancel);
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * 设置左右按钮颜色
     *
     * @param leftColor  左边按钮颜色
     * @param rightColor 右边按钮颜色
     */
    public void setButtonColors(int leftColor, int rightColor) {
        this.leftBtnColor = leftColor;
        this.rightBtnColor = rightColor;
    }

    private ButtonListener listener;

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void getBundle(Bundle b) {
        if (b == null) {
            return;
        }
        title = b.getString("title");
        content = b.getString("content");
        leftBtnText = b.getString("leftBtnContent");
        rightBtnText = b.getString("rightBtnContent");
        // Agreement mode comes only from this argument key; neither factory method sets it, so it
        // stays false unless the caller adds it to the arguments.
        agreement = b.getBoolean("agreemet");
    }

    @Override
    protected String getDialogTag() {
        return CostomAlterDialog.class.getSimpleName();
    }

    @Override
    public int getLayout() {
        // Depends on title, which getBundle fills; an empty or null title selects the layout
        // without a title.
        return TextUtils.isEmpty(title) ? R.layout.dialog_alter : R.layout.dialog_alter_title;
    }

    @BindView(R.id.tv_btn_text_left)
    TextView tvBtnTextLeft;
    @BindView(R.id.tv_btn_text_right)
    TextView tvBtnTextRight;

    @Override
    public void initView() {
        titleView = view.findViewById(R.id.title_text);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (agreement) {
            // Back press cannot close the dialog either, so only the buttons dismiss it.
            setCancelable(false);
            tvContent.setText(buildLinkedText(content));
            // LinkMovementMethod is what lets taps on the ClickableSpans reach LinkSpan.onClick.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvContent.setText(content);
        }
        tvBtnTextLeft.setText(leftBtnText);
        tvBtnTextLeft.setTextColor(leftBtnColor);
        tvBtnTextRight.setText(rightBtnText);
        tvBtnTextRight.setTextColor(rightBtnColor);
    }

    @Override
    protected boolean isCancelableOutside() {
        // Touching outside closes the dialog only when it is not in agreement mode.
        return !agreement;
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_btn_text_left, R.id.tv_btn_text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_text_left:
                // In both branches the listener fires before dismiss; with a null listener the tap
                // only closes the dialog.
                if (listener != null) {
                    listener.onLeftBtnClick();
                }
                dismiss();
                break;
            case R.id.tv_btn_text_right:
                if (listener != null) {
                    listener.onRightBtnClick();
                }
                dismiss();
                break;
        }
    }

    public interface ButtonListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

    /**
     * An inner (non-static) class, so onClick can use the dialog's getActivity() to open the web
     * view.
     */
    class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Navigator.openWebView(getActivity(), url, null);
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void updateDrawState(TextPaint tp) {
            // Does not call super, so the default link underline is not applied; only this fixed
            // color is set each time the span is drawn.
            tp.setColor(0xFFFFBF00);
        }
    }
}
