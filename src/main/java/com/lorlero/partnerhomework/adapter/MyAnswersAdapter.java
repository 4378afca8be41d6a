/*
 * Binds BookInfo rows showing cover, title, subject, version, grade and uploader, and supports
 * batch selection for deletion. Each item's selection lives on the BookInfo itself through
 * isSelected/setSelected, while selectionMode only controls whether the checkbox is shown. Every
 * method that changes either one calls notifyDataSetChanged, so convert re-applies both on the
 * next bind. deleteSelected removes the selected books from the adapter's own list and hands them
 * to the listener, but only when a user is logged in.
 */
package com.lorlero.partnerhomework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tormevex.base.util.ImageManager;
import com.tormevex.user.UserDataMan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyAnswersAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    /**
     * Applies to all rows at once and only takes effect when rows are rebound.
     */
    private boolean selectionMode = false;
    private SelectionConfirmedListener listener;

    public interface SelectionConfirmedListener {
        void onSelectionConfirmed(List<BookInfo> selectedItems);
    }
    public MyAnswersAdapter() {
        super(R.layout.zy_answer_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        ImageManager.bindImageDefult(helper.getView(R.id.img_pic), item.getCoverURL(), R.drawable.st_default_book_cover);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subject, item.getSubject());
        helper.setText(R.id.tv_version, item.getBookVersion());
        helper.setText(R.id.tv_km, item.getGrade());
        helper.setText(R.id.tv_jf_p, item.getUploaderName());

        // An empty field is set to GONE so it takes no layout space, rather than leaving a blank
        // label.
        helper.getView(R.id.tv_subject).setVisibility(TextUtils.isEmpty(item.getSubject()) ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_version).setVisibility(TextUtils.isEmpty(item.getBookVersion()) ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_km).setVisibility(TextUtils.isEmpty(item.getGrade()) ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_jf_p).setVisibility(TextUtils.isEmpty(item.getUploaderName()) ?  View.GONE : View.VISIBLE);

        helper.setVisible(R.id.check_box, selectionMode);
        ImageView checkBox = helper.getView(R.id.check_box);
        // The checkbox is an ImageView, so its tick follows the selected state rather than a
        // checked state.
        checkBox.setSelected(item.isSelected());
    }
    public void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (BookInfo item : getData()) {
            item.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (BookInfo item : getData()) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unselected item; an empty list returns true because there is nothing left
     * unselected.
     */
    public boolean isAllSelected() {
        for (BookInfo item : getData()) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Without a logged-in user this returns before anything is removed, and the listener is not
     * called.
     */
    public void deleteSelected() {
        // 检查用户是否已登录
        if (UserDataMan.getUserDataMan().getUser() == null) {
            return;
        }

        List<BookInfo> selectedItems = new ArrayList<>();
        List<BookInfo> mData = getData(); // 获取当前数据列表

        // 首先收集所有选中的项
        for (BookInfo item : mData) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }

        // 然后从原列表中移除所有选中的项
        Iterator<BookInfo> iterator = mData.iterator();
        while (iterator.hasNext()) {
            BookInfo item = iterator.next();
            if (item.isSelected()) {
                iterator.remove();
            }
        }

        notifyDataSetChanged(); // 移除后刷新数据

        // The listener is called even when nothing was selected, receiving an empty list.
        if (listener != null) {
            listener.onSelectionConfirmed(selectedItems); // 通知监听器确认删除
        }
    }


    public void setSelectionListener(SelectionConfirmedListener listener) {
        this.listener = listener;
    }

}
