/*
 * Shows a practice tab: a list of chapters for one grade, textbook version and subject, with a
 * header link to the screen opened by Navigator.openWrongPractice. initView sets up the header and
 * list, then reads the saved selection from preferences. initDatas asks ContentListPresenter for
 * chapters, and the results come back through onPracticeChaptersLoaded or showError. A
 * PracticeSlectInfo event posted on EventBus replaces the selection, saves it and reloads. The
 * grade, version and subject fields are the state all these paths share.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.PracticeFirstAdapter;
import com.lorlero.partnerhomework.base.BaseFragment;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.PracticeChapterBean;
import com.lorlero.partnerhomework.bean.PracticeSlectInfo;
import com.lorlero.partnerhomework.mvp.view.PracticeView;
import com.lorlero.partnerhomework.presenter.ContentListPresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.view.EmptyViewFactory;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.user.UserDataMan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PracticeView so the presenter can call back with the loaded chapters or with an
 * error.
 */
public class PracticeFragment extends BaseFragment implements PracticeView {

    private PracticeFirstAdapter adapter;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.tv_navigation_right)
    TextView tvNavigationRight;
    @BindView(R.id.rv_category_list)
    RecyclerView rvCategoryList;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    /**
     * Created with the fragment and handed to the base class through getPresenter; every chapter
     * load in this class goes through it.
     */
    private ContentListPresenter presenter = new ContentListPresenter();

    /**
     * Opens the target screen only for a logged-in user and otherwise shows the login dialog with
     * the host's mTencent and uiListener. The host activity must therefore be a TabHomeActivity,
     * or the casts throw ClassCastException. onClickView runs the same logic.
     */
    private void onNavigationRightClick(View view) {
        if (UserDataMan.getUserDataMan().getUser() != null) {
            Navigator.openWrongPractice(activity);
        } else {
            Navigator.showLoginDialog((AppCompatActivity) activity, ((TabHomeActivity) activity).mTencent, ((TabHomeActivity) activity).uiListener);
        }
    }

    /**
     * These are the fallback selection until initView reads the saved preferences, and the same
     * values serve as the preference defaults there.
     */
    private String grade = "七年级上册";
    private String version = "人教版";
    private String subject = "数学";

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_practice;
    }

    @Override
    public void initDatas() {
        refreshSelectionInfo();
        presenter.loadContent(grade, subject, version);
    }

    /**
     * Shows the loading dialog, starts a load for the current selection, and writes subject,
     * version and grade into the info label after a fixed prefix, separated by two spaces. tvInfo
     * can be null once unbind has cleared it, so the label update is skipped in that case.
     */
    private void refreshSelectionInfo() {
        LoadingDialogs.showFragmentLoadingDefault(this);
        presenter.loadContent(grade, subject, version);
        if (tvInfo != null) {
            tvInfo.setText("当前版本：" + subject + "  " + version + "  " + grade);
        }
    }

    @Override
    public void onPracticeChaptersLoaded(List<PracticeChapterBean> practiceChapterBeans) {
        // The loading dialog is closed before the activity check, so it does not stay up even when
        // the result is dropped. The list is filled only while the host activity exists and is not
        // finishing.
        LoadingDialogs.dismissAll();
        if (activity != null && !activity.isFinishing()) {
            adapter.setList(practiceChapterBeans);
        }
    }

    @Override
    public void showError() {
        // The dialog closes one second later on the main looper instead of at once. The adapter
        // then shows a network-error empty view with a fixed message, so initView must already
        // have created the adapter.
        new Handler(Looper.getMainLooper()).postDelayed(() -> LoadingDialogs.dismissAll(), 1000);
        adapter.setEmptyView(EmptyViewFactory.create(getContext(), R.drawable.ic_empty_network, "网络有点差，刷新试试吧~"));
    }

    @Override
    public void initView() {
        // The fragment is registered here and unregistered in onDestroy. EventBus rejects
        // registering the same subscriber twice, so this pair must stay balanced.
        EventBus.getDefault().register(this);
        btnBack.setVisibility(View.GONE);
        tvNavigationTitle.setText(getString(R.string.tab_practice));
        tvNavigationRight.setVisibility(View.VISIBLE);
        tvNavigationRight.setText(getString(R.string.title_error_book));
        adapter = new PracticeFirstAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvCategoryList.setLayoutManager(layoutManager);
        rvCategoryList.setAdapter(adapter);
        tvNavigationRight.setOnClickListener(this::onNavigationRightClick);
        // The saved selection overrides the field defaults. These keys match the ones
        // destroyActivity writes, so a choice saved there is read back here.
        grade = SuperDataMan.getPref("practice_grade", "七年级上册");
        version = SuperDataMan.getPref("practice_version", "人教版");
        subject = SuperDataMan.getPref("practice_subject", "数学");
    }

    @OnClick(R.id.tv_navigation_right)
    void onClickView() {
        if (UserDataMan.getUserDataMan().getUser() != null) {
            Navigator.openWrongPractice(activity);
        } else {
            Navigator.showLoginDialog((AppCompatActivity) activity, ((TabHomeActivity) activity).mTencent, ((TabHomeActivity) activity).uiListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each posted PracticeSlectInfo and ignores a null event. The
     * fields are updated first, then saved under the preference keys, and refreshSelectionInfo
     * then reloads with the new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyActivity(PracticeSlectInfo switchWordRtype) {
        if (switchWordRtype != null) {
            LoadingDialogs.showFragmentLoadingDefault(this);
            grade = switchWordRtype.getGrade();
            version = switchWordRtype.getVersion();
            subject = switchWordRtype.getSubject();
            SuperDataMan.savePref("practice_grade", grade);
            SuperDataMan.savePref("practice_version", version);
            SuperDataMan.savePref("practice_subject", subject);
            refreshSelectionInfo();
        }

    }

    /**
     * Both the subject area and the info label open the selection screen.
     */
    @OnClick({R.id.cl_practice_subject, R.id.tv_info})
    void onViewClick() {
        Navigator.openPracticeSelectSubject(activity);
    }

}
