package com.lorlero.partnerhomework.data;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.readfollow.FollowReadDataMan;

/**
 * Plays one audio file at a time (a line's audio or the user's recording), on FollowReadDataMan's player.
 */
public class PlayerUtils {
    public interface PlayListener {
        void playover();

        void success();
    }

    private static String playingPath;

    /**
     * Stops what is playing, then plays path. success() follows the start; playover() the end,
     * or a file that can't be played.
     */
    public static synchronized void play(String path, PlayListener listener) {
        playingPath = path;
        if (FollowReadDataMan.getDataMan().play(path, () -> {
            playingPath = null;
            listener.playover();
        })) {
            listener.success();
        } else {
            playingPath = null;
            listener.playover();
        }
    }

    public static synchronized void stop() {
        FollowReadDataMan.getDataMan().release();
        playingPath = null;
    }

    /**
     * How far path has played, 0 to 100; 0 when something else or nothing plays.
     */
    public static synchronized int getProgress(String path) {
        MediaPlayer player = FollowReadDataMan.getDataMan().getMediaPlayer();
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
