// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): base of an app-drawn dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTTDislikeListViewIds is never read here, so the listed views are not filled with
        // dislike reasons as the SDK does.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) setContentView(getLayoutId());
        else setContentView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null), params);
    }

    public abstract int getLayoutId();

    public abstract int[] getTTDislikeListViewIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();
}
