package com.tormevex.publish.view;

/**
 * Told when a panel comes to hold content (show) and when it is emptied (dismiss).
 */
public interface AudioMarkerListener {
    void show();

    void dismiss();
}
