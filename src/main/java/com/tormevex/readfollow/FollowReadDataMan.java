package com.tormevex.readfollow;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the follow-read audio files, one at a time.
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
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setOnCompletionListener(mp -> {
                if (mediaPlayer == mp) {
                    release();
                }
            });
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (Exception e) {
            Log.w("FollowReadDataMan", "can't play " + filePath, e);
            player.release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
