/*
 * Drives drag-to-reorder through ItemTouchHelper: each drag step calls onMove, which forwards the
 * two adapter positions to the adapter's moveItem. Cells at positions up to the image count minus
 * one are pages; the cell after them is the add cell.
 */
package com.lorlero.partnerhomework.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.adapter.NewUploadAddImgAdapter;

/**
 * Long-press drag to reorder the upload pages. The trailing add cell neither moves nor takes a
 * page; swiping does nothing.
 */
public class RecycleTouchHelper extends ItemTouchHelper.Callback {
    private final NewUploadAddImgAdapter adapter;

    public RecycleTouchHelper(NewUploadAddImgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A position at or past the number of image paths is the add cell, so it gets no drag or
        // swipe directions.
        if (viewHolder.getAdapterPosition() >= adapter.getImagePaths().size()) {
            return makeMovementFlags(0, 0);
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        // Refusing a target on the add cell keeps every page before it; returning true tells
        // ItemTouchHelper the adapter has already moved the item.
        if (to.getAdapterPosition() >= adapter.getImagePaths().size()) return false;
        adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
