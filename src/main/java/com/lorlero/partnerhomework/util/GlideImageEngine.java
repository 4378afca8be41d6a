/*
 * Adapts Glide to the image-loading interface that the Matisse picker calls, so that each request
 * becomes one Glide load into an ImageView. Every method builds its RequestOptions first. It then
 * creates a typed RequestBuilder from Glide.with(context), sets the uri, applies the options and
 * calls into, which starts the load tied to that context's lifecycle.
 */
package com.lorlero.partnerhomework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片加载
 */
public class GlideImageEngine implements ImageEngine {

    /**
     * a decodes uri as a Drawable scaled to resizeX by resizeY, with HIGH priority so that Glide
     * schedules it ahead of normal-priority requests.
     */
    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(uri);

        requestBuilder
                .apply(options)
                .into(imageView);
    }

    /**
     * b forces GIF decoding through asGif, with the same size and priority as a, so the ImageView
     * receives a GifDrawable.
     */
    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);

        RequestBuilder<GifDrawable> requestBuilder = Glide.with(context)
                .asGif();

        requestBuilder.load(uri);

        requestBuilder
                .apply(options)
                .into(imageView);

    }

    /**
     * c loads a square bitmap of resize by resize pixels, center-cropped to fill that square, and
     * shows placeholder until the bitmap is ready.
     */
    @Override
    public void c(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .centerCrop()
                .placeholder(placeholder);

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap();

        requestBuilder.load(uri);

        requestBuilder
                .apply(options)
                .into(imageView);
    }

    /**
     * d matches c except that no centerCrop is requested.
     */
    @Override
    public void d(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder);

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap();

        requestBuilder.load(uri);

        requestBuilder
                .apply(options)
                .into(imageView);
    }
}
