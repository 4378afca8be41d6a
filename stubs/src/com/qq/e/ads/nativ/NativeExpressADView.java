// Stand-in for the GDT ad SDK's NativeExpressADView (com.qq.e, not served): a plain ad view that reports render,
// exposure, click and close to the load's listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.pi.AdData;

import standin.PlainAdView;

public class NativeExpressADView extends PlainAdView {
    /** The bound data, under the field name the app reads by reflection. */
    private final AdData f;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, float aspect, String adId, NativeExpressAD.NativeExpressADListener listener) {
        super(context, aspect, "×");
        this.listener = listener;
        f = new AdData(adId, "广告", "广告 " + adId, imageUrl(context));
        on(() -> {
            if (this.listener != null) this.listener.onADExposure(this);
        }, () -> {
            if (this.listener != null) this.listener.onADClicked(this);
        }, () -> {
            if (this.listener != null) this.listener.onADClosed(this);
        });
    }

    public void render() {
        MAIN.post(() -> {
            if (listener != null) listener.onRenderSuccess(this);
        });
    }

    public AdData getBoundData() {
        return f;
    }

    /** Detaches the view; it reports nothing more. */
    public void destroy() {
        listener = null;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
