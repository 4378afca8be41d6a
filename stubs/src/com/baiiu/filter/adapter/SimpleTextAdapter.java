// Stand-in for DropDownMenu's (com.baiiu.filter, not served) text list adapter.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleTextAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list = new ArrayList<>();
    private int checked = -1;

    public SimpleTextAdapter(List<T> list, Context context) {
        this.context = context;
        if (list != null) this.list.addAll(list);
    }

    public abstract String provideText(T item);

    /** Styles each new cell. */
    protected abstract void initCheckedTextView(FilterCheckedTextView checkedTextView);

    public void setList(List<T> items, int checkedPosition) {
        list.clear();
        if (items != null) list.addAll(items);
        setChecked(checkedPosition);
    }

    public void setChecked(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView view = (FilterCheckedTextView) convertView;
        if (view == null) {
            view = new FilterCheckedTextView(context);
            initCheckedTextView(view);
        }
        view.setText(provideText(getItem(position)));
        view.setChecked(position == checked);
        view.setSelected(position == checked);
        return view;
    }
}
