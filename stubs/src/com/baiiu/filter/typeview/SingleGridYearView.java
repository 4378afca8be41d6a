// Stand-in for DropDownMenu's (com.baiiu.filter, not served) single-choice grid of years, three columns.
package com.baiiu.filter.typeview;

import android.content.Context;

public class SingleGridYearView<T> extends GridTypeView<T, SingleGridYearView<T>> {
    public SingleGridYearView(Context context) {
        super(context, 3);
    }
}
