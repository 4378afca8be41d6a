/*
 * Adjusts an activity's status bar: dark icons through window flags found by reflection or the
 * standard light-status-bar flag, a transparent or solid bar colour, and a matching top margin on
 * the content view. setLightStatusBar tries the MiuiWindowManager path, then the meizuFlags path,
 * then the API 23 flag, and reports which one worked. setStatusBarColor2 colours the bar (with a
 * tagged view on API 19 and 20) and then adds or removes a status-bar-height top margin. The
 * "marginAdded" tag on the first content child ensures that margin is applied at most once.
 */
package com.lorlero.partnerhomework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * 设置魅族状态栏黑色风格
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        // Returns true only if both the meizuFlags field and the MEIZU_FLAG_DARK_STATUS_BAR_ICON
        // constant exist on WindowManager.LayoutParams; otherwise getDeclaredField throws, the
        // exception is swallowed and false is returned.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Sets or clears only that bit and leaves the others alone: with bit 0x200 and
                    // value 0x1, setting gives 0x201 and clearing gives 0x1 again.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changes to lp take effect only when written back with setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
        Window window = activity.getWindow();
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Succeeds only where android.view.MiuiWindowManager$LayoutParams exists and the
                // window class has setExtraFlags(int, int); otherwise Class.forName or getMethod
                // throws and the method returns false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is the mask, so passing the flag as both value and mask sets
                // it, and passing 0 with the flag as mask clears only that bit.
                if (darkmode) {
                    method.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    method.invoke(window, 0, darkModeFlag);//清除黑色字体
                }

                // On API 23 and above the standard flags are also applied; clearing writes 0,
                // which drops every system UI visibility flag. A failure here is ignored and true
                // is still returned.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (darkmode) {
                            //状态栏透明且黑色字体
                            activity.getWindow().getDecorView()
                                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            //清除所有标志
                            activity.getWindow().getDecorView()
                                    .setSystemUiVisibility(0);
                        }
                    }
                } catch (Exception e) {

                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns 1, 2 or 3 for the first method that worked, or 0 when none applies (below API 19, or
     * API 19 to 22 without either vendor field). For example, at API 26 on a device lacking both
     * vendor classes, both reflection attempts return false and the standard flag yields 3.
     */
    public static int setLightStatusBar(Activity activity) {
        //设置状态栏字体颜色可用时小米＞魅族＞标准安卓
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkMode(activity, true)) { //小米
                return 1;
            } else if (setMeizuDarkIcon(activity.getWindow(), true)) { //魅族
                return 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //标准安卓
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return 3;
            }
        }
        return 0;
    }

    /**
     * 设置透明状态栏，布局内容顶格显示
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 21 and above, content is laid out behind the bar with system UI flags, and
            // FLAG_TRANSLUCENT_STATUS is cleared with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so
            // setStatusBarColor takes effect. On API 19 and 20 only the translucent flag is
            // available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
            // Passing TRANSPARENT also removes any margin added earlier, so content reaches the
            // top edge; on API 19 and 20 it adds a transparent strip view.
            setStatusBarColor2(activity, Color.TRANSPARENT);
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the system dimen status_bar_height; getIdentifier returns 0 when it is absent,
        // and the method then returns -1.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : -1;
    }

    /**
     * 4.4及以上版本设置状态栏颜色
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.setStatusBarColor(color);
            } else
                addStatusBarView(activity, color);

            // TRANSPARENT and DKGRAY remove the top margin; any other colour adds one so content
            // sits below the bar. The tag checks inside the helpers mean repeated calls change the
            // margin at most once.
            if (color == Color.TRANSPARENT || color == Color.DKGRAY) {
                removeStatusBarMargin(activity);
            } else {
                addStatusBarMargin(activity);
            }
        }
    }

    /**
     * 在DecorView顶部添加一个状态栏高度的色块
     */
    private static void addStatusBarView(Activity activity, int statusBarColor) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Any earlier strip tagged statusBarView is removed first, so repeated calls leave a
        // single coloured strip instead of stacking them.
        View statusView = decorView.findViewWithTag("statusBarView");
        if (statusView != null) {
            decorView.removeView(statusView);
        }
        statusView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(statusBarColor);
        statusView.setTag("statusBarView");

        decorView.addView(statusView);
    }

    /**
     * 移除内容视图顶部的状态栏高度间距
     */
    private static void removeStatusBarMargin(Activity activity) {
        ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Acts on the first child of the content frame. setContentView must already have run, or
        // getChildAt(0) is null and getTag throws; the cast below also needs that child's params
        // to be FrameLayout.LayoutParams.
        View mChildView = mContentView.getChildAt(0);
        Object o = mChildView.getTag();
        // Only undoes a margin this class added, identified by the marginAdded tag: with a 75 px
        // bar, a margin raised from 0 to 75 drops back to 0 and the tag is cleared.
        if (o != null && "marginAdded".equals(o)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
            lp.topMargin -= getStatusBarHeight(activity);
            mChildView.setLayoutParams(lp);
            mChildView.setTag(null);
        }
    }

    /**
     * 给内容视图顶部添加状态栏高度的间距
     */
    private static void addStatusBarMargin(Activity activity) {
        ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        Object o = mChildView.getTag();
        // Adds the bar height once; the tag stops a second opaque colour from pushing content down
        // twice. Any other tag already on the child is overwritten.
        if (o == null || !"marginAdded".equals(o)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);//状态栏高度

            mChildView.setLayoutParams(lp);
            mChildView.setTag("marginAdded");
        }
    }
}
