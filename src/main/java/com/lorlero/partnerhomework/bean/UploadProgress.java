package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

/**
 * Posted on EventBus while answer photos upload: how many of them are stored so far.
 */
public class UploadProgress {
    @Expose
    private int progress;

    public UploadProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
