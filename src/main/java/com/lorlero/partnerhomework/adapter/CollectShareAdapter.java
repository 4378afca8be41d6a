/*
 * Lists books with check boxes and tracks one selected flag per book in a parallel list. A tap on
 * a row or on its check box flips the flag, redraws that row and reports to the listener whether
 * all books are now selected. setAllSelected sets every flag at once.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.tormevex.base.util.ImageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Books shared by another user, each with a check box. selections holds one flag per book, by
 * index; tapping a book toggles its flag and tells the listener whether all are now selected.
 */
public class CollectShareAdapter extends RecyclerView.Adapter<CollectShareAdapter.ViewHolder> {
    private final List<BookInfo> books;
    private final List<Boolean> selections;
    private final Activity activity;
    private SelectionListener selectionListener;

    public CollectShareAdapter(List<BookInfo> books, Activity activity) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.books = books == null ? new ArrayList<>() : books;
        // The flags are sized once from the book count at construction time, with all of them
        // false.
        this.selections = new ArrayList<>(Collections.nCopies(this.books.size(), false));
        this.activity = activity;
    }

    /**
     * This returns the adapter's own flag list, so changes to it affect what is shown the next
     * time rows are bound.
     */
    public List<Boolean> getSelections() {
        return selections;
    }

    public List<BookInfo> getBooks() {
        return books;
    }

    public boolean isAllSelected() {
        // With no books, the list has no false entry, so this returns true.
        return !selections.contains(false);
    }

    public void setAllSelected(boolean selected) {
        Collections.fill(selections, selected);
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private void toggle(int position) {
        // Example: with 3 books and the first two selected, tapping the third gives onAllSelected.
        // Tapping it again gives onCancel.
        selections.set(position, !selections.get(position));
        // Only the tapped row is rebound, so the check box shows the new flag.
        notifyItemChanged(position);
        if (selectionListener == null) return;
        if (isAllSelected()) {
            selectionListener.onAllSelected();
        } else {
            selectionListener.onCancel();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_collect_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookInfo book = books.get(position);
        ImageManager.bindImageDefult(holder.cover, book.getCoverURL(), R.drawable.img_book_default_cover);
        holder.title.setText(book.getTitle());
        holder.check.setChecked(selections.get(position));
        // The check box has its own listener, which takes its click away from the row, so a single
        // tap toggles exactly once.
        holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        holder.check.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_book_cover);
            title = itemView.findViewById(R.id.tv_book_title);
            check = itemView.findViewById(R.id.cb_book_select);
        }
    }

    public interface SelectionListener {
        void onAllSelected();

        void onCancel();
    }
}
