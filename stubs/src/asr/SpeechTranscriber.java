package asr;

/**
 * Stand-in for the outside speech-to-text service that PublishAudioRecorder streams its recording
 * to. No engine is served here, so it hears no voice: it transcribes only the speech handed to
 * {@link #hear(String)} (by a host or test, in place of a speaker) while a session is open, and
 * reports it as the transcript so far.
 */
public class SpeechTranscriber {
    private static final StringBuilder pending = new StringBuilder();
    private final StringBuilder transcript = new StringBuilder();
    private boolean open;

    /** Speech said into the microphone now. */
    public static void hear(String speech) {
        synchronized (pending) {
            pending.append(speech);
        }
    }

    /** Opens a session; speech heard before it is dropped. */
    public synchronized void start() {
        synchronized (pending) {
            pending.setLength(0);
        }
        transcript.setLength(0);
        open = true;
    }

    /** The transcript so far, with what was heard since the last call. */
    public synchronized String partial() {
        if (open) {
            synchronized (pending) {
                transcript.append(pending);
                pending.setLength(0);
            }
        }
        return transcript.toString();
    }

    /** Closes the session and answers the final transcript. */
    public synchronized String stop() {
        String text = partial();
        open = false;
        return text;
    }
}
