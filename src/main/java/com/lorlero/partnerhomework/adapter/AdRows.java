package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorlero.partnerhomework.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;

/**
 * Puts the ad of a list row into the row's ad container: a Toutiao express ad, a Guangdiantong
 * express view or a house ad (self-rendered). Shows and clicks of the Toutiao ad are also recorded
 * on the house response that brought it, when there is one.
 */
final class AdRows {
    private AdRows() {
    }

    /** Returns false when the row carries no ad. onClose runs when the user dismisses the ad. */
    static boolean bind(Activity activity, FrameLayout container, NativeResponse house, TTNativeExpressAd tt,
                        NativeExpressADView gdt, NativeResponse self, Runnable onClose, Runnable onRenderFail) {
        container.removeAllViews();
        if (tt != null) {
            tt.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (house != null) house.recordClick(container);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (house != null) house.recordImpression(container);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (onRenderFail != null) onRenderFail.run();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    attach(container, view);
                }
            });
            tt.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int which, String value, boolean enforce) {
                    container.removeAllViews();
                    onClose.run();
                }

                @Override
                public void onCancel() {
                }
            });
            attach(container, tt.getExpressAdView());
        } else if (gdt != null) {
            attach(container, gdt);
            gdt.render();
        } else if (self != null) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_self_ad, container, false);
            ((TextView) view.findViewById(R.id.tv_ad_title)).setText(self.getTitle());
            ImageManager.bindImageDefult((ImageView) view.findViewById(R.id.iv_ad_image), self.getMainImageUrl(), R.drawable.new_ad);
            view.setOnClickListener(v -> {
                self.recordClick(v);
                self.handleClick(v);
            });
            container.addView(view);
            self.recordImpression(view);
        } else {
            return false;
        }
        // Taps on the ad stay in the ad and never reach the row's item click.
        container.setClickable(true);
        return true;
    }

    /** An ad view can have one parent only; a recycled row may still hold it. */
    private static void attach(FrameLayout container, View adView) {
        if (adView == null) return;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }
}
