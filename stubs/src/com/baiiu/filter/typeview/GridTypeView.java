// Stand-in for DropDownMenu's (com.baiiu.filter, not served) single-choice grids: the shared part.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.widget.GridView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.util.UIUtil;

import java.util.List;

abstract class GridTypeView<T, V extends GridTypeView<T, V>> extends GridView {
    private SimpleTextAdapter<T> adapter;
    private OnFilterItemClickListener<T> itemClickListener;

    GridTypeView(Context context, int columns) {
        super(context);
        setNumColumns(columns);
        setSelector(android.R.color.transparent);
        int gap = UIUtil.dp(context, 8);
        setHorizontalSpacing(gap);
        setVerticalSpacing(gap);
        setPadding(gap, gap, gap, gap);
        setBackgroundColor(0xFFFFFFFF);
        setOnItemClickListener((parent, view, position, id) -> {
            adapter.setChecked(position);
            if (itemClickListener != null) itemClickListener.onItemClick(adapter.getItem(position));
        });
    }

    @SuppressWarnings("unchecked")
    public V adapter(SimpleTextAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return (V) this;
    }

    @SuppressWarnings("unchecked")
    public V onItemClick(OnFilterItemClickListener<T> listener) {
        this.itemClickListener = listener;
        return (V) this;
    }

    public void setList(List<T> list, int checkedPosition) {
        adapter.setList(list, checkedPosition);
    }
}
