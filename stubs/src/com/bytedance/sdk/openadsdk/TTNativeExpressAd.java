// Stand-in for the Pangle/TT ad SDK's express ad (com.bytedance.sdk.openadsdk, not served): a plain ad view that
// reports render, show, click and "not interested".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.PlainAdView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final String DISLIKE_REASON = "不感兴趣";
    private final PlainAdView view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, float aspect) {
        view = new PlainAdView(context, aspect, "×");
        view.on(() -> {
            if (listener != null) listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
        }, () -> {
            if (listener != null) listener.onAdClicked(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
        }, () -> {
            // Tapping × opens no dialog: it calls onShow and at once onSelected with a fixed
            // reason, where the SDK waits for the user's pick.
            if (dislike == null) return;
            dislike.onShow();
            dislike.onSelected(0, DISLIKE_REASON, false);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /** The plain ad plays no video, so there is nothing to interrupt. */
    public void setCanInterruptVideoPlay(boolean can) {
    }

    /** Detaches the view; it reports nothing more. */
    public void destroy() {
        listener = null;
        dislike = null;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public void render() {
        PlainAdView.MAIN.post(() -> {
            if (listener == null) return;
            float density = view.getResources().getDisplayMetrics().density;
            // Reports the view's current size in dp, 0 by 0 before layout, instead of a size the
            // SDK measured by rendering.
            listener.onRenderSuccess(view, view.getWidth() / density, view.getHeight() / density);
        });
    }
}
