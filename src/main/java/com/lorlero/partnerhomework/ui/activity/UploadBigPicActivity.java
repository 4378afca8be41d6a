/*
 * Shows the image paths passed in "mPics" as a horizontal full-screen pager, starting at the
 * "index" extra. currentPosition follows the pager's page-selected callback and is the page the
 * delete button removes. Back, the finish button, and deleting the last remaining page all end
 * through returnPicsAndFinish. That method returns the adapter's current list under "mPics" with
 * RESULT_OK.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.UploadBigPicAdapter;
import com.lorlero.partnerhomework.util.StatusBarUtil;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.tormevex.base.ETActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 上传大图
 */
public class UploadBigPicActivity extends ETActivity {

    @BindView(R.id.rvBigPic)
    RecyclerView rvBigPic;

    private ViewPagerLayoutManager layoutManager;
    private Unbinder unbinder;
    private UploadBigPicAdapter adapter = new UploadBigPicAdapter();
    private List<String> pics = new ArrayList<>();
    /**
     * Index of the page on screen; becomes -1 once every picture has been deleted.
     */
    private int currentPosition;

    @Override
    public void onBackPressed() {
        // Back returns the edited list with RESULT_OK instead of cancelling, so the caller always
        // receives the deletions.
        returnPicsAndFinish();
    }

    private void returnPicsAndFinish() {
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra, so the list from adapter.getData()
        // must be Serializable.
        intent.putExtra("mPics", (Serializable) adapter.getData());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_upload_big_pic);
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.setTranslucentStatusBar(this);
        initView();
    }

    protected void initView() {
        // Defaults to page 0 when no index is passed.
        currentPosition = getIntent().getIntExtra("index", 0);
        //数据获取
        pics = getIntent().getStringArrayListExtra("mPics");

        layoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);

        rvBigPic.setAdapter(adapter);
        rvBigPic.setLayoutManager(layoutManager);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("UploadBigPicActivity1", "\u5f53\u524d\u4f4d\u7f6e:" + position);
                currentPosition = position;
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

            }

            @Override
            public void onInitComplete() {

            }
        });

        // The data is set before scrolling so that scrollToPosition has items to move to.
        adapter.setNewData(pics);

        rvBigPic.scrollToPosition(currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    @OnClick({R.id.ivDelete,
            R.id.ivFinish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDelete://删除当前页
                // A negative position means nothing is left to delete.
                if (currentPosition < 0) return;
                adapter.removeAt(currentPosition);
                // Clamps after removal: with 3 pictures, deleting index 2 leaves 2 and moves to
                // index 1; deleting the only picture gives -1 and the screen closes with an empty
                // list.
                if (currentPosition >= adapter.getData().size()) {
                    currentPosition = adapter.getData().size() - 1;
                }
                if (currentPosition < 0) {
                    returnPicsAndFinish();
                }
                break;
            case R.id.ivFinish:
                returnPicsAndFinish();
                break;
            default:
                break;

        }
    }

}
