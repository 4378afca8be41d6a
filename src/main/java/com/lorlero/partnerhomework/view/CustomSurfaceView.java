/*
 * Animates a SurfaceView with a background render thread. Roughly every 16 ms the thread locks the
 * surface canvas, calls drawFrame with the milliseconds since that thread started, and posts the
 * frame. surfaceCreated paints the surface white, each surfaceChanged retires the previous thread
 * and starts a new one, and surfaceDestroyed tells it to exit. Pause, resume and drawing are flags
 * on the current thread, set under one static lock that the thread also holds while drawing. A new
 * thread starts with drawing off, so startDrawing must be called again after each surface change.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

/**
 * extend the surfaceview, can implement the animation
 */
public abstract class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so all instances and their render threads share this one monitor; notifyAll wakes
     * paused threads of every view, and each re-checks its own paused flag.
     */
    private static final Object LOCK = new Object();

    private SurfaceHolder holder;

    private RenderThread renderThread;

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initCallback();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCallback();
    }

    private void initCallback() {
        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Runs on the render thread while LOCK is held, with a locked canvas and elapsed milliseconds;
     * subclasses override it to paint one frame.
     */
    public void drawFrame(Canvas canvas, long time) {

    }

    public void pauseRendering() {
        synchronized (LOCK) {
            if (renderThread != null) {
                renderThread.paused = true;
            }
        }
    }

    public void resumeRendering() {
        synchronized (LOCK) {
            if (renderThread != null) {
                renderThread.paused = false;
                // Notify so that the render thread can wake up
                LOCK.notifyAll();
            }
        }
    }

    /**
     * Unregistering this view as well means no later surface callbacks reach it.
     */
    public void releaseSurface() {
        if (getHolder() != null && getHolder().getSurface() != null) {
            getHolder().getSurface().release();
            getHolder().removeCallback(this);
        }
    }

    public void startDrawing() {
        // Needs a render thread, which exists only after the first surfaceChanged; the flag is
        // read on the thread's next pass.
        renderThread.setDrawing(true);
    }

    public void stopDrawing() {
        renderThread.setDrawing(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // When the surface changes, start the rendering thread
        synchronized (LOCK) {
            if (renderThread != null) {
                // Clearing paused with exited lets a thread blocked in LOCK.wait() leave its wait
                // loop and then see exited, so the old thread ends.
                renderThread.exited = true;
                renderThread.paused = false;
                LOCK.notifyAll();
            }
        }
        // The new thread starts with drawing off, whatever the old one had.
        renderThread = new RenderThread(this);
        renderThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Draw the background color
        final Canvas canvas = holder.lockCanvas();
        canvas.drawColor(Color.WHITE);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (LOCK) {
            // Same shutdown as in surfaceChanged; turning drawing off also stops the thread from
            // drawing a frame in the pass it runs right after leaving its wait.
            renderThread.exited = true;
            renderThread.paused = false;
            renderThread.setDrawing(false);
            LOCK.notifyAll();
        }
    }

    private static class RenderThread extends Thread {

        public boolean exited = false;

        public boolean paused = false;

        private boolean drawing = false;

        /**
         * Weak, so a running thread does not keep a discarded view alive; once cleared, the next
         * pass turns drawing off.
         */
        private WeakReference<CustomSurfaceView> viewRef;

        public RenderThread(CustomSurfaceView view) {
            viewRef = new WeakReference<CustomSurfaceView>(view);
        }

        private CustomSurfaceView getView() {
            return viewRef.get();
        }

        private SurfaceHolder getSurfaceHolder() {
            if (getView() != null) {
                return getView().getHolder();
            }
            return null;
        }

        public void setDrawing(boolean drawing) {
            this.drawing = drawing;
        }

        @Override
        public void run() {
            // Frame times restart at zero after every surface change, because each change starts a
            // new thread.
            long beginTime = System.currentTimeMillis();
            while (!exited) {
                synchronized (LOCK) {
                    // A paused thread stays in this loop until paused is cleared by
                    // resumeRendering, a surface change or surface destruction.
                    while (paused) {
                        try {
                            LOCK.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (drawing) {
                        if (getSurfaceHolder() != null) {
                            final Canvas canvas = getSurfaceHolder().lockCanvas();
                            // Draw onto the canvas
                            getView().drawFrame(canvas, System.currentTimeMillis() - beginTime);
                            // Unlock the canvas to complete
                            getSurfaceHolder().unlockCanvasAndPost(canvas);
                        } else {
                            drawing = false;
                        }
                    }
                }
                // The sleep is outside LOCK, so pause, resume and destroy calls from the UI thread
                // are not held up by it; exited is checked only after it.
                try {
                    // Sleep to throttle the thread
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
