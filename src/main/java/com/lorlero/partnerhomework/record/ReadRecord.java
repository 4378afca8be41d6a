package com.lorlero.partnerhomework.record;

import com.google.gson.annotations.Expose;

/**
 * One follow-read take of a line: the line's text and audio, what the speech recogniser heard,
 * and the local copy of the recording. followId is the line id, targetId the page id.
 */
public class ReadRecord {
    @Expose
    private String speakText;
    @Expose
    private int speakTime;
    @Expose
    private String speakUrl;
    @Expose
    private String translateText;
    @Expose
    private String followId;
    @Expose
    private String targetId;
    @Expose
    private String path;

    /**
     * The line id; a followId that is not a number gives -1.
     */
    public int getLineId() {
        try {
            return Integer.parseInt(followId);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * What the recogniser heard, scored against getText().
     */
    public String getResult() {
        return translateText;
    }

    public String getText() {
        return speakText;
    }

    public String getTranslateText() {
        return translateText;
    }

    public String getFollowId() {
        return followId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPath() {
        return path;
    }

    public void setSpeakText(String speakText) {
        this.speakText = speakText;
    }

    public void setSpeakTime(int speakTime) {
        this.speakTime = speakTime;
    }

    public void setSpeakUrl(String speakUrl) {
        this.speakUrl = speakUrl;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
