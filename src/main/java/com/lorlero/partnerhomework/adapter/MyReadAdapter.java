/*
 * Binds DianDu rows showing image, title, publisher and type label, with the same batch-selection
 * model as the answers list. Selection is stored on each DianDu, and selectionMode only shows or
 * hides the checkbox. Mutating methods rebind every row through notifyDataSetChanged.
 * deleteSelected has no login check.
 */
package com.lorlero.partnerhomework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.DianDu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tormevex.base.util.ImageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyReadAdapter extends BaseQuickAdapter<DianDu, BaseViewHolder> {

    private boolean selectionMode = false;
    private ReadSelectionConfirmedListener listener;
    public interface ReadSelectionConfirmedListener {
        void onSelectionConfirmed(List<DianDu> selectedItems);
    }

    public MyReadAdapter() {
        super(R.layout.zy_read_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, DianDu item) {
        ImageManager.bindImageDefult(helper.getView(R.id.img_pic), item.getImgUrl(), R.drawable.st_default_book_cover);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_version, item.getPublisher());
        // The tv_km view shows the item's type label here, not a grade.
        helper.setText(R.id.tv_km, item.getTypeLabel());

        helper.getView(R.id.tv_version).setVisibility(TextUtils.isEmpty(item.getPublisher()) ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_km).setVisibility(TextUtils.isEmpty(item.getTypeLabel()) ? View.GONE : View.VISIBLE);

        helper.setVisible(R.id.check_box, selectionMode);
        ImageView checkBox = helper.getView(R.id.check_box);
        // Selected state, not a checked state, drives the tick on this ImageView.
        checkBox.setSelected(item.isSelected());

    }
    public void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (DianDu item : getData()) {
            item.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (DianDu item : getData()) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list as well.
     */
    public boolean isAllSelected() {
        for (DianDu item : getData()) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void deleteSelected() {
        List<DianDu> selectedItems = new ArrayList<>();
        // Collects and removes in one pass; iterator.remove keeps the traversal valid while the
        // list shrinks.
        Iterator<DianDu> iterator = getData().iterator();
        while (iterator.hasNext()) {
            DianDu item = iterator.next();
            if (item.isSelected()) {
                selectedItems.add(item);
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        // Receives the removed items, possibly none, after the list has already been refreshed.
        if (listener != null) {
            listener.onSelectionConfirmed(selectedItems);
        }
    }
    public void setSelectionListener(ReadSelectionConfirmedListener listener) {
        this.listener = listener;
    }


}
