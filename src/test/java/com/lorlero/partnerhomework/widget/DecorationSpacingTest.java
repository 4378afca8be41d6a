/*
 * Robolectric tests that lay out a grid RecyclerView of plain cells and read back the offsets each
 * item decoration gives every child, so the assertions pin exact pixel gaps. offsets is the one
 * path for all three tests: it builds, measures and lays out the list, and only then asks the
 * decoration.
 */
package com.lorlero.partnerhomework.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.PnApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Grid gaps of the answer sheet, the textbook grades and the shared-books grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PnApplication.class)
public class DecorationSpacingTest {

    /** Offsets (left, top, right, bottom) of each of count cells in a grid of span columns. */
    private static List<String> offsets(RecyclerView.ItemDecoration decoration, int span, int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, span));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        activity.setContentView(list);
        // Measuring and laying out at 1000 x 2000 is what creates the children. Without it
        // getChildCount is 0 and the list comes back empty; with 100-pixel cells all the items fit
        // on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> result = new ArrayList<>();
        Rect rect = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            // One Rect is reused, so each string is built before the next call overwrites it.
            decoration.getItemOffsets(rect, list.getChildAt(i), list, new RecyclerView.State());
            result.add(rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
        }
        return result;
    }

    @Test
    public void withEdgesEveryColumnAndRowHasTheWholeMarginAround() {
        // Two columns, 12 across and 8 down. The outer edges get the full 12 and the inner sides 6
        // + 6 = 12. The first row has 8 on top and every row has 8 below, so rows also sit 8
        // apart.
        assertEquals(List.of("12,8,6,8", "6,8,12,8", "12,0,6,8", "6,0,12,8"),
                offsets(new LayoutMarginDecoration(2, 12, 8, true), 2, 4));
    }

    @Test
    public void withoutEdgesTheMarginIsOnlyBetweenCells() {
        // Three columns share 10. The gaps are 7 + 3 and 4 + 6, both 10, with 0 on the outer
        // edges, and the second row starts 10 below the first.
        assertEquals(List.of("0,0,7,0", "3,0,4,0", "6,0,0,0", "0,10,7,0"),
                offsets(new LayoutMarginDecoration(3, 10, false), 3, 4));
    }

    @Test
    public void rowsAfterTheFirstAreSetApart() {
        // Only the fourth item, the first of the second row, gets a top offset of 32; the first
        // row gets none.
        assertEquals(List.of("0,0,0,0", "0,0,0,0", "0,0,0,0", "0,32,0,0"),
                offsets(new RecyclerDecorationVer(32), 3, 4));
    }
}
