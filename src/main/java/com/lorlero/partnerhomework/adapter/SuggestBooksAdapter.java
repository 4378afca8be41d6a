/*
 * Shows a list of BookInfo rows, where each row holds either a book or one of two kinds of
 * prebuilt ad view. convert checks the item: an express ad object is bound into
 * express_ad_container with click, show, render and dislike callbacks, and a ready ad view is
 * rendered into the same container. Any other item shows a cover and title. An optional
 * NativeResponse, set from outside, receives the click and impression records made by the express
 * ad callbacks.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.BookInfo;
import com.lorlero.partnerhomework.util.AdEventReporter;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;

import java.util.ArrayList;

public class SuggestBooksAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    private Activity activity;
    /**
     * May stay null; the ad callbacks check it before recording anything.
     */
    private NativeResponse nativeResponse;

    public SuggestBooksAdapter(Activity activity) {
        // Starts with an empty list; rows are added later through the base adapter's data methods.
        super(R.layout.suggest_book_cell, new ArrayList<>());
        this.activity = activity;
    }

    /**
     * position is captured when the row is bound, and the dislike callback uses it later.
     */
    private void bindExpressAd(BaseViewHolder helper, TTNativeExpressAd ttNativeExpressAd, int position){
        FrameLayout expressAdContainer = helper.getView(R.id.express_ad_container);
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                if(nativeResponse != null){
                    // The click is recorded on the whole row view, not only on the ad view.
                    nativeResponse.recordClick(helper.itemView);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                // Each show event is reported first, then the impression is recorded.
                AdEventReporter.reportEvent(AdEventReporter.EventType.sl, "1", AdEventReporter.AdSourceType.toutiao);
                if(nativeResponse != null) {
                    nativeResponse.recordImpression(helper.itemView);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // An Android view can have only one parent, so the rendered view is taken out of
                // any earlier container before it is added here. That removes all of the old
                // container's children.
                if(view.getParent()!=null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                expressAdContainer.removeAllViews();
                expressAdContainer.addView(view);
            }
        });

        //dislike设置
        ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int which, String value, boolean enforce) {
                expressAdContainer.removeAllViews();
                expressAdContainer.setVisibility(View.GONE);
                // Removes the ad row at the position captured at bind time. notifyItemRemoved is
                // followed by a full refresh so later rows rebind with their new positions.
                getData().remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
        // Applies the same detach-then-add step to the ad's view at bind time, so a recycled row
        // can show an ad that was attached somewhere else.
        if (ttNativeExpressAd.getExpressAdView().getParent() != null) {
            ((ViewGroup) ttNativeExpressAd.getExpressAdView().getParent()).removeAllViews();
        }
        expressAdContainer.removeAllViews();
        expressAdContainer.addView(ttNativeExpressAd.getExpressAdView());
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        if(item.getTtNativeExpressAd() != null){
            helper.setVisible(R.id.express_ad_container, true);
            helper.setGone(R.id.book_cell, true);
            helper.setGone(R.id.book_name, true);
            helper.setGone(R.id.mask, true);
            helper.setGone(R.id.book_cover, true);
            // getItemPosition looks up the item's current index in the data.
            bindExpressAd(helper, item.getTtNativeExpressAd(), getItemPosition(item));
        }else if (item.getAdView() != null) {
            FrameLayout rootView = (FrameLayout) helper.getView(R.id.express_ad_container);
            helper.setVisible(R.id.express_ad_container, true);
            // Clears whatever a recycled row held in the container before adding this row's ad
            // view.
            rootView.removeAllViews();
            helper.setVisible(R.id.container_ad, true);
            helper.setVisible(R.id.ad_view, false);
            NativeExpressADView adView = item.getAdView();
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            rootView.addView(adView);
            // render is called only after the view is attached to the container.
            adView.render();
        } else {
            // For a book row, the ad container is hidden and the book views are shown. The cover
            // loads with a default image as placeholder, and the mask is hidden.
            helper.setGone(R.id.express_ad_container, true);
            helper.setGone(R.id.book_cell, false);
            helper.setGone(R.id.book_name, false);
            helper.setGone(R.id.book_cover, false);
            ImageManager.bindImageDefult((ImageView) helper.getView(R.id.book_cover), item.getCoverURL(), R.drawable.img_book_default_cover);
            helper.setVisible(R.id.mask, false);
            helper.setText(R.id.book_name, item.getTitle());
        }
    }

    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }
}
