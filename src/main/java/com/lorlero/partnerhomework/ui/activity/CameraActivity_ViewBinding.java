/*
 * Binds CameraActivity's jCameraView field to the view with id jCameraView in the given root,
 * throwing if it is missing or of another type. unbind clears that field, and a second call throws
 * IllegalStateException.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.view.camera.JCameraView;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    target.jCameraView = Utils.findRequiredViewAsType(source, R.id.jCameraView, "field 'jCameraView'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jCameraView = null;
  }
}
