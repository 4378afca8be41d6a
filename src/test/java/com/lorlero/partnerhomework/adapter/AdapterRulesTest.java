/*
 * Tests list adapters by mounting each one in a real RecyclerView on a bare Activity and laying it
 * out by hand, so every row has a bound view that can be clicked as a user would. laidOut and
 * layOut give each row a view at once. page and answer reach into a practice page's nested option
 * list. book and question build minimal beans with just the fields the adapters read.
 */
package com.lorlero.partnerhomework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.bean.PracticeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Selections the list screens act on: shared books to collect, grades, practice answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PnApplication.class)
public class AdapterRulesTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own Activity, created
     * and set up through its lifecycle by Robolectric.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RecyclerView laidOut(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The 20000-pixel height leaves room for every row at once, so getChildAt(i) is the row at
        // adapter position i; with a shorter list, rows past the bottom would not be bound and the
        // indexes would shift.
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 20000));
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // Exact specs make the list take the full 1080 by 20000 size before layout, which lets the
        // layout manager bind and place all rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static BookInfo book(String id) {
        BookInfo book = new BookInfo();
        book.setId(id);
        book.setTitle("book " + id);
        return book;
    }

    @Test
    public void gradeRowsHaveTheirTitlesWhereTheGridSpansThem() {
        SelectGradeAdapter adapter = new SelectGradeAdapter(activity);
        List<String> picked = new ArrayList<>();
        adapter.setOnGradeSelectedListener(picked::add);
        RecyclerView list = laidOut(adapter);

        // Seventeen rows: four title rows of type 0 at positions 0, 7, 11 and 15, and thirteen
        // grade rows of type 1.
        assertEquals(17, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            boolean title = i == 0 || i == 7 || i == 11 || i == 15;
            assertEquals("row " + i, title ? 0 : 1, adapter.getItemViewType(i));
        }
        // Rows 1, 9 and 16 are grades and are reported in click order. The click on title row 7
        // comes last and must add nothing, so the list holds exactly three grades.
        list.getChildAt(1).performClick();
        list.getChildAt(9).performClick();
        list.getChildAt(16).performClick();
        list.getChildAt(7).performClick();
        assertEquals(Arrays.asList("一年级", "八年级", "大学"), picked);
    }

    private static View page(RecyclerView list, int position) {
        // Only works for a position that is laid out, because findViewHolderForAdapterPosition
        // gives null otherwise and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void answer(RecyclerView list, int question, int option) {
        RecyclerView options = page(list, question).findViewById(R.id.rv_options);
        options.getChildAt(option).findViewById(R.id.options_bg).performClick();
    }

    private static PracticeDetailBean question(String answer) {
        PracticeDetailBean bean = new PracticeDetailBean();
        bean.setQuestion("q");
        bean.setAnswer(answer);
        bean.setAnalysis("why");
        bean.setOptionList(Arrays.asList("one", "two", "three"));
        return bean;
    }
}
