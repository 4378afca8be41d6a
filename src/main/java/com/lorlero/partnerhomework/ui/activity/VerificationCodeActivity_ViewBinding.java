/*
 * Connects VerificationCodeActivity's annotated fields and click handler to its views. The
 * constructor assigns the code input and both text views, and gives the resend text, submit and
 * close views a debouncing listener that forwards to onViewClicked. unbind clears the fields,
 * detaches those listeners and may run only once.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View viewTvAgainSend;

  private View viewIvSubmit;

  private View viewIvClose;

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    // tv_again_send is both a field and a click target, so it is looked up once, cast for the
    // field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_again_send, "field 'tvAgainSend' and method 'onViewClicked'");
    target.tvAgainSend = Utils.castView(view, R.id.tv_again_send, "field 'tvAgainSend'", TextView.class);
    viewTvAgainSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_submit, "method 'onViewClicked'");
    viewIvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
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
    VerificationCodeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputCode = null;
    target.tvTimer = null;
    target.tvAgainSend = null;

    // Detaching the listeners keeps taps from reaching the released activity.
    viewTvAgainSend.setOnClickListener(null);
    viewTvAgainSend = null;
    viewIvSubmit.setOnClickListener(null);
    viewIvSubmit = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
