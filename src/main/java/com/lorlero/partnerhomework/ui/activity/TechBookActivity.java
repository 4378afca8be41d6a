/*
 * Shows a grid of books passed in through the launching intent, titled with grade and version text
 * from the same intent. Each cell shows the cover, the title and a subscribe button whose label
 * and background follow FavoriteStore; tapping the button goes to FavorClickListener, and tapping
 * the cell opens ImageClickReadTabActivity for that book. onCreate must read the extras before
 * initView, because the title and the adapter's count use them.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.data.FavoriteStore;
import com.githang.statusbar.StatusBarCompat;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ImageManager;

import java.util.List;

public class TechBookActivity extends ETActivity {
    /**
     * Read from the tech_books extra; getCount dereferences it, so the launching intent must
     * supply the list.
     */
    private List<DianDu> books;
    private GridView gridView;
    private BookListAdapter adapter;
    private String versionText;
    private String gradeText;
    private TextView titleView;

    private void initView() {
        gridView = findViewById(R.id.grid_view);
        adapter = new BookListAdapter();
        gridView.setAdapter(adapter);
        titleView = findViewById(R.id.title_view);
        // Joined with no separator, grade first; a missing extra shows up as the text null.
        titleView.setText(gradeText + versionText); // 设置列表页标题
    }

    class BookListAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView coverView;
            TextView titleText;
            TextView subscribeButton;
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DianDu book = books.get(position);
            ViewHolder holder;
            // A new cell is inflated and its views cached in a ViewHolder tag only when no
            // recycled view is offered; otherwise the holder is read back from the tag.
            if (convertView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tech_book, parent, false);
                holder = new ViewHolder();
                holder.coverView = view.findViewById(R.id.cover_view);
                holder.titleText = view.findViewById(R.id.title_text);
                holder.subscribeButton = view.findViewById(R.id.subscribe_button);
                convertView = view;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageManager.bindImage(holder.coverView, book.getImgUrl());
            holder.titleText.setText(book.getTitle());
            TextView button = holder.subscribeButton;
            // A fresh listener is set on every bind because a recycled button may have shown
            // another book; label and background are reset in both branches so no state leaks from
            // the previous row.
            button.setOnClickListener(new FavorClickListener(this, book, button));
            if (FavoriteStore.getInstance().isFavorite(book.getId())) {
                button.setText("已订阅");
                button.setBackgroundResource(R.drawable.bg_subscribe);
            } else {
                button.setText("订阅本书");
                button.setBackgroundResource(R.drawable.bg_subscribed);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Books with an empty type label cannot be opened, so the tap is ignored.
                    if(TextUtils.isEmpty(book.getTypeLabel())) return;
                    ImageClickReadTabActivity.start(book, TechBookActivity.this);
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_book);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE); // 状态栏设为白色
        books = (List<DianDu>) this.getIntent().getSerializableExtra("tech_books");
        gradeText = this.getIntent().getStringExtra("grade_text");
        versionText = this.getIntent().getStringExtra("version_text");
        initView();
    }
}
