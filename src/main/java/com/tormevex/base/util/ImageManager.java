package com.tormevex.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Loads images into views through Glide; a string is an http(s) URL or a local file path. */
public class ImageManager {
    public static void bindImage(ImageView view, String urlOrPath) {
        Glide.with(view).load(urlOrPath).into(view);
    }

    public static void bindImage(ImageView view, int resId, Context context) {
        Glide.with(context).load(resId).into(view);
    }

    /** defRes shows while loading, and stays on an empty URL or a failure. */
    public static void bindImageDefult(ImageView view, String url, int defRes) {
        Glide.with(view).load(url).placeholder(defRes).error(defRes).fallback(defRes).into(view);
    }

    /** Centre-cropped, with corners rounded by radius dp. */
    public static void bindCircleCenterCropImage(ImageView view, String url, int radius) {
        int px = Math.max(1, DensityUtil.dip2px(view.getContext(), radius));
        Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(px)).into(view);
    }
}
