package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One clickable line of a read-along page: its rectangle in page-image pixels, its texts and
 * its audio. A line may hold several parts; enText, cnText and mp3Url then join them with "|".
 */
public class DianDuLine implements Serializable {
    @Expose
    private int id;
    @Expose
    private int pageId;
    @Expose
    private int startX;
    @Expose
    private int startY;
    @Expose
    private int width;
    @Expose
    private int height;
    @Expose
    private int speakTime;
    @Expose
    private String enText;
    @Expose
    private String cnText;
    @Expose
    private String mp3Url;

    public int getId() {
        return id;
    }

    public int getPageId() {
        return pageId;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSpeakTime() {
        return speakTime;
    }

    public String getEnText() {
        return enText;
    }

    public List<String> toCnTexts() {
        return split(cnText);
    }

    public String toCnTextStr() {
        return String.join("\n", toCnTexts());
    }

    public String toEnTextStr() {
        return String.join(" ", split(enText));
    }

    public List<String> toMp3Url() {
        return split(mp3Url);
    }

    // The non-empty parts, trimmed: "a| b||" gives [a, b]; null gives an empty list.
    private static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        if (joined == null) {
            return parts;
        }
        for (String part : joined.split("\\|")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }
}
