package common.lib.base.core;

import media.record.voice.file.VoiceFileManager;

/**
 * Sets up, once, what the publish views rest on: the store of voice recordings.
 */
public class CoreManager {
    private static CoreManager instance;
    private boolean initialized;

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public synchronized void init() {
        if (!initialized) {
            VoiceFileManager.getInstance().init();
            initialized = true;
        }
    }
}
