package com.lorlero.partnerhomework.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap of the given pixels between rows; the first row gets none. In a grid each row is
 * spanCount items.
 */
public class RecyclerDecorationVer extends RecyclerView.ItemDecoration {
    private final int space;

    public RecyclerDecorationVer(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position >= span ? space : 0;
    }
}
