/*
 * Connects CameraActivity2's fields to views found in the given root by id, and gives each of the
 * seven clickable views a debouncing listener that forwards to onViewClicked. Each required lookup
 * throws, naming the field, if the view is missing or of the wrong type. unbind undoes this by
 * nulling the activity's view fields and detaching every listener, and may run only once.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.view.LevelView;
import com.lorlero.partnerhomework.view.camera2.CameraView;

public class CameraActivity2_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks the bindings as already cleared.
   */
  private CameraActivity2 target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener.
   */
  private View viewTakePhotoButton;

  private View viewIvLight;

  private View viewIvBack;

  private View viewIvTakeCancel;

  private View viewIvTakeOk;

  private View viewTvTakeAnswerOk;

  /**
   * tv_take_hint_next has no field in the activity, so this is the only reference used to detach
   * its listener.
   */
  private View viewTvTakeHintNext;

  /**
   * Must run on the UI thread, since it sets click listeners on views.
   */
  @UiThread
  public CameraActivity2_ViewBinding(final CameraActivity2 target, View source) {
    this.target = target;

    View view;
    // The camera view is bound without a listener.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.take_photo_button, "field 'takePhotoButton' and method 'onViewClicked'");
    target.takePhotoButton = Utils.castView(view, R.id.take_photo_button, "field 'takePhotoButton'", ImageView.class);
    viewTakePhotoButton = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, which keeps a double tap from firing onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.displayImageView = Utils.findRequiredViewAsType(source, R.id.display_image_view, "field 'displayImageView'", ImageView.class);
    target.clTakeHint = Utils.findRequiredViewAsType(source, R.id.cl_take_hint, "field 'clTakeHint'", ConstraintLayout.class);
    target.clTakeContent = Utils.findRequiredViewAsType(source, R.id.cl_take_content, "field 'clTakeContent'", ConstraintLayout.class);
    target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_title, "field 'tvHintTitle'", TextView.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
    target.ivHintImg = Utils.findRequiredViewAsType(source, R.id.iv_hint_img, "field 'ivHintImg'", ImageView.class);
    // The level view is bound only as a field; the activity sets its centre listener itself in
    // initView.
    target.lvHint = Utils.findRequiredViewAsType(source, R.id.lv_hint, "field 'lvHint'", LevelView.class);
    target.tvCanTakeHint = Utils.findRequiredViewAsType(source, R.id.tv_can_take_hint, "field 'tvCanTakeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'ivLight' and method 'onViewClicked'");
    target.ivLight = Utils.castView(view, R.id.iv_light, "field 'ivLight'", ImageView.class);
    viewIvLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_cancel, "field 'ivTakeCancel' and method 'onViewClicked'");
    target.ivTakeCancel = Utils.castView(view, R.id.iv_take_cancel, "field 'ivTakeCancel'", ImageView.class);
    viewIvTakeCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_ok, "field 'ivTakeOk' and method 'onViewClicked'");
    target.ivTakeOk = Utils.castView(view, R.id.iv_take_ok, "field 'ivTakeOk'", ImageView.class);
    viewIvTakeOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The group and the strip get no listeners here; the strip's item clicks are set on its
    // adapter in initView.
    target.groupEmbellish = Utils.findRequiredViewAsType(source, R.id.group_embellish, "field 'groupEmbellish'", Group.class);
    target.rvTakeCapture = Utils.findRequiredViewAsType(source, R.id.rv_take_capture, "field 'rvTakeCapture'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_take_answer_ok, "field 'tvTakeAnswerOk' and method 'onViewClicked'");
    target.tvTakeAnswerOk = Utils.castView(view, R.id.tv_take_answer_ok, "field 'tvTakeAnswerOk'", TextView.class);
    viewTvTakeAnswerOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for the method, so the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_take_hint_next, "method 'onViewClicked'");
    viewTvTakeHintNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws, because target was nulled by the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that reads a view field gets null.
    target.cameraView = null;
    target.takePhotoButton = null;
    target.displayImageView = null;
    target.clTakeHint = null;
    target.clTakeContent = null;
    target.tvHintTitle = null;
    target.tvHintContent = null;
    target.ivHintImg = null;
    target.lvHint = null;
    target.tvCanTakeHint = null;
    target.ivLight = null;
    target.ivBack = null;
    target.ivTakeCancel = null;
    target.ivTakeOk = null;
    target.groupEmbellish = null;
    target.rvTakeCapture = null;
    target.tvTakeAnswerOk = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    viewTakePhotoButton.setOnClickListener(null);
    viewTakePhotoButton = null;
    viewIvLight.setOnClickListener(null);
    viewIvLight = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvTakeCancel.setOnClickListener(null);
    viewIvTakeCancel = null;
    viewIvTakeOk.setOnClickListener(null);
    viewIvTakeOk = null;
    viewTvTakeAnswerOk.setOnClickListener(null);
    viewTvTakeAnswerOk = null;
    viewTvTakeHintNext.setOnClickListener(null);
    viewTvTakeHintNext = null;
  }
}
