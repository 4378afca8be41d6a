/*
 * Callbacks for taking a photo, choosing an image, or cancelling the choice.
 */
package com.tormevex.publish.view;

public interface ImageSelectorActionListener {
    void onPhotoTake();

    void onImageSelect();

    void onImageCancel();
}
