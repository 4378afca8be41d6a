package com.lorlero.partnerhomework.data;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;

/**
 * Plays one audio file or URL at a time (a line's audio or the user's recording).
 */
public class PlayerUtils {
    public interface PlayListener {
        void playover();

        void success();
    }

    private static MediaPlayer player;
    private static String playingPath;

    /**
     * Stops what is playing, then plays path. success() follows the start; playover() the end,
     * or a file that can't be played.
     */
    public static synchronized void play(String path, PlayListener listener) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setOnCompletionListener(done -> {
                stop();
                listener.playover();
            });
            mp.prepare();
            mp.start();
            player = mp;
            playingPath = path;
            listener.success();
        } catch (Exception e) {
            mp.release();
            listener.playover();
        }
    }

    public static synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.release();
        }
        player = null;
        playingPath = null;
    }

    /**
     * How far path has played, 0 to 100; 0 when something else or nothing plays.
     */
    public static synchronized int getProgress(String path) {
        if (player == null || path == null || !path.equals(playingPath)) {
            return 0;
        }
        try {
            int duration = player.getDuration();
            return duration > 0 ? player.getCurrentPosition() * 100 / duration : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Keeps what the recogniser heard for the line whose audio is url.
     */
    public static void saveTranslate(String url, String text) {
        if (!TextUtils.isEmpty(url)) {
            SuperDataMan.savePref("translate_" + url, text);
        }
    }
}
