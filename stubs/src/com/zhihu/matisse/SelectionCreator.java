// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse, not served): starts the system's image picker.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public class SelectionCreator {
    private final Matisse matisse;
    private final String[] mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        mimeTypes = new String[types.size()];
        int i = 0;
        for (MimeType type : types) mimeTypes[i++] = type.type;
    }

    // The system picker draws its own grid: numbering, grid size, orientation, thumbnail scale and
    // the image engine of Matisse's own gallery do not apply to it.

    /** countable */
    public SelectionCreator a(boolean countable) {
        return this;
    }

    /** maxSelectable */
    public SelectionCreator e(int max) {
        maxSelectable = max;
        return this;
    }

    /** gridExpectedSize */
    public SelectionCreator c(int size) {
        return this;
    }

    /** restrictOrientation */
    public SelectionCreator f(int orientation) {
        return this;
    }

    /** thumbnailScale */
    public SelectionCreator g(float scale) {
        return this;
    }

    /** imageEngine */
    public SelectionCreator d(ImageEngine engine) {
        return this;
    }

    /** forResult: the chosen Uris come back to onActivityResult, read with Matisse.obtainResult. */
    public void b(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.maxSelectable = Math.max(maxSelectable, 1);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
