package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.HomeFlowBean;
import com.lorlero.partnerhomework.presenter.FlowAdPresenter;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;

/**
 * Home feed: article rows with ads mixed in. A dismissed ad leaves the list; a Toutiao ad that
 * fails to render asks the presenter for its one fallback ad.
 */
public class HomeFlowAdapter extends BaseQuickAdapter<HomeFlowBean, BaseViewHolder> {
    private final Activity activity;
    private final FlowAdPresenter presenter;
    private NativeResponse nativeResponse;

    public HomeFlowAdapter(Activity activity, FlowAdPresenter presenter) {
        super(R.layout.item_home_flow);
        this.activity = activity;
        this.presenter = presenter;
    }

    /** The house response that brought the third-party ads; their shows and clicks count on it. */
    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFlowBean item) {
        FrameLayout adContainer = helper.getView(R.id.fl_ad_container);
        boolean ad = AdRows.bind(activity, adContainer, nativeResponse, item.getTtNativeExpressAd(), item.getAdView(),
                item.getSelfNativeResponse(), () -> {
                    int position = getData().indexOf(item);
                    if (position >= 0) removeAt(position);
                }, presenter::loadFallbackAd);
        helper.setGone(R.id.fl_ad_container, !ad).setGone(R.id.ll_flow_content, ad);
        if (ad) return;
        ImageManager.bindImageDefult((ImageView) helper.getView(R.id.iv_flow_img), item.getImgUrl(), R.drawable.pic_default);
        helper.setText(R.id.tv_flow_title, item.getTitle())
                .setText(R.id.tv_flow_category, item.getCategory())
                .setText(R.id.tv_flow_read_count, item.getReadCount() + "阅读");
    }
}
