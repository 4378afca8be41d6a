package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that asks its listener to refresh or to load the next page. */
public class EListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public EListView(Context context) {
        super(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
