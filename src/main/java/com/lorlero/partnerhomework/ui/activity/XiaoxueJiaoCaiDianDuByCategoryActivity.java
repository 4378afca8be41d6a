/*
 * Lists the publishers (versions) of textbooks in one category, taken from the "category" intent
 * extra, in a three-column grid. On the first resume the book index is read from a JSON string
 * stored in preferences and is also requested from the network. A successful request rewrites that
 * stored copy. Every result passes through showBooks, which keeps only books of the category and
 * groups them by publisher. Tapping a publisher opens the book screen with that publisher's books.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorlero.partnerhomework.adapter.ReadSelectVersionsAdapter;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.c_2;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.view.EListView;
import com.tormevex.comment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoxueJiaoCaiDianDuByCategoryActivity extends ETActivity implements EListView.IXListViewListener,
        SwipeRefreshLayout.OnRefreshListener {



    private TextView titleView;
    private RecyclerView recyclerView;


    private SwipeRefreshLayout swipeRefresh;

    /**
     * Publisher → books of that publisher; rebuilt from scratch on every showBooks call.
     */
    private Map<String,List<DianDu>> groupedBooks;
    private List<DianDu> bookList = new ArrayList<DianDu>();
    /**
     * Publisher keys in first-appearance order; the same list is the adapter's data, so a grid
     * position indexes both this list and groupedBooks.
     */
    private List<String> publishers = new ArrayList<String>();
    /**
     * Compared case-insensitively against each book's type label in filterByCategory.
     */
    private String category;

    /**
     * Makes refreshIfFirst load only on the first resume; later resumes keep what is shown.
     */
    private boolean firstLoad = true;

    private ReadSelectVersionsAdapter adapter = new ReadSelectVersionsAdapter();

    /**
     * Filters the given list in place, so the caller's list shrinks. E.g. labels [Read, math,
     * READ] with category "read" leave the first and third books.
     */
    private void filterByCategory(List<DianDu> books){
        List<DianDu> result = new ArrayList<DianDu>();
        for (int i = 0 ; i < books.size() ; i++) {
            String cate = books.get(i).getTypeLabel();
            if (category.equalsIgnoreCase(cate)) {
                result.add(books.get(i));
            }
        }

        books.clear();
        books.addAll(result);
    }

    private void onPublisherClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes publishers, so the tapped version string is also the key of its books
        // in groupedBooks.
        List<DianDu> books = groupedBooks.get(publishers.get(position));
        String version = (String) adapter.getData().get(position);
        Navigator.openTechBook(this, books, category, version);
    }

    private void loadFromNetwork() {
        LoadingDialogs.showLoadingDefault(this);
        StudyDataMan.getInstance().queryDianDuIndex(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object otag, Object result) {
                LoadingDialogs.dismissAll();

                List<DianDu> bookList1 = (List<DianDu>)result;
                // An empty or missing result is only logged; it is still stored and passed on, and
                // showBooks ignores a null list.
                if (bookList1 == null || bookList1.size() == 0) {
                    Log.i("index", "no more content");
                }

                // Stores the raw result as JSON under the key loadFromCache reads, so the next
                // first start can show it before the network answers.
                SuperDataMan.savePref("xuexiao_index_diandu", ETMan.getMananger().getGson().toJson(result));
                showBooks(bookList1);

                // Stops the pull-to-refresh spinner both here and in onFail, whichever way the
                // request ends.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Object otag, String exception) {
                swipeRefresh.setRefreshing(false);
                LoadingDialogs.dismissAll();
            }
        });
    }

    /**
     * Falls back to the network when nothing is stored or when reading the stored JSON throws for
     * any reason.
     */
    public void loadFromCache() {
        try {
            String str = SuperDataMan.getPref("xuexiao_index_diandu", "");
            if (TextUtils.isEmpty(str)) {
                loadFromNetwork();
                return;
            }

            HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(str, HashMap.class);
            // The parsed map is turned into DianDu objects by a reflection helper before being
            // shown.
            List<DianDu> bookList = ReflectionUtil.fillMapByReflect(DianDu.class, map);
            showBooks(bookList);
        } catch (Exception e) {
            loadFromNetwork();
            Log.w("cache", e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshIfFirst();
    }

    public void onStartLoad() {

    }

    /**
     * Shows cached books first and then requests fresh ones, whose result replaces the grid when
     * it arrives.
     */
    public void refreshIfFirst() {
        if (firstLoad) {
            firstLoad = false;
            loadFromCache();
            loadFromNetwork();
            onStartLoad();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh skips the cache and goes to the network directly.
        loadFromNetwork();
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    public void showBooks(List<DianDu> resultList) {
        if(resultList ==null){
            return;
        }
        // Grouping below runs on the filtered list, since filterByCategory changes resultList
        // itself.
        int size = resultList.size();
        filterByCategory(resultList);

        groupedBooks = new HashMap<String, List<DianDu>>();
        // Cleared in place because the adapter holds this very list; a new list would leave the
        // grid on stale data.
        publishers.clear();
        for (DianDu book : resultList) {
            // A book whose publisher is already known joins its group; otherwise the publisher is
            // appended, keeping first-seen order. E.g. publishers [P1, P2, P1] give groups P1→2
            // books, P2→1 book, shown as [P1, P2].
            if (groupedBooks.containsKey(book.getPublisher())) {
                groupedBooks.get(book.getPublisher()).add(book);
            } else {
                publishers.add(book.getPublisher());

                List<DianDu> list = new ArrayList<DianDu>();
                list.add(book);
                groupedBooks.put(book.getPublisher(), list);
            }
        }

        adapter.setList(publishers);
        // The click listener is set again on every call; it reads groupedBooks at tap time, so it
        // always sees the latest grouping.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onPublisherClick(baseAdapter, view, position));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.lorlero.partnerhomework.R.layout.activity_read_select_versions);
        c_2.c(this, Color.WHITE);


        String subject = getIntent().getStringExtra("code");
        category = getIntent().getStringExtra("category");

        recyclerView = (RecyclerView) findViewById(com.lorlero.partnerhomework.R.id.recyclerView);
        titleView = (TextView) findViewById(com.lorlero.partnerhomework.R.id.tv_navigation_title);
        titleView.setText("选择版本");
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(com.tormevex.base.R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        // Three publisher cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }


}
