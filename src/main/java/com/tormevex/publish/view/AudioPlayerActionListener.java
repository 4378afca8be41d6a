package com.tormevex.publish.view;

/**
 * Handed to the recorder by the publish views; the recorder keeps it for its player.
 */
public interface AudioPlayerActionListener {
}
