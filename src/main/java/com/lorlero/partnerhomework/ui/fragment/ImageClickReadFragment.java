/*
 * Shows one page image with tappable regions, each tied to one reading line. In onCreateView the
 * page's lines become an anchor map keyed by line id and are handed to AnchorImageView along with
 * optional scores; the image loads through Glide only after the container has been measured. Taps
 * either select a line and report it to the static ImageClickReadTabActivity instance, or toggle a
 * numbered mark that onDrawAnchor paints. currentLine is shared by creation, visibility changes,
 * taps and selectLine, so the highlighted anchor and the activity's line stay in step.
 */
package com.lorlero.partnerhomework.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.DianDuLine;
import com.lorlero.partnerhomework.bean.DianDuPage;
import com.lorlero.partnerhomework.util.LineMapBuilder;
import com.lorlero.partnerhomework.ui.activity.ImageClickReadTabActivity;
import com.lorlero.partnerhomework.view.anchor.AnchorImageView;
import com.lorlero.partnerhomework.view.anchor.Anchor;
import com.lorlero.partnerhomework.view.anchor.AnchorMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own anchor click and anchor draw listener, so every tap and every per-anchor draw
 * pass lands in this fragment.
 */
public class ImageClickReadFragment extends Fragment implements AnchorImageView.OnAnchorClickListener, AnchorImageView.OnDrawAnchorListener {

    private AnchorImageView imageView;
    private RelativeLayout container;
    private DianDuPage page;
    /**
     * Anchors keyed by line id, rebuilt from the page each time the view is created.
     */
    private TreeMap<Integer, Anchor> anchors = new TreeMap<Integer, Anchor>();
    /**
     * Anchors marked in MARK mode, keyed by anchor index; onDrawAnchor draws nothing while this is
     * null or empty.
     */
    TreeMap<Integer, Anchor> markedAnchors;
    /**
     * Lets onResume register this fragment as the activity's current one only on the first resume;
     * later switches go through setUserVisibleHint.
     */
    private boolean firstResume = true;

    /**
     * Chooses what a tap does in onAnchorClick: select a line (CLICK) or toggle a mark (MARK).
     */
    AnchorMode mode = AnchorMode.CLICK;


    /**
     * The page is passed straight to the constructor rather than through arguments, so after
     * re-creation it comes back only from the saved state read in onCreate.
     */
    @SuppressLint("ValidFragment")
    public ImageClickReadFragment(DianDuPage page) {
        this.page = page;
    }

    @SuppressLint("ValidFragment")
    public ImageClickReadFragment(DianDuPage page, Map<Integer, Integer> scores) {
        this.page = page;
        this.scores = scores;
    }

    /**
     * No-argument constructor the framework uses to re-create the fragment; page is then filled in
     * onCreate from saved state.
     */
    public ImageClickReadFragment() {
    }

    /**
     * Score per line id, applied to the image view only when it is non-empty; it is not saved with
     * the instance state.
     */
    private Map<Integer, Integer> scores;

    private DianDuLine currentLine;

