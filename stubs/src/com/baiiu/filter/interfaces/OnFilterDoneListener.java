// Stand-in for DropDownMenu's (com.baiiu.filter, not served) listener of a finished choice.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
