/*
 * Attaches ScanActivity to its layout. The scanner and title views go into the activity's fields,
 * and the torch and album buttons forward clicks to onViewClicked along with the clicked view.
 * unbind clears both fields and both listeners, and a second call throws IllegalStateException.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lorlero.partnerhomework.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View torchView;

  private View albumView;

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups, so a layout missing zxingview or tv_title fails while binding
    // rather than later in onStart.
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_open_torch, "method 'onViewClicked'");
    torchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_album, "method 'onViewClicked'");
    albumView = view;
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
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZXingView = null;
    target.tvTitle = null;

    // torchView and albumView are kept only so that their listeners can be removed here.
    torchView.setOnClickListener(null);
    torchView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
