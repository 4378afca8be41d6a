/*
 * Lists the signed-in user's saved answer books and lets the user open one, or enter an edit mode
 * to select and delete books. initData starts a load for the user's openId through
 * BookListPresenter. The presenter calls back showBooks to fill MyAnswersAdapter and complete to
 * close the loading dialog. The editMode flag is flipped by the delete and cancel buttons and by
 * the clear dialog. setEditMode then swaps the top icons for the select-all text and bottom bar
 * and puts the adapter into selection mode. The adapter callback onSelectionConfirmed removes each
 * reported book from HomeworkDb and then asks the presenter to delete them.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.MyAnswersAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.data.HomeworkDb;
import com.lorlero.partnerhomework.mvp.view.MyAnswersView;
import com.lorlero.partnerhomework.presenter.BookListPresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.lorlero.partnerhomework.view.EmptyViewFactory;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.List;

/**
 * 页面-我的收藏-答案
 */
public class MyAnswersActivity extends BaseActivity implements MyAnswersView, MyAnswersAdapter.SelectionConfirmedListener {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;

    @BindView(R.id.rv_my_answer)
    RecyclerView rvMyAnswer;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_selectAll)
    TextView tvSelectAll;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.bot_bg)
    View bottomBg;

    private BookListPresenter presenter = new BookListPresenter();
    private MyAnswersAdapter answersAdapter = new MyAnswersAdapter();

    /**
     * Passed unchanged to openAnswerAlbum for every book opened from this screen.
     */
    private String category = "mine";

    /**
     * Flipped in three places; setEditMode reads this field, not its parameter, when setting the
     * adapter's selection mode.
     */
    private boolean editMode = false;
    /**
     * Stored gesture preference; an empty string means none is set.
     */
    private String lockPref;
    /**
     * Set in initData from the current user and passed to both deletes in onSelectionConfirmed; it
     * stays null when no user is signed in.
     */
    private String openId;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_options;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initData() {
        User user = UserDataMan.getUserDataMan().getUser();
        // With no user, no loading dialog appears and no load starts.
        if (user == null) return;
        openId = user.getOpenId();
        // The dialog stays up until the presenter calls complete.
        LoadingDialogs.showLoadingDefault(this);
        presenter.loadBooks(user.getOpenId());
    }

    @Override
    protected void initView() {
        lockPref = SuperDataMan.getPref("mKeyGesture", "");
        // With a gesture already stored, the lock icon starts hidden; setEditMode makes it visible
        // again whenever it runs.
        if (!TextUtils.isEmpty(lockPref)) {
            ivLock.setVisibility(View.GONE);
        }

        tvNavigationTitle.setText(getResources().getString(R.string.title_activity_my_options));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvMyAnswer.setLayoutManager(manager);
        rvMyAnswer.setAdapter(answersAdapter);

        answersAdapter.setEmptyView(EmptyViewFactory.create(this, R.mipmap.empty_options, "你还没有收藏答案呢，快去收藏吧"));

        answersAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));

        answersAdapter.setSelectionListener(this);

        // Only taps on tv_check_book are routed to onChildClick.
        answersAdapter.addChildClickViewIds(R.id.tv_check_book);
        answersAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onChildClick(baseQuickAdapter, view, i));
    }

    /**
     * 跳转至答案相册列表 点击整个item
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List<BookInfo> mList = baseQuickAdapter.getData();
        // Opens the album for the tapped book's id with category "mine"; -1 and the empty string
        // are passed the same way for every item.
        Navigator.openAnswerAlbum(this, mList.get(i).getId(), category, -1, "");
    }

    /**
     * 点击checkBox
     */
    private void onChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List<BookInfo> mList = baseQuickAdapter.getData();
        BookInfo bookInfo = mList.get(i);
        if (view.getId() == R.id.tv_check_book) {
            // Flips the book's flag and the tapped view's selected state together. It then
            // rechecks the whole list, so the label reads deselect-all only when every book is
            // selected.
            bookInfo.setSelected(!bookInfo.isSelected());
            view.setSelected(bookInfo.isSelected());
            updateSelectAllText(answersAdapter.isAllSelected());
        }
    }

    @Override
    public void showBooks(List<BookInfo> data) {
        // The load can finish after the screen started closing; the list is then left untouched.
        if (isFinishing()) return;
        answersAdapter.setList(data);
    }

    @Override
    public void complete() {
        LoadingDialogs.dismissAll();
    }

    @Override
    public void onSelectionConfirmed(List<BookInfo> books) {
        // An empty selection only shows a toast; nothing is deleted locally or through the
        // presenter.
        if (books.size() == 0) {
            ToastUtils.show("请选择要删除的课本");
            return;
        }
        // Local rows are removed first, keyed by book id and openId. The presenter then receives
        // the whole list in one call.
        for (BookInfo book : books) {
            HomeworkDb.getInstance().deleteRecord(book.getId(), openId);
        }
        presenter.deleteBooks(openId, books);
    }

    /**
     * 全选/全不选按钮文字更新
     */
    private void updateSelectAllText(boolean isAllSelected) {
        if (isAllSelected) {
            tvSelectAll.setText(getResources().getString(R.string.deselect_all));
        } else {
            tvSelectAll.setText(getResources().getString(R.string.select_all));
        }
    }

    /**
     * 点击“清空”，提示清空内容
     */
    private void showClearDialog() {
        CostomAlterDialog costomAlterDialog = CostomAlterDialog.newInstance(getResources().getString(R.string.clear_all_book),
                getResources().getString(R.string.clear_all_txt),
                getResources().getString(R.string.confirm));
        costomAlterDialog.setButtonColors(-6381922, -50116);
        costomAlterDialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onRightBtnClick() {
                // On confirm, the adapter deletes the selected books and clears any leftover
                // selection, then edit mode is flipped off through the same toggle the buttons
                // use.
                answersAdapter.deleteSelected();
                answersAdapter.deselectAll();
                editMode = !editMode;
                setEditMode(editMode);
            }

            @Override
            public void onLeftBtnClick() {

            }
        });
        costomAlterDialog.show(this);
    }

    /**
     * 开启或退出编辑模式
     */
    private void setEditMode(boolean editMode) {
        // Each view is null-checked, so after the bindings are cleared this call leaves that view
        // alone.
        if (ivDelete != null) {
            ivDelete.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (ivLock != null) {
            ivLock.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (ivShare != null) {
            ivShare.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (tvSelectAll != null) {
            tvSelectAll.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The label is reset to select-all on every switch, matching a selection that starts
            // empty.
            tvSelectAll.setText(getResources().getString(R.string.select_all));
        }
        if (bottomBg != null) {
            bottomBg.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        if (answersAdapter != null) {
            // Uses the field, not the parameter; every caller passes the field, so the two always
            // agree.
            answersAdapter.setSelectionMode(this.editMode);
        }
    }

    @OnClick({R.id.iv_delete, R.id.iv_share, R.id.tv_selectAll, R.id.iv_lock, R.id.tv_delete, R.id.btn_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            editMode = !editMode;
            setEditMode(editMode);
        } else if (id == R.id.iv_share) {
            Navigator.openShareAnswers(this);
        } else if (id == R.id.tv_selectAll) {
            // Acts as a toggle: with all books selected it clears them, otherwise it selects all,
            // and the label then names the next action.
            if (answersAdapter.isAllSelected()) {
                answersAdapter.deselectAll();
                tvSelectAll.setText(getResources().getString(R.string.select_all));
            } else {
                answersAdapter.selectAll();
                tvSelectAll.setText(getResources().getString(R.string.deselect_all));
            }
        } else if (id == R.id.btn_cancel) {
            // Cancel leaves edit mode and drops the selection without deleting anything.
            editMode = !editMode;
            setEditMode(editMode);
            if (answersAdapter != null) {
                answersAdapter.deselectAll();
            }
        } else if (id == R.id.tv_delete) {
            showClearDialog();
        } else if (id == R.id.iv_lock) {
            Navigator.openGestureForResult(this, 2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so the icon is current after returning from the gesture screen:
        // empty shows unlocked, otherwise locked.
        lockPref = SuperDataMan.getPref("mKeyGesture", "");
        if (ivLock != null) {
            ivLock.setImageResource(TextUtils.isEmpty(lockPref) ?
                    R.mipmap.ic_unlock :
                    R.mipmap.ic_lock);
        }
    }
}
