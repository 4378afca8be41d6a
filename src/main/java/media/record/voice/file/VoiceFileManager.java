package media.record.voice.file;

import com.tormevex.base.ETApplication;

import java.io.File;

/**
 * Keeps the voice recordings in one folder of the app's files.
 */
public class VoiceFileManager {
    private static VoiceFileManager instance;
    private File dir;

    public static synchronized VoiceFileManager getInstance() {
        if (instance == null) {
            instance = new VoiceFileManager();
        }
        return instance;
    }

    /** Makes sure the folder exists. */
    public synchronized void init() {
        if (dir == null) {
            dir = new File(ETApplication.getInstance().getFilesDir(), "voice");
        }
        dir.mkdirs();
    }

    /** A new, empty file in the folder for the next recording. */
    public synchronized File newVoiceFile() throws java.io.IOException {
        init();
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        file.createNewFile();
        return file;
    }

    /** Deletes a recording. */
    public void remove(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
