package com.lorlero.partnerhomework.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks pages as they leave the centre: full size at position 0, minScale one page away or
 * further, linear in between.
 */
public class ZoomOutPagerTransformer implements ViewPager.PageTransformer {
    private final float minScale;

    public ZoomOutPagerTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = Math.max(minScale, 1 - Math.abs(position) * (1 - minScale));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
