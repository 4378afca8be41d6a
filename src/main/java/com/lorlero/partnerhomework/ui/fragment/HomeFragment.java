/*
 * Runs the home screen feed: a RecyclerView with a header of shortcut tiles, filled page by page
 * from FlowAdPresenter, with ads spliced into each loaded page. initDatas requests page 1.
 * onDataLoaded replaces the list on a first load or appends to it on a load-more, stores the batch
 * size in adCount and asks the presenter for ads for that batch. The ad callbacks map
 * batch-relative positions onto the tail of the list and insert wrapper beans, while showError
 * rolls back the page counter after a failed load-more. page, adCount and loadingMore are state
 * shared across these steps.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.adapter.HomeFlowAdapter;
import com.lorlero.partnerhomework.base.BaseFragment;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.bean.HomeFlowBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.lorlero.partnerhomework.data.UserExtDataMan;
import com.lorlero.partnerhomework.mvp.view.FlowView;
import com.lorlero.partnerhomework.presenter.FlowAdPresenter;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.Navigator;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.umeng.analytics.AnalyticsConfig;

import java.util.List;

public class HomeFragment extends BaseFragment implements FlowView, View.OnClickListener {

    /**
     * Also returned by getPresenter and handed to the adapter, so the fragment and the adapter
     * share one presenter.
     */
    private FlowAdPresenter presenter = new FlowAdPresenter();
    private HomeFlowAdapter adapter;
    /**
     * Used only to build the common request parameters appended to item URLs.
     */
    private SuperDataMan dataMan = new SuperDataMan();
    /**
     * True from the moment onLoadMore issues a request until onDataLoaded or showError handles the
     * result. It decides between append and replace, and whether page is rolled back.
     */
    private boolean loadingMore = false;

    @BindView(R.id.rv_home_flow)
    RecyclerView rvHomeFlow;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_blur)
    View viewBlur;
    @BindView(R.id.iv_scan)
    View ivScan;
    @BindView(R.id.tv_search)
    View tvSearch;

    /**
     * 1-based page index sent to the presenter.
     */
    private int page = 1;
    private int adCount = 0;//最近一次加载的条目数

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * loadMoreListener 加载更多的监听器
     * 1、处理加载更多的数据
     * 2、如果数据不足10条，回调加载完成
     */

    private void onLoadMore(final RefreshLayout loadMore) {
        // A batch of fewer than 10 items is taken as the last page, so no request is made; a page
        // that returned 7 items just stops the spinner.
        if (adCount < 10) {
            loadMore.finishLoadMore();
            return;
        }
        loadingMore = true;
        // page is incremented before the request so that showError can undo it if the request
        // fails.
        page++;
        requestFlow();
    }

    private void requestFlow() {
        // The loading dialog is closed again in onDataLoaded or showError.
        LoadingDialogs.showFragmentLoadingDefault(this);
        UserExtBean ext = UserExtDataMan.getInstance().loadUserExt();
        if(ext != null) {
            // Without stored user data, the grade is sent as an empty string.
            presenter.loadDataList(page, ext.getGrade());
        } else {
            presenter.loadDataList(page, "");
        }
    }

    private void updateScanVisibility() {
        String channert = AnalyticsConfig.getChannel(getActivity());
        // Only on the oppo channel, and only while the scanLimit preference is true (its default),
        // the scan button is hidden in favour of the search entry.
        if ("oppo".equals(channert) && SuperDataMan.getPref(AdConfigManager.PrefKey.scanLimit.name(), true)) {
            ivScan.setVisibility(View.GONE);
            tvSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDatas() {
        requestFlow();
    }

    @NonNull
    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        createHeaderView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvHomeFlow.setLayoutManager(linearLayoutManager);

        adapter = new HomeFlowAdapter(activity, presenter);
        rvHomeFlow.setAdapter(adapter);
        adapter.addHeaderView(createHeaderView());
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));

        // Pull-to-refresh and auto load-more are off, so new pages load only when the user drags
        // up past the end of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(loadMore -> onLoadMore(loadMore));

        updateScanVisibility();
    }

    private View createHeaderView() {
        // Each call inflates a fresh header whose tiles send their clicks to onClick and from
        // there to onViewClicked.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_home, null, false);
        // 初始化HeaderView
        headerView.findViewById(R.id.rl_composition_primary).setOnClickListener(this);
        headerView.findViewById(R.id.rl_composition_junior).setOnClickListener(this);
        headerView.findViewById(R.id.rl_translate).setOnClickListener(this);
        headerView.findViewById(R.id.rl_composition_senior).setOnClickListener(this);
        return headerView;
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        HomeFlowBean homeFlowBean = (HomeFlowBean) baseQuickAdapter.getData().get(i);
        // The URL gets the common parameters unless it points to an own page; the web view then
        // opens, and the item's id is reported.
        String url = appendParams(homeFlowBean.getUrl());
        Navigator.openWebView(activity, url, null);
        presenter.sendReport(homeFlowBean.getId());
    }

    public String appendParams(String url) {
        //自己家的页面不要添加通用参数
        if (url.contains("/study_page/") || url.contains("market=www")) {
            return url;
        }

        //如果已经包含id，用id生成通用参数
        if (url.contains("&id=")) {
            // Everything after the first &id= is taken as the id and replaced by generated
            // parameters: page?b=1&id=42 becomes page?b=1& followed by fullRequestParams2("42"),
            // and any text after a second &id= is dropped.
            String[] splitArgs = url.split("&id=");
            String id = splitArgs[1];
            url = splitArgs[0] + "&" + dataMan.fullRequestParams2(id);
        } else {
            // Without an id, the parameters are generated for an empty id and appended after &.
            url = url + "&" + dataMan.fullRequestParams2("");
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    @OnClick({R.id.view_search, R.id.iv_scan, R.id.iv_take_photo})
    public void onViewClicked(View view) {
        // Header tiles reach this method through onClick, and the bound views reach it through the
        // ButterKnife listeners, so one switch serves both.
        switch (view.getId()) {
            case R.id.rl_composition_primary:
                Navigator.openComposition(activity, 1);
                break;
            case R.id.rl_composition_junior:
                Navigator.openComposition(activity, 2);
                break;
            case R.id.rl_translate:
                Navigator.openTranslate(activity);
                break;
            case R.id.rl_composition_senior:
                Navigator.openComposition(activity, 3);
                break;
            case R.id.view_search:
                Navigator.openSearch(activity);
                break;
            // The scan and photo entries need the host activity to be a TabHomeActivity; they pass
            // 3 and 1 respectively to startCoreWithCheck.
            case R.id.iv_scan:
                ((TabHomeActivity) getActivity()).startCoreWithCheck(3);
                break;
            case R.id.iv_take_photo:
                ((TabHomeActivity) getActivity()).startCoreWithCheck(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void showError() {
        try {
            // The rollback runs on the main thread after 1000 ms, which also delays closing the
            // loading dialog and the spinner.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                LoadingDialogs.dismissAll();
                if (loadingMore) {
                    loadingMore = false;
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page; a failed request for page 3 leaves page at 2.
                    page--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }, 1000);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDataLoaded(final List<HomeFlowBean> dataList) {
        LoadingDialogs.dismissAll();
        // If the activity is gone or finishing, the result is ignored apart from closing the
        // loading dialog.
        if (activity != null && !activity.isFinishing()) {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
            if (dataList == null) {
                // A null list stops here without touching the list or requesting ads.
                return;
            }

            // adCount must hold this batch's size before ads are requested, because the ad
            // callbacks use it to locate the batch at the end of the list.
            adCount=dataList.size();

            if (loadingMore) {
                adapter.addData(dataList);
                loadingMore = false;
            } else {
                adapter.setList(dataList);
            }
            // Presenter state is reset before ads are requested for the new batch, and the adapter
            // is passed along with the activity.
            presenter.reset();
            presenter.requestNativeAd(activity,adapter);
        }

    }

    @Override
    public void onExpressAdLoaded(final List<NativeExpressADView> dataList, List<Integer> adPos) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Ad positions are relative to the latest batch, which fills the last adCount entries.
        // With 20 items of which the last 10 are new, adPos 3 maps to index 13. originSize is read
        // only once, so after an insert at 13, an adPos of 7 lands at index 17 of the grown list.
        int orginSize = adapter.getData().size();
        List<HomeFlowBean> currList = adapter.getData();

        int i = 0;
        for (int j = 0; j < adPos.size(); j++) {
            int itemPos = adPos.get(j) + orginSize-adCount;
            // Positions at or beyond the size before insertion are skipped and use up no ad.
            if (itemPos < orginSize) {
                insertAd(currList, dataList.get(i), itemPos);
                i++;
            }

            // Stops once every ad in dataList is placed, even if positions remain.
            if (i >= dataList.size()) {
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdsLoaded(final List<TTNativeExpressAd> dataList, final List<Integer> adPos) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        int orginSize = adapter.getData().size();
        List<HomeFlowBean> currList = adapter.getData();

        int i = 0;
        for (int j = 0; j < adPos.size(); j++) {
            int itemPos = adPos.get(j) + orginSize-adCount;
            if (itemPos < orginSize) {
                insertAd(currList, dataList.get(i), itemPos);
                i++;
            }

            if (i >= dataList.size()) {
                break;
            }
        }

        adapter.notifyDataSetChanged();
        // Express ads are rendered only after they are placed and the adapter is notified.
        for(i = 0; i < dataList.size(); i++) {
            dataList.get(i).render();
        }
    }

    @Override
    public void onNativeAdLoaded(final NativeResponse nativeResponse, List<Integer> adPos) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        int orginSize = adapter.getData().size();
        List<HomeFlowBean> currList = adapter.getData();
        int i = 0;
        for (int j = 0; j < adPos.size(); j++) {
            int itemPos = adPos.get(j) + orginSize-adCount;
            if (itemPos < orginSize) {
                // The single native response is inserted at every valid position. The break fires
                // only once i reaches adPos.size(), which needs every position to have been valid.
                insertAd(currList, nativeResponse, itemPos);
                i++;
            }

            if (i >= adPos.size()) {
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps the ad in a new bean through the setter for its type and inserts it at itemPos; any
     * other type inserts nothing. It is synchronized on the fragment instance.
     */
    synchronized public void insertAd(List<HomeFlowBean> currList, Object response, int itemPos) {
        HomeFlowBean ad = new HomeFlowBean();
        if(response instanceof TTFeedAd) {
            ad.setTtAd((TTFeedAd) response);
            currList.add(itemPos, ad);
        } else if(response instanceof TTNativeExpressAd) {
            ad.setTtNativeExpressAd((TTNativeExpressAd) response);
            currList.add(itemPos, ad);
        } else if(response instanceof NativeResponse) {
            ad.setSelfNativeResponse((NativeResponse) response);
            currList.add(itemPos, ad);
        } else if(response instanceof NativeExpressADView) {
            ad.setAdView((NativeExpressADView) response);
            currList.add(itemPos, ad);
        }
    }

    @Override
    public void onAdRemoved(NativeExpressADView ad) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            NativeExpressADView httpAd = adapter.getData().get(i).getAdView();
            if (httpAd == null) {
                continue;
            }

            // Matches entries by hashCode and removes only the first match, then refreshes the
            // whole list.
            if (httpAd.hashCode() == ad.hashCode()) {
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
