/*
 * A right-side catalog panel for a book that lists its pages grouped by page name; tapping a page
 * opens the reader at that page. The book arrives as a serializable argument. On the first
 * onResume the dialog shows the book's own pages, or else a cached copy from StudyDataMan, and
 * fetches the book by id only when neither gives any pages. Pull-to-refresh always fetches again.
 * showPages groups indexes into the shared pages list, and CatalogGroupAdapter turns each group
 * into a titled row that holds a PageNumberAdapter of page entries.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.bean.DianDuPage;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.lorlero.partnerhomework.ui.activity.ImageClickReadTabActivity;
import com.lorlero.partnerhomework.view.MyListView;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadCatalogDialog extends BaseDialog implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.lv)
    ListView mListView;
    @BindView(R.id.noListViewBtn)
    LinearLayout listViewBtn;


    /**
     * bookId is taken once from the argument book and used for both cache and network lookups,
     * while book is replaced whenever a newer copy loads.
     */
    private String bookId;
    DianDu book;
    private CatalogGroupAdapter catalogAdapter;

    public static ReadCatalogDialog newInstance(DianDu book) {
        ReadCatalogDialog dialog = new ReadCatalogDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("book", book);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // This expects arguments set through newInstance; a null bundle or a null book throws
        // here.
        book = (DianDu) bundle.getSerializable("book");
        bookId = String.valueOf(book.getId());
    }


    @Override
    public int getLayout() {
        return R.layout.dialog_read_catalog;
    }

    @Override
    public void initView() {
        mSwipeLayout.setOnRefreshListener(this);

        mSwipeLayout.setColorSchemeResources(com.tormevex.base.R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

    }

    @Override
    public void initData() {
    }

    private void loadLocalCatalog() {
        // The local variable shadows the field, and the field is replaced only when the cache has
        // the book.
        DianDu book = StudyDataMan.getInstance().getCachedDianDu(bookId);
        if (book != null) {
            this.book = book;
            showPages(book.getPages());
        }
    }


    /**
     * pendingLoad limits the initial load to the first onResume, so later resumes keep what is
     * already shown.
     */
    private boolean pendingLoad = true;
    /**
     * pages starts empty so the size checks in onResume and fetchCatalog work before anything
     * loads.
     */
    private List<DianDuPage> pages = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            pendingLoad = false;
            if (book.getPages() != null && !book.getPages().isEmpty()) {
                showPages(book.getPages());
            } else {
                loadLocalCatalog();
            }

            // pages stays empty when no source gave a page, because showPages ignores empty lists.
            // Only then is the network queried.
            if (pages.size() < 1) {
                fetchCatalog();
            }
        }
    }

    private void fetchCatalog() {
        // Every outcome of the request stops the refresh spinner except that onFail only changes
        // the description; both success branches call setRefreshing(false).
        StudyDataMan.getInstance().queryDianDuById(bookId, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                // The cast expects the listener to deliver a DianDu or null.
                DianDu book = (DianDu) result;

                // A null result hides the section list and stops refreshing.
                if (book == null) {
                    listViewBtn.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);


                } else {
                    ReadCatalogDialog.this.book = book;
                    showPages(book.getPages());

                    // showPages ignores an empty list, so pages may still hold an older list here.
                    // The section is hidden only when no pages were ever loaded.
                    if (pages.size() < 1) {
                        listViewBtn.setVisibility(View.GONE);
                    }

                    mSwipeLayout.setRefreshing(false);

                }
            }

            @Override
            public void onFail(Object tag, String errMsg) {
                // A failed request changes only the description text; the list and its visibility
                // stay as they were.
                desc.setText("当前列表没有内容");

                mSwipeLayout.setRefreshing(false);

            }
        });
    }

    public void showPages(List<DianDuPage> pages) {
        // An empty list is ignored, leaving the previous pages and adapter in place.
        if (pages == null || pages.size() < 1)
            return;
        // The list is stored before grouping because both adapters read pages through this field
        // by index.
        this.pages = pages;
        // group page indexes by page name, keeping the first-seen order
        List<List<Integer>> groups = new ArrayList<>();
        // The map is used only to look up a name's group, and groups keeps the order in which
        // names first appear.
        Map<String, List<Integer>> contains = new HashMap<>();
        List<Integer> current = null;
        for (int i = 0; i < pages.size(); i++) {
            DianDuPage page = pages.get(i);
            String name = page.getName();
            // Each index joins the group of its name. Names A, A, B give [0, 1] and [2],
            // and a later A would join [0, 1].
            current = contains.get(name);
            if (current == null) {
                current = new ArrayList<>();
                contains.put(name, current);
                groups.add(current);
            }
            current.add(i);
        }

        // A new adapter replaces the old one, so each successful load rebuilds every row.
        catalogAdapter = new CatalogGroupAdapter(groups);
        mListView.setAdapter(catalogAdapter);

        // Showing the section here undoes a GONE set earlier by fetchCatalog.
        listViewBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getDialogTag() {
        return ReadCatalogDialog.class.getSimpleName();
    }

    @Override
    protected int getDialogWidth() {
        // The width is 80% of the screen width, for example 1080 * 8 / 10 = 864.
        return DensityUtil.getScreenWidth(getContext()) * 8 / 10;
    }

    @Override
    protected int getGravity() {
        return Gravity.RIGHT;
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.getScreenHeight(getContext());
    }

    @Override
    public void onRefresh() {
        // A refresh always goes to the network, skipping the argument book and the cache.
        fetchCatalog();

    }

    @Override
    protected int getWindowAnimations() {
        return R.style.DialogLeftAnimation;
    }

    /**
     * Each row is one group: a title with the shared page name above a nested list of that group's
     * pages.
     */
    class CatalogGroupAdapter extends BaseAdapter {
        private List<List<Integer>> groups;

        public CatalogGroupAdapter(List<List<Integer>> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used; getView reads groups directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CatalogGroupHolder catalogGroupHolder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_catalog, parent, false);
                catalogGroupHolder = new CatalogGroupHolder();
                catalogGroupHolder.listView = (MyListView) convertView.findViewById(R.id.list);
                catalogGroupHolder.titleText = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(catalogGroupHolder);
            } else {
                catalogGroupHolder = (CatalogGroupHolder) convertView.getTag();
            }

            List<Integer> group = groups.get(position);
            // A new inner adapter is created on every bind, including for recycled rows.
            catalogGroupHolder.listView.setAdapter(new PageNumberAdapter(group));
            // The title comes from the group's first index. Every group gets an index as soon as
            // it is created, and all its indexes share one name.
            DianDuPage pageName = pages.get(group.get(0));
            catalogGroupHolder.titleText.setText(pageName.getName());

            return convertView;
        }

        class CatalogGroupHolder {
            MyListView listView;
            TextView titleText;

        }
    }

    class PageNumberAdapter extends BaseAdapter {
        private List<Integer> indexes;

        public PageNumberAdapter(List<Integer> indexes) {
            this.indexes = indexes;
        }

        @Override
        public int getCount() {
            return indexes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PageNumberHolder pageNumberHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_catolog_state, parent, false);
                pageNumberHolder = new PageNumberHolder();
                pageNumberHolder.pageText = (TextView) convertView.findViewById(R.id.pageText);
                pageNumberHolder.lineText = (TextView) convertView.findViewById(R.id.lineText);
                convertView.setTag(pageNumberHolder);
            } else {
                pageNumberHolder = (PageNumberHolder) convertView.getTag();
            }
            // index points into the whole pages list, not into this group.
            final int index = indexes.get(position);
            final DianDuPage page = pages.get(index);


            // The label shows the 1-based position in the whole book, so index 4 appears as 第5页.
            pageNumberHolder.pageText.setText("第" + (indexes.get(position) + 1) + "页");
            pageNumberHolder.lineText.setText(page.getLineNum() + "");
            // A new listener is attached on each bind so it captures this row's page.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // book can have no pages while the list still shows older ones, for example
                    // after a fetch returned a book with an empty page list. In that case the
                    // click fetches again instead of opening the reader.
                    if (book.getPages() == null || book.getPages().size() < 1) {
                        ToastUtils.show("课本未加载成功");
                        fetchCatalog();
                        return;
                    }
                    // The catalog is dismissed right after the reader is started.
                    ImageClickReadTabActivity.startAtPage(book, page, getContext());
                    dismiss();
                }
            });
            return convertView;
        }

        class PageNumberHolder {
            TextView pageText;
            TextView lineText;

        }
    }
}
