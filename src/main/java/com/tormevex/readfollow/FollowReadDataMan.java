package com.tormevex.readfollow;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the follow-read audio files, one at a time: a line's audio and the user's recording share the player.
 */
public class FollowReadDataMan {
    private static FollowReadDataMan instance;
    private MediaPlayer mediaPlayer;

    public static synchronized FollowReadDataMan getDataMan() {
        if (instance == null) {
            instance = new FollowReadDataMan();
        }
        return instance;
    }

    /** The player of the file now playing; null when none is. */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Stops what is playing and plays the local file. */
    public void startMediaPlayer(String filePath) {
        play(filePath, null);
    }

    /** Stops what is playing and plays the file; onDone runs when it has played to its end. False when it can't be played. */
    public boolean play(String filePath, Runnable onDone) {
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setOnCompletionListener(mp -> {
                if (mediaPlayer != mp) return;
                release();
                if (onDone != null) onDone.run();
            });
            player.prepare();
            player.start();
            mediaPlayer = player;
            return true;
        } catch (Exception e) {
            Log.w("FollowReadDataMan", "can't play " + filePath, e);
            player.release();
            return false;
        }
    }

    /** Stops what is playing. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
