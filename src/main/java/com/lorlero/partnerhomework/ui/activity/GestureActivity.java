/*
 * Gesture-lock screen that verifies, sets or changes a gesture, according to the "type" extra,
 * which defaults to 3. Each completed drawing is routed by mode and step to the presenter, which
 * checks the drawing, stores it as pending or compares it with the pending one. The presenter
 * answers through the GestureView callbacks, which move step back or forward and update the
 * prompt. A successful verify in mode 1 returns RESULT_OK with "lock" true, and a saved gesture
 * finishes the screen 500 ms later. GesturePainter supplies the point drawing.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.GestureView;
import com.lorlero.partnerhomework.presenter.GesturePresenter;
import com.lorlero.partnerhomework.util.Navigator;
import com.tormevex.base.util.ToastUtils;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.a.a_2;

public class GestureActivity extends BaseActivity implements GestureView {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.tv_forget_gesture)
    TextView tvForgetGesture;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.view_gesture_lock)
    GestureLockView viewGestureLock;

    /**
     * 模式：1 验证手势，2 设置手势，3 修改手势
     */
    private int mode;

    /**
     * 在修改手势的时候需要三步，第一步是输入旧手势，第二步是输入新手势，确认
     */
    private int step = 1;

    /**
     * Bound to the main looper in initView, so the delayed prompt resets and finish run on the UI
     * thread.
     */
    private Handler handler;
    private GesturePresenter presenter = new GesturePresenter();

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initView() {
        handler = new Handler(getMainLooper());
        tvNavigationTitle.setText(getResources().getString(R.string.gesture_title));
        viewGestureLock.setPainter(new GesturePainter());
        // A missing extra gives mode 3, so the old gesture is asked for first.
        mode = getIntent().getIntExtra("type", 3);
        switch (mode) {
            case 2:
                tvForgetGesture.setVisibility(View.GONE);
                tvRemind.setText(getResources().getString(R.string.gesture_draw));
                break;
            case 1:
                tvForgetGesture.setVisibility(View.VISIBLE);
                tvRemind.setText(getResources().getString(R.string.gesture_draw));
                break;
            case 3:
                tvForgetGesture.setVisibility(View.GONE);
                tvRemind.setText(getResources().getString(R.string.gesture_draw_old));
                break;
        }
        viewGestureLock.setGestureLockListener(new a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b(String password) {

            }

            @Override
            public void onComplete(String password) {
                // An empty drawing is ignored and does not move step.
                if (TextUtils.isEmpty(password)) return;
                switch (mode) {
                    case 2:
                        // Setting a gesture takes two drawings. The first is held as pending and
                        // step becomes 2; the second is compared with it, and the result arrives
                        // in onGestureMismatch or onGestureSaved.
                        if (step == 1) {
                            presenter.setPendingGesture(password);
                            tvRemind.setText(getResources().getString(R.string.gesture_draw_again));
                            viewGestureLock.f();
                            step = 2;
                        } else if (step == 2) {
                            presenter.verifyGesture(password);
                        }
                        break;
                    case 1:
                        presenter.checkGesture(password);
                        break;
                    case 3:
                        if (step == 1) {
                            // step is advanced before the check, so if onGestureError resets it to
                            // 1 during the call, that reset is not overwritten afterwards.
                            step = 2;
                            presenter.checkGesture(password);
                        } else if (step == 2) {
                            // The old gesture has passed, so this drawing becomes the pending new
                            // gesture and step 3 waits for the confirming drawing.
                            presenter.setPendingGesture(password);
                            tvRemind.setText(getResources().getString(R.string.gesture_draw));
                            viewGestureLock.f();
                            step = 3;
                        } else if (step == 3) {
                            presenter.verifyGesture(password);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 手势点的绘制样式
     */
    private class GesturePainter extends com.wangnan.library.c.b_2 {
        @Override
        public void f(com.wangnan.library.b.a_2 pointInfo, Canvas canvas, Paint paint) {
            // Fills the point's circle with whatever colour the paint already has; pointInfo a, b
            // and c are passed as the centre x, centre y and radius.
            paint.setStyle(Paint.Style.FILL);
            //keep the paint's current color
            canvas.drawCircle(pointInfo.a, pointInfo.b, pointInfo.c, paint);
        }

        @Override
        public void h(com.wangnan.library.b.a_2 pointInfo, Canvas canvas, Paint paint) {
            //it's a yellow dot with a darker center
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFD966);
            canvas.drawCircle(pointInfo.a, pointInfo.b, pointInfo.c, paint);
            paint.setColor(0xFFFFBF00);
            // The inner circle uses radius c / 2.5; for example, c = 30 gives 12, drawn in the
            // darker shade over the lighter one.
            canvas.drawCircle(pointInfo.a, pointInfo.b, pointInfo.c / 2.5f, paint);
        }

        @Override
        public void c(com.wangnan.library.b.a_2 pointInfo, Canvas canvas, Paint paint) {
            //it's red dot
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFF7878);
            canvas.drawCircle(pointInfo.a, pointInfo.b, pointInfo.c, paint);
            paint.setColor(0xFFFF3C3C);
            // Same two-circle layout as above: the inner radius is c / 2.5.
            canvas.drawCircle(pointInfo.a, pointInfo.b, pointInfo.c / 2.5f, paint);
        }
    }

    /**
     * If the second drawing does not match the first
     */
    @Override
    public void onGestureMismatch() {
        // A mismatch sends setting back to its first step and changing back to the
        // new-gesture step, so the old gesture is not asked for again. Mode 1 does not use step.
        step = mode == 2 ? 1 : 2;
        viewGestureLock.p(500);
        tvRemind.setText(getResources().getString(R.string.gesture_mismatch));
        // Only the text changes here, so no colour needs restoring; the draw prompt returns after
        // 500 ms.
        handler.postDelayed(() -> resetRemind(), 500);
    }

    private void resetRemind() {
        tvRemind.setText(getResources().getString(R.string.gesture_draw));
    }

    /**
     * if verify fail
     */
    @Override
    public void onGestureError() {
        // Any failed check restarts at step 1, so in mode 3 the old gesture is asked for again.
        step = 1;
        viewGestureLock.p(500);
        tvRemind.setText(getResources().getString(R.string.gesture_error));
        // The red text colour is reset in showWrongGestureRemind after 500 ms.
        tvRemind.setTextColor(0xFFFF3C3C);
        handler.postDelayed(() -> showWrongGestureRemind(), 500);
    }

    /**
     * 显示错误的手势提示
     */
    private void showWrongGestureRemind() {
        // The delayed callback may fire after the screen has started finishing, so it then does
        // nothing.
        if (isFinishing()) return;
        tvRemind.setTextColor(0xFF727272);
        tvRemind.setText(getResources().getString(
                mode == 1 ? R.string.gesture_draw : R.string.gesture_draw_old));
    }

    /**
     * if verify ok
     */
    @Override
    public void onVerifySucceeded() {
        // Mode 2 has no branch here; in mode 3 this follows the old-gesture check, and step is
        // already 2, so the next drawing becomes the new gesture.
        if (mode == 1) {
            ToastUtils.show("\u89e3\u9501\u6210\u529f");
            returnUnlockResult();
        } else if (mode == 3) {
            viewGestureLock.f();
            tvRemind.setText(getResources().getString(R.string.gesture_draw));
        }
    }

    private void returnUnlockResult() {
        Intent intent = new Intent();
        intent.putExtra("lock", true);
        // The caller receives RESULT_OK with the "lock" extra set to true.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * once the new gesture is saved
     */
    @Override
    public void onGestureSaved() {
        if (mode == 3) {
            ToastUtils.show(getResources().getString(R.string.gesture_changed));
        } else if (mode == 2) {
            ToastUtils.show(getResources().getString(R.string.gesture_set));
        }
        // The screen closes 500 ms after the toast through the main-looper handler; step is not
        // reset because the activity ends.
        handler.postDelayed(() -> finishAfterDelay(), 500);
    }

    private void finishAfterDelay() {
        finish();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_forget_gesture)
    public void onViewClicked(View view) {
        // The link is shown only in mode 1 and opens account settings without finishing this
        // screen.
        Navigator.openAccountSet(this);
    }
}
