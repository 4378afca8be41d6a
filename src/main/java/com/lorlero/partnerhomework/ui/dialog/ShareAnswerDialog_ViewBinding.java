/*
 * Generated Butter Knife binding that wires the five buttons of ShareAnswerDialog to its
 * onViewClicked method: WeChat timeline, WeChat chat, QQ, Qzone and cancel. onViewClicked picks
 * the action by view id. Each view is stored so that unbind can clear its listener and drop the
 * reference. unbind refuses to run a second time.
 */
package com.lorlero.partnerhomework.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevex.comment.R;

public class ShareAnswerDialog_ViewBinding implements Unbinder {
    private ShareAnswerDialog target;

    /**
     * These references are held only for unbind; the dialog declares no fields for these views.
     */
    private View viewWechatTimeline;
    private View viewWechatSession;
    private View viewQq;
    private View viewQzone;
    private View viewCancel;

    @UiThread
    public ShareAnswerDialog_ViewBinding(final ShareAnswerDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if dialog_share_answer lacks this id, so the layout must contain
        // all five views. The quoted string names the bound method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_wechat_timeline, "method 'onViewClicked'");
        viewWechatTimeline = view;
        // The debouncing listener ignores clicks until the main thread has handled the current
        // one, so a single quick double tap cannot start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat_session, "method 'onViewClicked'");
        viewWechatSession = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
        viewQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qzone, "method 'onViewClicked'");
        viewQzone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checking and clearing target first means a repeated call stops here, before the
        // already-null view fields would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewWechatTimeline.setOnClickListener(null);
        viewWechatTimeline = null;
        viewWechatSession.setOnClickListener(null);
        viewWechatSession = null;
        viewQq.setOnClickListener(null);
        viewQq = null;
        viewQzone.setOnClickListener(null);
        viewQzone = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
