/*
 * Requests one native express ad for the stored position id and relays the outcome to an optional
 * listener. loadAd builds the SDK request with this object as its callback target, so the SDK
 * reports back through the overridden methods here. Only a successful load and a no-ad error are
 * forwarded to the AdLoadListener; the render, exposure, click, close and leave-application events
 * are only logged.
 */
package com.lorlero.partnerhomework.wxapi;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class QqAdHelper implements NativeExpressAD.NativeExpressADListener{
    private String posId;
    /**
     * Stays null until setListener is called; while it is null, results are only logged and then
     * dropped.
     */
    public AdLoadListener listener=null;
    public QqAdHelper(String appId,String posId){
        this.posId=posId;
    }
    public void loadAd(Activity ctx){
        // A new NativeExpressAD is built on each call, sized to full width with automatic height,
        // and this helper is passed in as its listener.
        NativeExpressAD adManager = new NativeExpressAD(ctx, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), posId, this);
        // The argument 1 asks the SDK for a single ad.
        adManager.loadAD(1);
    }
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("QQAdHelper", "onADLoaded: "+list.size());
        if(listener!=null){
            listener.onADLoaded(list);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("QQAdHelper", "onRenderFail: ");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("QQAdHelper", "onRenderSuccess: ");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("QQAdHelper", "onADExposure: ");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("QQAdHelper", "onADClicked: ");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("QQAdHelper", "onADClosed: ");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("QQAdHelper", "onADLeftApplication: ");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("QQAdHelper", "onNoAD: "+adError.getErrorMsg()+"code"+adError.getErrorCode());
        // An AdError is forwarded only when a listener is set; otherwise the failure is only
        // logged.
        if(listener!=null){
            listener.onError(adError);
        }
    }
    /**
     * Callers implement this to receive either the loaded ad views or the load error.
     */
    public interface AdLoadListener{
        public void onADLoaded(List<NativeExpressADView> list);
        public void onError(AdError adError);
    }
}
