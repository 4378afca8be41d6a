// Stand-in for Matisse's image loader interface (com.zhihu.matisse, not served), under the names the app implements.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** loadImage */
    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** loadGifImage */
    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** loadThumbnail */
    void c(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** loadGifThumbnail */
    void d(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
