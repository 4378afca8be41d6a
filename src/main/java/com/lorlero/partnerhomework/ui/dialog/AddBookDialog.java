/*
 * Shows a three-column grid of books in a dialog sized from the screen width, lets the user tick
 * some or all of them, and sends the ticked ones to AlbumDataManager.collectBooks for the
 * signed-in user. The list arrives through newInstance's arguments, getBundle wraps it in a
 * CollectShareAdapter, and setupViews (run from initView) wires the buttons to that adapter, so
 * getBundle must have built the adapter before initView runs. The select-all checkbox and the
 * adapter's selection state are kept in step in both directions, through SelectionListener and
 * through the select-all row.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.CollectShareAdapter;
import com.lorlero.partnerhomework.base.BaseDialog;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.data.AlbumDataManager;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.widget.RecyclerDecorationVer;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddBookDialog extends BaseDialog {

    /**
     * Created in getBundle; it holds both the books and the per-position selection flags that the
     * collect button reads.
     */
    private CollectShareAdapter adapter;
    private RecyclerView recyclerView;
    private TextView collectButton;

    private void setupViews(View view) {
        collectButton = view.findViewById(R.id.collect_button);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no signed-in user nothing is sent and the dialog just closes through the
                // dismiss below.
                User user = UserDataMan.getUserDataMan().getUser();
                if (user != null) {
                    List<Boolean> selections = adapter.getSelections();
                    final List<BookInfo> books = adapter.getBooks();
                    final List<BookInfo> selectedBooks = new ArrayList<>();
                    // An empty list means there is nothing to pick from, so the dialog toasts and
                    // closes instead of waiting for a choice.
                    if (books.isEmpty() || selections.isEmpty()) {
                        ToastUtils.show("对方没有收藏任何书哦");
                        dismiss();
                        return;
                    }
                    // Flags and books are read by the same index, so flag i picks books.get(i);
                    // for example, flags [true, false, true] over books A, B, C collect A and C.
                    for (int i = 0; i < selections.size(); i++) {
                        if (selections.get(i)) {
                            selectedBooks.add(books.get(i));
                        }
                    }
                    // When nothing is ticked the dialog stays open so the user can choose again.
                    if (selectedBooks.size() == 0) {
                        ToastUtils.show("你还没选择任何书");
                        return;//不关dialog,让他再选
                    }
                    final User fuser = user;
                    // The request is asynchronous and the dialog is dismissed right after it
                    // starts, so the callbacks run after the dialog has closed. On success one
                    // HomeworkDb record is written per collected book, keyed by book id and the
                    // user's openId; on failure the callback only toasts.
                    AlbumDataManager.getInstance().collectBooks(user.getOpenId(), selectedBooks, new HttpModuleHandleListener() {
                        @Override
                        public void onComplete(Object result, Object extra) {
                            ToastUtils.show("收藏成功");
                            for (BookInfo b : selectedBooks) {
                                HomeworkDb.getInstance().saveRecord(b.getId(), fuser.getOpenId());
                            }
                        }

                        @Override
                        public void onFail(Object result, String msg) {
                            ToastUtils.show("收藏失败");
                        }
                    });
                }

                dismiss();
            }
        });
        CheckBox checkAll = view.findViewById(R.id.check_all);
        // Opening the dialog selects every book by default; if the adapter already reports all
        // selected, the checkbox keeps the state the layout gave it.
        if (!adapter.isAllSelected()) {
            checkAll.setChecked(true);
            adapter.setAllSelected(true);
        }
        // Lets the adapter tick or clear the select-all box when the user's single taps make the
        // selection complete or incomplete.
        adapter.setSelectionListener(new CollectShareAdapter.SelectionListener() {
            @Override
            public void onAllSelected() {
                checkAll.setChecked(true);
            }

            @Override
            public void onCancel() {
                checkAll.setChecked(false);
            }
        });
        // Tapping the select-all row toggles between all and none, updating the checkbox and the
        // adapter together.
        view.findViewById(R.id.select_all_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adapter.isAllSelected()) {
                    checkAll.setChecked(true);
                    adapter.setAllSelected(true);
                } else {
                    checkAll.setChecked(false);
                    adapter.setAllSelected(false);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // Adds 32dp of spacing, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new RecyclerDecorationVer(DensityUtil.dip2px(getActivity(), 32.0f)));
        recyclerView.setAdapter(adapter);
    }

    public static AddBookDialog newInstance(List<BookInfo> selectedBooks) {
        AddBookDialog dialog = new AddBookDialog();
        Bundle b = new Bundle();
        // The cast requires the caller's list to be Serializable, as ArrayList is; any other list
        // throws ClassCastException here.
        b.putSerializable("books", (Serializable) selectedBooks);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    protected void getBundle(Bundle b) {
        // With a null bundle no adapter is built, and setupViews needs one.
        if (b == null) {
            return;
        }

        // Reads the list that newInstance stored under "books".
        @SuppressWarnings("unchecked") final List<BookInfo> selectedBooks = (List<BookInfo>) getArguments().getSerializable("books");
        adapter = new CollectShareAdapter(selectedBooks, getActivity());
    }

    @Override
    protected String getDialogTag() {
        return null;
    }

    @Override
    protected int getDialogWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Uses 86.1% of the screen width; on a 1080 px wide screen that is (int) 929.88 = 929 px.
        return (int) (metrics.widthPixels * 0.861f);
    }

    @Override
    protected int getDialogHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Height comes from the screen width, not the screen height, which keeps a fixed 1.15
        // ratio; a 1080 px wide screen gives (int) (929.88 * 1.15) = 1069 px.
        return (int) (metrics.widthPixels * 0.861f * 1.15f);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_add_book;
    }

    @Override
    public void initView() {
        setupViews(view);
    }

    @Override
    public void initData() {

    }

}
