package com.tormevex.publish.view;

public interface AudioRecorderActionListener {
    void onRecordStart();

    void onRecordStop();

    /** The recording was thrown away. */
    void onAudioDelete();
}