    /**
     * Stores the line before telling the activity, so a later visibility change re-selects the
     * same line.
     */
    private void notifyLineSelected(DianDuLine line) {
        currentLine = line;

        if (ImageClickReadTabActivity.instance != null) {
            ImageClickReadTabActivity.instance.showLine(line);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the page written by onSaveInstanceState under the same "page" key.
            page = (DianDuPage) savedInstanceState.getSerializable("page");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_click_read, container, false);
        imageView = view.findViewById(R.id.image_view);

        // Builds the map from the current page; anchors.get(line.getId()) elsewhere depends on
        // this keying.
        anchors = LineMapBuilder.buildLineMap(page);

        imageView.setAnchors(anchors);

        if (scores != null && scores.size() != 0)
            imageView.setScoresMap(scores);

        imageView.setOnAnchorClickListener(this);

        // Asks the view to show clickable anchors.
        imageView.setIShowClickableAnchor(true);

        imageView.setOnDrawAnchorListener(this);

        // Starts on the first line of the page, so a fresh page highlights its first anchor; a
        // page with no lines leaves currentLine null.
        if (page.getLines() != null && page.getLines().size() != 0) {
            DianDuLine firstLine = page.getLines().get(0);
            currentLine = firstLine;
            imageView.setCurrentClickAnchor(anchors.get(firstLine.getId()));
        }

        this.container = view.findViewById(R.id.container);
        // The container has no size until it is laid out, so sizing the image and loading it wait
        // for the first global layout pass.
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Fits the page's own width and height into the measured container before any
                // bitmap arrives.
                imageView.initImageSize(ImageClickReadFragment.this.container.getWidth(),
                        ImageClickReadFragment.this.container.getHeight(),
                        page.getWidth(), page.getHeight());
                loadImage();
                ImageClickReadFragment.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this); // stop when measured
            }
        });

        return view;
    }

    /**
     * Loads the page image as a Bitmap and routes placeholder, error and final bitmap into the
     * anchor view as each stage is reached.
     */
    @SuppressLint("CheckResult")
    private void loadImage() {
        // Returns without loading once the fragment is detached and has no context.
        if (getContext() == null)
            return;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_load_error)
                .error(R.mipmap.ic_load_loading);
        RequestBuilder<Bitmap> builder = Glide
                .with(getContext())
                .asBitmap();
        builder.load(page.getImgUrl());
        builder.apply(options);

        // A plain target rather than into(imageView), so the anchor view keeps the size set by
        // initImageSize.
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                imageView.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once: a fragment already visible on its first resume becomes the activity's current
        // fragment.
        if (firstResume) {
            firstResume = false;
            if (getUserVisibleHint()) {
                if (ImageClickReadTabActivity.instance != null) {
                    ImageClickReadTabActivity.instance.currentFragment = this;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the page so onCreate can restore it after the fragment is re-created.
        outState.putSerializable("page", page);
        super.onSaveInstanceState(outState);
    }


    /**
     * On becoming visible, re-highlights the stored line's anchor, makes this the activity's
     * current fragment, reports the line, then asks the activity to release its controller; a null
     * imageView (view not created yet) skips all of it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (imageView != null && isVisibleToUser) {
            if (anchors != null && anchors.size() != 0)
                imageView.setCurrentClickAnchor(anchors.get(currentLine.getId()));


            if (ImageClickReadTabActivity.instance != null) {
                ImageClickReadTabActivity.instance.currentFragment = this;
                ImageClickReadTabActivity.instance.onLineSelected(currentLine);
            }
        }

        if (imageView != null && isVisibleToUser) {
            if (ImageClickReadTabActivity.instance != null) {
                ImageClickReadTabActivity.instance.releaseController();
            }
        }
    }

    /**
     * Ignores a line whose id has no anchor on this page, leaving currentLine unchanged; unlike a
     * tap, it does not notify the activity.
     */
    public void selectLine(DianDuLine line) {
        Anchor anchor = anchors.get(line.getId());
        if (anchor != null) {
            currentLine = line;
            imageView.setCurrentClickAnchor(anchor);
        }
    }

    /**
     * No effect before the view exists.
     */
    public void setAnchorFocusable(boolean canFocusable) {
        if (imageView != null) {
            imageView.setFocusable(canFocusable);
        }
    }


    /**
     * Adds or replaces one line's score in the view's map, creating the map on first use, then
     * redraws; a repeated lineId overwrites the earlier score.
     */
    public void setScore(int lineId, int score) {
        if (imageView != null) {
            Map<Integer, Integer> sides = imageView.getScoresMap();
            if (sides == null)
                sides = new HashMap<>();
            sides.put(lineId, score);
            imageView.setScoresMap(sides);
            imageView.postInvalidate();
        }
    }


    /**
     * The index and percentage arguments are not used; only the anchor and the current mode
     * matter.
     */
    @Override
    public void onAnchorClick(Anchor anchor, int lineIndexInAnchor, float xPercentInAnchor, float yPercentInAnchor) {

        if (mode.equals(AnchorMode.CLICK)) {
            imageView.setCurrentClickAnchor(anchor);

            DianDuLine selectedLine = anchor.getLine();
            // Passes the tapped anchor's line to the activity and records it as currentLine.
            notifyLineSelected(selectedLine);

        } else if (mode.equals(AnchorMode.MARK)) {

            // toggle the mark on this anchor
            if (markedAnchors.containsKey(anchor.index)) {
                markedAnchors.remove(anchor.index);
            } else {
                markedAnchors.put(anchor.index, anchor);
            }
            // Redraws so onDrawAnchor adds or drops the outline and number badge.
            imageView.postInvalidate();
        }

    }


    /**
     * Created lazily by initPaints on the first draw with marks, then reused.
     */
    private Paint textPaint, circlePaint, strokePaint;

    private int circleRadius;

    /**
     * Vertical shift that centres text on the badge circle, worked out from the text paint's font
     * metrics.
     */
    private float textOffset;

    /**
     * Lazily builds the radius and the three paints, each only once; it needs imageView to exist,
     * since sizes come from its dpToPx.
     */
    public void initPaints() {
        if (circleRadius <= 0) {
            circleRadius = imageView.dpToPx(7);
        }

        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setColor(Color.RED);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);
        }

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(imageView.dpToPx(11));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // top is negative and bottom positive, so with top -30 and bottom 8 the offset is -11,
            // and subtracting it puts the baseline 11 px below the circle centre.
            textOffset = fontMetrics.top / 2 + fontMetrics.bottom / 2;
        }

        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setColor(Color.RED);
        }
    }

    // Outlines a marked anchor and draws its number in a circle above it.
    @Override
    public void onDrawAnchor(Anchor anchor, RectF drawAnchorRectInImageView, Canvas canvas) {
        // Called for every anchor drawn; with no marks it adds nothing.
        if (markedAnchors != null && markedAnchors.size() > 0) {
            initPaints();

            // Scans all marks and draws only for the one that equals the anchor now being drawn.
            for (Integer integer : markedAnchors.keySet()) {

                // only the anchor currently being drawn
                if (!markedAnchors.get(integer).equals(anchor)) {
                    continue;
                }

                // first stroke the corner
                canvas.drawRoundRect(drawAnchorRectInImageView,
                        imageView.cornerRadius,
                        imageView.cornerRadius,
                        strokePaint);

                float cx = drawAnchorRectInImageView.centerX();
                // With a rect from y 100 to 140, centerY 120 and height 40 give cy = 100 - radius,
                // so the circle sits just above the rect and touches its top edge.
                float cy = drawAnchorRectInImageView.centerY() - drawAnchorRectInImageView.height() / 2 - circleRadius;
                canvas.drawCircle(
                        cx,
                        cy,
                        circleRadius,
                        circlePaint
                );

                // The badge shows the anchor's index, the same value used as its key in
                // markedAnchors.
                canvas.drawText(String.valueOf(anchor.index),
                        drawAnchorRectInImageView.centerX(),
                        drawAnchorRectInImageView.centerY() - drawAnchorRectInImageView.height() / 2 - circleRadius - textOffset
                        , textPaint);


            }
        }

    }
}
