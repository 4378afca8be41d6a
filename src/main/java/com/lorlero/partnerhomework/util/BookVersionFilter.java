package com.lorlero.partnerhomework.util;

import android.text.TextUtils;

import com.lorlero.partnerhomework.bean.BookInfo;

import java.util.Iterator;
import java.util.List;

public class BookVersionFilter {

    /**
     * When listTagText is set, books whose version appears in it as a substring are removed. When
     * tagEnabled, the remaining books get an empty version. The list is changed in place.
     */
    public static void filterBookVersions(List<BookInfo> bookInfoList) {
        if (!TextUtils.isEmpty(AdConfigManager.listTagText)) {
            if (bookInfoList == null || bookInfoList.size() == 0)
                return;
            // Iterator.remove avoids ConcurrentModificationException while deleting during
            // iteration.
            for (Iterator<BookInfo> iterator = bookInfoList.iterator(); iterator.hasNext(); ) {
                BookInfo bookInfo = iterator.next();
                if (AdConfigManager.listTagText.contains(bookInfo.getBookVersion())) {
                    iterator.remove();
                } else if (AdConfigManager.tagEnabled) {
                    //清空版本号
                    bookInfo.setBookVersion("");
                }
            }
        } else if (AdConfigManager.tagEnabled){
            //清空版本号
            for (BookInfo bookInfo : bookInfoList) {
                bookInfo.setBookVersion("");
            }
        }
    }
}
