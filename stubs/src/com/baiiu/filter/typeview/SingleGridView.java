// Stand-in for DropDownMenu's (com.baiiu.filter, not served) single-choice grid, four columns.
package com.baiiu.filter.typeview;

import android.content.Context;

public class SingleGridView<T> extends GridTypeView<T, SingleGridView<T>> {
    public SingleGridView(Context context) {
        super(context, 4);
    }
}
