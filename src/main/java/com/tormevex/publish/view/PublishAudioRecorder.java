/*
 * Records microphone audio into a new voice file and runs a speech transcriber alongside it. After
 * startRecord succeeds, a tick posted to the main thread repeats every 200 ms: it reports loudness
 * in decibels, passes on the partial transcript when it has changed, and stops the recording once
 * maxRecordTime has passed. stopRecord ends the recorder, delivers the final transcript, and then
 * tells the marker and action listeners. reset also deletes the file, clears the transcript and
 * reports the deletion. The tick runs on the main thread and reads the same fields as the public
 * methods.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;

import asr.SpeechTranscriber;
import media.record.voice.file.VoiceFileManager;

/**
 * Records from the microphone into the voice folder and, while recording, streams the speech to
 * the speech-to-text service: the transcript so far goes to the AudioTranslateListener each time
 * it grows, the loudness to the VolumeChangedListener.
 */
public class PublishAudioRecorder extends FrameLayout {
    private static final long TICK_MS = 200;

    public interface VolumeChangedListener {
        void onVolumeChanged(int db);
    }

    /**
     * Runs the tick on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SpeechTranscriber transcriber = new SpeechTranscriber();
    private AudioMarkerListener audioMarkerListener;
    private AudioTranslateListener audioTranslateListener;
    private AudioRecorderActionListener audioRecorderActionListener;
    private AudioPlayerActionListener audioPlayerActionListener;
    private VolumeChangedListener volumeChangedListener;
    private MediaRecorder recorder;
    private File audio;
    /**
     * True from a successful start until stopRecord; start, stop and the tick all check it first.
     */
    private boolean recording;
    /**
     * Wall-clock millis at the start; the length is computed from it live while recording and
     * saved in recordLength at the stop.
     */
    private long startTime;
    private long recordLength;
    private long maxRecordTime;
    /**
     * The last transcript passed on; it starts as "" so only non-empty text, or later changes,
     * reach the listener.
     */
    private String translateText = "";

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // MediaRecorder returns the peak amplitude sampled since the previous call.
            int amplitude = recorder.getMaxAmplitude();
            if (volumeChangedListener != null) {
                // Decibels relative to an amplitude of 1: 1000 gives 60 and 32767 about 90, while
                // 0 and 1 give 0, which avoids log10 of 0.
                volumeChangedListener.onVolumeChanged(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
            }
            updateTranscript(transcriber.partial());
            // The listener may have stopped the recording.
            if (!recording) {
                return;
            }
            // With a 10000 ms limit, the first tick to see 10 s elapsed stops the recording, so
            // the stop can land up to about one tick after the limit.
            if (maxRecordTime > 0 && System.currentTimeMillis() - startTime >= maxRecordTime) {
                stopRecord();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public PublishAudioRecorder(Context context) {
        super(context);
    }

    public PublishAudioRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing while recording, or when the microphone can't be opened. */
    public void startRecord() {
        if (recording) {
            return;
        }
        File file = null;
        // Created before the try so the catch can release it whichever setup step failed.
        MediaRecorder r = new MediaRecorder();
        try {
            // If newVoiceFile throws, file stays null and only the recorder is released.
            file = VoiceFileManager.getInstance().newVoiceFile();
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            // MediaRecorder needs this order: source before format, encoder and output file after
            // the format, and prepare before start.
            r.prepare();
            r.start();
        } catch (Exception e) {
            Log.w("PublishAudioRecorder", "can't record", e);
            r.release();
            if (file != null) {
                file.delete();
            }
            return;
        }
        // Fields are set only after start has succeeded, so a failed attempt leaves the previous
        // recording and its state untouched.
        recorder = r;
        audio = file;
        recording = true;
        startTime = System.currentTimeMillis();
        recordLength = 0;
        translateText = "";
        transcriber.start();
        if (audioRecorderActionListener != null) {
            audioRecorderActionListener.onRecordStart();
        }
        // The first tick comes 200 ms after the start.
        handler.postDelayed(tick, TICK_MS);
    }

    /** Ends the recording; the final transcript is delivered before onRecordStop. */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared first, so an already queued tick returns at once and a second stopRecord call
        // does nothing.
        recording = false;
        handler.removeCallbacks(tick);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; the
            // catch then drops the file and audio stays null.
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after the start: nothing was recorded
            VoiceFileManager.getInstance().remove(audio.getAbsolutePath());
            audio = null;
        }
        recorder.release();
        recorder = null;
        // The length comes from the wall clock, not from the file.
        recordLength = System.currentTimeMillis() - startTime;
        // The final transcript goes out before show and onRecordStop, so those listeners already
        // see it in getTranslateText.
        updateTranscript(transcriber.stop());
        // show is called only when a file was kept.
        if (audio != null && audioMarkerListener != null) {
            audioMarkerListener.show();
        }
        if (audioRecorderActionListener != null) {
            audioRecorderActionListener.onRecordStop();
        }
    }

    /** Throws the recording away. */
    public void reset() {
        // Stops any recording first, so reset works both during and after one; with no file kept
        // it does nothing more.
        stopRecord();
        if (audio != null) {
            VoiceFileManager.getInstance().remove(audio.getAbsolutePath());
            audio = null;
            recordLength = 0;
            translateText = "";
            if (audioMarkerListener != null) {
                audioMarkerListener.dismiss();
            }
            if (audioRecorderActionListener != null) {
                audioRecorderActionListener.onAudioDelete();
            }
        }
    }

    private void updateTranscript(String text) {
        // A null text throws NullPointerException here; text equal to the last one is not sent
        // again.
        if (!text.equals(translateText)) {
            translateText = text;
            if (audioTranslateListener != null) {
                audioTranslateListener.translate(text);
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** The finished recording; null before one and while recording. */
    public File getAudio() {
        // Also null when the file has since been deleted from storage.
        return recording || audio == null || !audio.exists() ? null : audio;
    }

    /** The path of the current or last recording, null before one. */
    public String getVoicePath() {
        return audio == null ? null : audio.getAbsolutePath();
    }

    public long getRecordLengthInMillis() {
        // While recording, the length grows live from startTime.
        return recording ? System.currentTimeMillis() - startTime : recordLength;
    }

    /** The transcript so far, "" before any speech. */
    public CharSequence getTranslateText() {
        return translateText;
    }

    /** Recording stops by itself after this long; 0 for no limit. */
    public void setMaxRecordTime(long maxRecordTime) {
        // Read on every tick, so a new limit also applies to a recording already under way.
        this.maxRecordTime = maxRecordTime;
    }

    public void setAudioMarkerListener(AudioMarkerListener audioMarkerListener) {
        this.audioMarkerListener = audioMarkerListener;
    }

    public void setAudioTranslateListener(AudioTranslateListener audioTranslateListener) {
        this.audioTranslateListener = audioTranslateListener;
    }

    public void setAudioRecorderActionListener(AudioRecorderActionListener audioRecorderActionListener) {
        this.audioRecorderActionListener = audioRecorderActionListener;
    }

    public void setAudioPlayerActionListener(AudioPlayerActionListener audioPlayerActionListener) {
        this.audioPlayerActionListener = audioPlayerActionListener;
    }

    public void setVolumeChangedListener(VolumeChangedListener volumeChangedListener) {
        this.volumeChangedListener = volumeChangedListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The microphone is not kept once the view is gone.
        stopRecord();
        super.onDetachedFromWindow();
    }
}
