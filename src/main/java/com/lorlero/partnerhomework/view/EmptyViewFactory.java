/*
 * Stacks the given image resource above a centered caption in a vertical LinearLayout that fills
 * its parent, and returns it for the caller to place.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the view a list shows while it is empty: a picture with a line of text under it.
 */
public class EmptyViewFactory {

    public static LinearLayout create(Context context, int imgRes, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Filling the parent lets the centered gravity put the picture and caption in the middle
        // of the whole list area.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(context);
        image.setImageResource(imgRes);
        layout.addView(image);
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the gap above the caption is 24 px at any density.
        label.setPadding(0, 24, 0, 0);
        layout.addView(label);
        return layout;
    }
}
