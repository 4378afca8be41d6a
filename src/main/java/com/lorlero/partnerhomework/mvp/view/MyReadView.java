/*
 * One callback that receives a list of DianDu books, the type that DianDuCache and FavoriteStore
 * also work with.
 */
package com.lorlero.partnerhomework.mvp.view;

import com.lorlero.partnerhomework.base.BaseContract;
import com.lorlero.partnerhomework.bean.DianDu;
import java.util.List;

/** Read-along books of the user. */
public interface MyReadView extends BaseContract.BaseView {
    void showDianDuList(List<DianDu> dianDuList);
}
