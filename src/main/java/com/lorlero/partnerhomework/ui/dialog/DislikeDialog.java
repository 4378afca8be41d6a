/*
 * Provides a custom dislike dialog for TT ads, with its own layout of three reason rows plus a
 * container where the SDK places its dislike list. A tap on any row is passed to the caller's
 * listener, and then the dialog closes.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorlero.partnerhomework.R;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

public class DislikeDialog extends TTDislikeDialogAbstract implements View.OnClickListener {

    private View.OnClickListener itemClickListener;

    public DislikeDialog(@NonNull Context context, View.OnClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The caller's listener runs before dismiss. The dialog still closes when no listener was
        // given.
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
        this.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three rows are the only views this class listens to.
        findViewById(R.id.rl_dislike_one).setOnClickListener(this);
        findViewById(R.id.rl_dislike_two).setOnClickListener(this);
        findViewById(R.id.rl_dislike_three).setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dislike;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // The SDK receives this container id as the place for its own dislike list.
        return new int[]{R.id.layoutAdsdkDislike};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
}
