/*
 * Lists the pages of one textbook, passed as the "book" extra, grouped by page name. Each group
 * row holds a nested list of its page numbers, and tapping a page opens the reading screen at it.
 * On the first resume pages come from the book itself, else from a cached copy of the book. If no
 * pages have been shown after that, they are requested from the network, as they are on
 * pull-to-refresh. The pages field is shared state: showPages replaces it, and both adapters read
 * pages through integer indexes into it.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.bean.DianDuPage;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.lorlero.partnerhomework.view.MyListView;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoxuePageActicleActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Made visible when showPages fills the list and hidden when a network answer arrives.
     */
    private View noDataView;
    private ListView listView;

    private Handler handler = new Handler();
    private TextView descView;
    private PageGroupAdapter groupAdapter;


    /**
     * Used only to build the statistics value; bookId is also the key for cache and network
     * lookups.
     */
    private String bookTitle, bookId;
    DianDu book;


    @Override
    public String getStatValue() {
        // Combines id and title, e.g. id 12 and title "Unit 1" give "12-Unit 1".
        return bookId + "-" + bookTitle;
    }

    @Override
    public String getStatType() {
        return "xiaoxue_page_acticle";
    }

    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.lorlero.partnerhomework.R.layout.activity_xiaoxue_listview);

        // The starting intent must carry a DianDu under "book"; without it the title lookup below
        // fails.
        book = (DianDu) getIntent().getSerializableExtra("book");
        bookTitle = book.getTitle();

        bookId = String.valueOf(book.getId());

        listView = (ListView) findViewById(com.lorlero.partnerhomework.R.id.listView);

        descView = (TextView) findViewById(R.id.desc);


        noDataView = this.findViewById(R.id.noListViewBtn);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(com.tormevex.base.R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    @Override
    public void onRefresh() {
        loadPagesFromNetwork();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the page loading once; later resumes keep the current list.
        if (firstResume) {
            firstResume = false;

            if (book.getPages() != null && !book.getPages().isEmpty()) {
                showPages(book.getPages());
            } else {
                loadPagesFromCache();
            }

            // showPages ignores an empty list, so a book without pages triggers a network load.
            if (pages.size() < 1) {
                loadPagesFromNetwork();
            }
        }
    }

    private void loadPagesFromCache() {
        // Cache lookup by id; only a hit replaces the book field, so a miss keeps the book from
        // the intent.
        DianDu book = StudyDataMan.getInstance().getCachedDianDu(bookId);
        if (book != null) {
            this.book = book;
            showPages(book.getPages());
        }
    }

    private void loadPagesFromNetwork() {
        StudyDataMan.getInstance().queryDianDuById(bookId, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object otag, Object result) {
                DianDu book = (DianDu) result;
                // Both branches hide noDataView; only a non-null book updates the field and the
                // list.
                if (book == null) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    XiaoxuePageActicleActivity.this.book = book;
                    showPages(book.getPages());
                    noDataView.setVisibility(View.GONE);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Object otag, String exception) {
                // On failure the current list stays and only the description text changes.
                descView.setText("当前列表没有内容");
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Replaced as a whole by showPages; the group adapters store indexes into whichever list is
     * current when they bind.
     */
    private List<DianDuPage> pages = new ArrayList<DianDuPage>();
    private boolean firstResume = true;

    /**
     * Pages are grouped by name in order: a new name opens a new group, and each page goes into
     * the most recently opened group. E.g. names [A, A, B, A] give groups [0,1] and [2,3], because
     * the last A joins the open group B.
     */
    public void showPages(List<DianDuPage> list) {
        // An empty list is ignored, and the previous pages stay in place.
        if (list != null && list.size() > 0) {
            this.pages = list;
            List<List<Integer>> groups = new ArrayList<List<Integer>>();
            Map<String, Boolean> map = new HashMap<String, Boolean>();

            List<Integer> currentPages = null;
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).getName();
                if (!map.containsKey(name)) {
                    currentPages = new ArrayList<Integer>();
                    map.put(name, true);
                    groups.add(currentPages);
                }

                currentPages.add(i);
            }

            // A new adapter is built on each call, so the list always reflects the latest
            // grouping.
            groupAdapter = new PageGroupAdapter(groups);
            listView.setAdapter(groupAdapter);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    class PageGroupAdapter extends BaseAdapter {
        /**
         * Each inner list holds indexes into pages; a group is never empty because it is created
         * together with its first page.
         */
        private List<List<Integer>> groups; //页面组，分组显示，每个组标上名字

        public PageGroupAdapter(List<List<Integer>> pageList) {
            this.groups = pageList;
        }

        @Override
        public int getCount() {
            return groups.size();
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
            GroupHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.lorlero.partnerhomework.R.layout.acticle_page_group, parent, false);
                holder = new GroupHolder();
                holder.pageList = (MyListView) convertView.findViewById(com.lorlero.partnerhomework.R.id.pageList);
                holder.nameView = (TextView) convertView.findViewById(com.lorlero.partnerhomework.R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // Creates a new nested adapter on every bind, so a recycled row shows the pages of its
            // current group.
            List<Integer> pageIndexs = groups.get(position);


            PageNumberAdapter adapter = new PageNumberAdapter(pageIndexs);
            holder.pageList.setAdapter(adapter);
            // The group's name is read from its first page, which by construction carries the name
            // that opened the group.
            holder.nameView.setText(pages.get(pageIndexs.get(0)).getName());

            return convertView;
        }

        class GroupHolder {
            MyListView pageList;
            TextView nameView;
        }
    }

    class PageNumberAdapter extends BaseAdapter {
        private List<Integer> indexs;

        public PageNumberAdapter(List<Integer> indexs) {
            this.indexs = indexs;
        }

        @Override
        public int getCount() {
            return indexs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class PageHolder {
            TextView pageNumberView;
            TextView lineNumView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PageHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.lorlero.partnerhomework.R.layout.page_number_item, parent, false);
                holder = new PageHolder();
                holder.pageNumberView = (TextView) convertView.findViewById(com.lorlero.partnerhomework.R.id.pageNumberView);
                holder.lineNumView = (TextView) convertView.findViewById(com.lorlero.partnerhomework.R.id.numberView);
                convertView.setTag(holder);
            } else {
                holder = (PageHolder) convertView.getTag();
            }
            // Index into the whole pages list, not the position within this group.
            int index = this.indexs.get(position);
            final DianDuPage page = pages.get(index);
            // The page number shown is 1-based over the whole book, e.g. index 4 shows "第5页".
            int num = this.indexs.get(position) + 1;

            holder.pageNumberView.setText("第" + num + "页");
            holder.lineNumView.setText("" + page.getLineNum() );

            // The listener is set on every bind so that a recycled row opens the page it currently
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第一步判断list的长度为0，就重新刷新
                    if (book.getPages().size() < 1) {
                        ToastUtils.show("课本未加载成功");
                        loadPagesFromNetwork();
                    } else {
                        ImageClickReadTabActivity.startAtPage(book, page,XiaoxuePageActicleActivity.this);
                    }
                }
            });

            return convertView;
        }
    }

}
