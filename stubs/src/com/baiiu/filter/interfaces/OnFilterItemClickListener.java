// Stand-in for DropDownMenu's (com.baiiu.filter, not served) listener of a tapped grid item.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
