/*
 * Base for DialogFragments: onCreate applies the no-title style and hands the arguments to
 * getBundle, onCreateView inflates getLayout, binds views and runs initView then initData,
 * onViewCreated copies the cancel settings and installs the back-key handler, and onStart sizes
 * and positions the window from the overridable getters. Showing goes through showAllowingLoss,
 * which first removes any fragment under the same tag and then adds this one with a commit that
 * tolerates state loss. The dialog's dismiss callback dismisses the fragment and then forwards to
 * the listener given to setOnDismissListener.
 */
package com.lorlero.partnerhomework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlero.partnerhomework.R;

import java.lang.reflect.Field;

/**
 * dialog基类
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Root view inflated in onCreateView; null before that runs.
     */
    protected View view;//自定义view

    /**
     * Optional listener, called after the fragment has dismissed itself in notifyDismissed; may
     * stay null.
     */
    private DialogInterface.OnDismissListener mDismissListener;

    private Unbinder unbinder;

    private Context mContext;

    /**
     * Runs when the Dialog itself is dismissed: the fragment is dismissed first, then the listener
     * gets the same dialog object.
     */
    private void notifyDismissed(DialogInterface dialog) {
        dismiss();
        if (null != mDismissListener) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Acts on back key-down only: a cancelable dialog is dismissed and false is returned so normal
     * handling continues, while a non-cancelable one returns true, consuming the key so the dialog
     * stays open. Key-up and any other key return false.
     */
    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isCancelable()) {
                dismiss();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes an existing fragment under the same tag, so showing twice with one tag leaves a
     * single instance; the removal commit also tolerates state loss.
     */
    private void removePreDialog(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the superclass dismiss is caught and dropped, so it never reaches the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public abstract void initData();

    protected abstract String getDialogTag();

    /**
     * 获取状态栏高度
     *
     * @param activity activity
     * @return 高度
     */
    public int getStatusBarHeight(Activity activity) {
        // Looks up the platform status_bar_height dimen by name and returns its size in pixels.
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate; every
        // subclass gets R.style.Dialog.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        // getArguments returns null when none were set, so getBundle overrides must allow a null
        // bundle.
        getBundle(getArguments());
    }

    protected void getBundle(Bundle bundle) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @LayoutRes
    public abstract int getLayout();

    @SuppressLint("ResourceType")
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // 设置进入退出动画
            if (getWindowAnimations() > 0) {
                window.setWindowAnimations(getWindowAnimations());
            }
            // Size rule: a positive value is used as pixels, anything else falls back, width to
            // MATCH_PARENT and height to WRAP_CONTENT. The default width WRAP_CONTENT is -2, so by
            // default the dialog is full width.
            if (getDialogWidth() > 0) {
                lp.width = getDialogWidth();
            } else {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            if (getDialogHeight() > 0) {
                lp.height = getDialogHeight();
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            lp.dimAmount = getDimAmount(); // 黑暗度
            lp.gravity = getGravity();

            window.setAttributes(lp);
        }
        // 设置dialog销毁监听
        dialog.setOnDismissListener((dialog1) -> {
            notifyDismissed(dialog1);
        });
    }

    /**
     * 初始化相关配置
     */
    public abstract void initView();

    /**
     * 给Dialog设置默认宽度。不大于0时，使用matchparent
     */
    protected int getDialogWidth() {
        // Returns WRAP_CONTENT, which is not positive, so onStart turns it into MATCH_PARENT.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 给Dialog设置默认高度。不大于0时，使用wrapcontent
     */
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置弹出dialog的进入退出动画。
     *
     * @return >0为设置值
     */
    @StyleRes
    protected int getWindowAnimations() {
        return 0;
    }

    /**
     * 设置Dialog对外区域是否可点击
     */
    protected boolean isCancelableOutside() {
        return true;
    }

    /**
     * 设置灰度的值，为0时，灰度不可见
     *
     * @return 界面灰度
     */
    protected float getDimAmount() {
        return 0.3f;
    }

    /**
     * 设置弹出框位置，默认居中
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // STYLE_NO_TITLE (onCreate) has the dialog drop its title before its content is set;
            // asking again here, after the content, throws.
            // Copies the fragment's cancelable flag and the outside-touch setting onto the dialog.
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCancelableOutside());
            // Back presses go through handleBackKey, so a non-cancelable dialog swallows them
            // instead of closing.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> handleBackKey(dialog1, keyCode, event));

        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public void show(Fragment fragment) {
        // A null or empty tag from getDialogTag becomes "", and removePreDialog then looks up
        // fragments under "".
        String tag = !TextUtils.isEmpty(getDialogTag()) ? getDialogTag() : "";
        // The given fragment must be attached to an activity for getActivity to return one.
        showAllowingLoss(fragment.getActivity().getSupportFragmentManager(), tag);
    }

    public void show(AppCompatActivity activity) {
        String tag = !TextUtils.isEmpty(getDialogTag()) ? getDialogTag() : "";
        showAllowingLoss(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Sets the private DialogFragment flags that show() would set, then adds this fragment with
     * commitAllowingStateLoss so showing after state is saved does not throw. If the reflection
     * step fails, it falls back to the normal show(manager, tag) and returns.
     */
    public void showAllowingLoss(FragmentManager manager, String tag) {
        removePreDialog(manager, tag);
        try {
            // The field names must match the DialogFragment in use; a missing field throws and
            // lands in the catch.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
            show(manager, tag);
            return;
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }
}
