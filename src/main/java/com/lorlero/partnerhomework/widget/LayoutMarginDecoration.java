package com.lorlero.partnerhomework.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps for a grid of spanCount columns: hMargin between columns, vMargin between rows. With
 * includeEdge the outer edges get the same margins too; the column offsets are split so that
 * every cell keeps the same width.
 */
public class LayoutMarginDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int hMargin;
    private final int vMargin;
    private final boolean includeEdge;

    public LayoutMarginDecoration(int spanCount, int margin, boolean includeEdge) {
        this(spanCount, margin, margin, includeEdge);
    }

    public LayoutMarginDecoration(int spanCount, int hMargin, int vMargin, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hMargin = hMargin;
        this.vMargin = vMargin;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = hMargin - column * hMargin / spanCount;
            outRect.right = (column + 1) * hMargin / spanCount;
            outRect.top = position < spanCount ? vMargin : 0;
            outRect.bottom = vMargin;
        } else {
            outRect.left = column * hMargin / spanCount;
            outRect.right = hMargin - (column + 1) * hMargin / spanCount;
            outRect.top = position >= spanCount ? vMargin : 0;
        }
    }
}
