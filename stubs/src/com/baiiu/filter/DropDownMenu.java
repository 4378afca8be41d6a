// Stand-in for com.baiiu.filter.DropDownMenu (not served): a row of column titles, each opening its panel below.
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.util.UIUtil;

public class DropDownMenu extends LinearLayout {
    private static final int TITLE = 0xFF333333, TITLE_OPEN = 0xFF2196F3;
    private final LinearLayout tabs;
    private final FrameLayout panels;
    private int open = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(0xFFFFFFFF);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(context, 44)));
        panels = new FrameLayout(context);
        panels.setVisibility(GONE);
        addView(panels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        tabs.removeAllViews();
        panels.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TITLE);
            tab.setSingleLine();
            tab.setText(adapter.getMenuTitle(i));
            final int column = i;
            tab.setOnClickListener(v -> toggle(column));
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View panel = adapter.getView(i, panels);
            if (panel == null) panel = new View(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            panels.addView(panel, lp);
        }
    }

    public void setPositionIndicatorText(int position, String text) {
        if (position >= 0 && position < tabs.getChildCount()) {
            ((TextView) tabs.getChildAt(position)).setText(text);
        }
    }

    public void close() {
        if (open >= 0 && open < panels.getChildCount()) {
            panels.getChildAt(open).setVisibility(GONE);
            ((TextView) tabs.getChildAt(open)).setTextColor(TITLE);
        }
        open = -1;
        panels.setVisibility(GONE);
    }

    /** Opens column position, or closes it when it is the open one. */
    private void toggle(int position) {
        boolean same = position == open;
        close();
        if (same) return;
        open = position;
        ((TextView) tabs.getChildAt(position)).setTextColor(TITLE_OPEN);
        panels.getChildAt(position).setVisibility(VISIBLE);
        // Opening a column here only switches visibility, unlike the library's menu, which also
        // animates the panel in and dims the content below it with a mask that closes the menu
        // when tapped.
        panels.setVisibility(VISIBLE);
    }
}
