package com.lorlero.partnerhomework.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ProgressColors {
    @ColorInt
    public static int progressColor(int minuteProgress) {
        int pro = minuteProgress;
        if (minuteProgress < 10)
            pro = 10;
        else if (minuteProgress > 80)
            pro = 80;
        float f = pro / 80F;
        return Color.argb((int)(f * 180), (int)(200 - 190F * f), (int)(180 - 170F * f), (int)(60 - 60F * f));
    }
}
