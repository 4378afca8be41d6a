/*
 * Shows the signed-in user's saved read-along items and lets them be selected and deleted.
 * initData takes the openId from the current user, shows a loading dialog and asks the presenter
 * to load the list. The presenter answers through showDianDuList or showError, and both close that
 * dialog. The delete icon and the edit label flip editMode, and setEditMode then swaps the toolbar
 * controls and puts the adapter into selection mode. onSelectionConfirmed removes the chosen items
 * from FavoriteStore and reports their ids to the presenter together with openId.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.MyReadAdapter;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.data.FavoriteStore;
import com.lorlero.partnerhomework.presenter.DianDuPresenter;
import com.lorlero.partnerhomework.mvp.view.MyReadView;
import com.lorlero.partnerhomework.ui.dialog.CostomAlterDialog;
import com.lorlero.partnerhomework.view.EmptyViewFactory;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.util.List;

/**
 * Screen listing the user's saved textbook read-along items (DianDu). It switches between browsing
 * and an edit mode where items can be selected and deleted. The adapter calls back through
 * onSelectionConfirmed with the chosen items.
 */
public class MyReadActivity extends BaseActivity implements MyReadView, MyReadAdapter.ReadSelectionConfirmedListener {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.rv_my_read)
    RecyclerView rvMyRead;
    @BindView(R.id.bottom_bg)
    View bottomBg;
    private DianDuPresenter presenter = new DianDuPresenter();
    /**
     * Every toggle flips this flag and then passes it to setEditMode, so it must stay in step with
     * the adapter's selection mode and the visible controls.
     */
    private boolean editMode = false;
    private MyReadAdapter myReadAdapter = new MyReadAdapter();
    /**
     * Set only in initData when a user is signed in; otherwise it stays null and is passed as null
     * to reportDianDu.
     */
    private String openId;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_read;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText("我的教材点读");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMyRead.setAdapter(myReadAdapter);
        rvMyRead.setLayoutManager(linearLayoutManager);
        // BaseQuickAdapter shows this view whenever its data list is empty, including before the
        // first load arrives.
        myReadAdapter.setEmptyView(EmptyViewFactory.create(this, R.mipmap.ic_empty_read, "你还没有收藏点读呢，快去收藏吧"));
        myReadAdapter.setOnItemClickListener((adapter, view, position) -> {
            openReadPage(adapter, view, position);
        });
        myReadAdapter.setSelectionListener(this);
        // Child clicks reach the listener below only for ids registered here, so the check toggle
        // in onItemChildClick depends on this line.
        myReadAdapter.addChildClickViewIds(R.id.check);
        myReadAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    @Override
    protected void initData() {
        User user = UserDataMan.getUserDataMan().getUser();
        // With no signed-in user, nothing is requested and no loading dialog opens, so the list
        // stays on its empty view.
        if (user == null) return;
        openId = user.getOpenId();
        LoadingDialogs.showLoadingDefault(this);
        presenter.loadDianDu();
    }

    @Override
    public void showError() {
        LoadingDialogs.dismissAll();
    }

    @Override
    public void showDianDuList(List<DianDu> dianDuList) {
        LoadingDialogs.dismissAll();
        myReadAdapter.setList(dianDuList);
    }


    @OnClick({R.id.iv_delete, R.id.tv_select_all,R.id.tv_delete_all,R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // setEditMode hides this icon while editing, so a tap here turns edit mode on.
                editMode = !editMode;
                setEditMode(editMode);
                break;
            case R.id.tv_select_all:
                // The label always names the action the next tap will perform: after selecting
                // everything it offers to deselect.
                if (myReadAdapter.isAllSelected()) {
                    myReadAdapter.deselectAll();
                    tvSelectAll.setText(getResources().getString(R.string.select_all));
                } else {
                    myReadAdapter.selectAll();
                    tvSelectAll.setText(getResources().getString(R.string.deselect_all));
                }
                break;
            case R.id.tv_delete_all:
                showDeleteDialog();
                break;
            case R.id.tv_edit:
                // The edit label toggles as well, and it also clears the selection so both
                // entering and leaving edit mode start with nothing checked.
                editMode = !editMode;
                setEditMode(editMode);
                if (myReadAdapter != null) {
                    myReadAdapter.deselectAll();
                }
                break;
        }

    }

    /**
     * An empty list only shows a toast. Ids are joined by commas with no trailing separator, so
     * ids 3, 7 and 9 give "3,7,9". Each item is removed from FavoriteStore inside the loop, before
     * the single report call.
     */
    @Override
    public void onSelectionConfirmed(List<DianDu> dianDuList) {
        if(dianDuList.size()==0) {
            ToastUtils.show("请选择要删除的课本");
            return;
        }
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<dianDuList.size();i++){
            if(i!=0) {
                sb.append(",");
            }
            sb.append(dianDuList.get(i).getId());
            FavoriteStore.getInstance().remove(dianDuList.get(i));
        }
        presenter.reportDianDu(openId, sb.toString());
    }

    private void openReadPage(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, and every entry is cast to DianDu.
        DianDu dianDu = (DianDu) adapter.getData().get(position);
        ImageClickReadTabActivity.start(dianDu,MyReadActivity.this);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DianDu dianDu = (DianDu) adapter.getData().get(position);
        if (view.getId() == R.id.check) {
            // The selection flag is flipped on the model and mirrored onto the tapped view, so the
            // check changes at once without a rebind. The select-all label is then refreshed.
            dianDu.setSelected(!dianDu.isSelected());
            view.setSelected(dianDu.isSelected());
            updateSelectAllText(myReadAdapter.isAllSelected());
        }
    }

    /**
     * When enabled, the delete icon is hidden and the select-all label and bottom bar are shown.
     * The label is reset to select-all on every call because the selection starts fresh.
     */
    private void setEditMode(boolean enabled) {
        // The bound views are null after unbind, so each is checked before use.
        if (ivDelete != null) {
            ivDelete.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        if (tvSelectAll != null) {
            tvSelectAll.setVisibility(enabled ? View.VISIBLE : View.GONE);
            tvSelectAll.setText(getResources().getString(R.string.select_all));
        }
        if (bottomBg != null) {
            bottomBg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (myReadAdapter != null) {
            // The adapter receives the editMode field, which every caller sets just before this
            // call.
            myReadAdapter.setSelectionMode(editMode);
        }
    }

    private void showDeleteDialog() {
        CostomAlterDialog alterDialog = CostomAlterDialog.newInstance(getResources().getString(R.string.ignore), getResources().getString(R.string.select_all_book_confirm), getResources().getString(R.string.delete_all));
        // Sets the left and right button colours as ARGB ints.
        alterDialog.setButtonColors(0xFF9E9E9E, 0xFFFF3C3C);
        alterDialog.setListener(new CostomAlterDialog.ButtonListener() {
            @Override
            public void onRightBtnClick() {
                // The selected items are deleted first, then the flags are cleared, then edit mode
                // is flipped off, so the next edit session starts with no leftover selection.
                myReadAdapter.deleteSelected();
                myReadAdapter.deselectAll();
                editMode = !editMode;
                setEditMode(editMode);
            }

            @Override
            public void onLeftBtnClick() {

            }
        });
        alterDialog.show(MyReadActivity.this);
    }

    /**
     * A true argument means everything is selected, so the label offers deselect-all.
     */
    private void updateSelectAllText(boolean selectAll) {
        if (selectAll) {
            tvSelectAll.setText(getResources().getString(R.string.deselect_all));
        } else {
            tvSelectAll.setText(getResources().getString(R.string.select_all));
        }
    }
}
