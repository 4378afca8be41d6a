package com.lorlero.partnerhomework.view;

import android.media.MediaPlayer;
import android.util.Log;

import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.bean.DianDuLine;
import com.lorlero.partnerhomework.bean.DianDuPage;
import com.lorlero.partnerhomework.ui.activity.ImageClickReadTabActivity;

import java.util.List;

/**
 * Plays the audio of read-along lines. Loop mode 0 plays a line once, 1 repeats it, 2 goes on
 * through the page's lines and back to the first; the next line is selected on the page screen
 * too. Changing the page stops playback. The mode may be set from another thread.
 */
public class ReadSessionController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private DianDuPage page;
    private DianDuLine line;
    private volatile int loopMode = 0;
    private MediaPlayer player;

    /** Playback goes page by page, so of the book only the current page is kept. */
    public ReadSessionController(DianDu book, DianDuPage page) {
        this.page = page;
    }

    public int getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public void setPage(DianDuPage page) {
        if (page != this.page) {
            release();
            this.page = page;
        }
    }

    /** Makes line the current one without playing it. */
    public void setLine(DianDuLine line) {
        this.line = line;
    }

    public void playLine(DianDuLine line) {
        this.line = line;
        release();
        List<String> urls = line == null ? null : line.toMp3Url();
        if (urls == null || urls.isEmpty()) return;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(urls.get(0));
            player.prepareAsync();
        } catch (Exception e) {
            Log.w("ReadSession", "cannot play " + urls.get(0), e);
            release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (loopMode == 1) {
            mp.seekTo(0);
            mp.start();
        } else if (loopMode == 2 && page != null && page.getLines() != null && !page.getLines().isEmpty()) {
            List<DianDuLine> lines = page.getLines();
            DianDuLine next = lines.get((lines.indexOf(line) + 1) % lines.size());
            if (ImageClickReadTabActivity.instance != null) {
                ImageClickReadTabActivity.instance.showLineInFragment(next);
            } else {
                playLine(next);
            }
        }
    }

    /** Stops and frees the player; the next playLine makes a new one. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
