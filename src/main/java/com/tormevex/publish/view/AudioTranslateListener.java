package com.tormevex.publish.view;

/**
 * Gets the transcript of the recording so far, each time it grows.
 */
public interface AudioTranslateListener {
    void translate(String text);
}
