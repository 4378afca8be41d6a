package com.lorlero.partnerhomework.view.anchor;

import com.lorlero.partnerhomework.bean.DianDuLine;

/**
 * The tappable area of one read-along line, in the page image's own pixels. index is the line's
 * 1-based number on the page.
 */
public class Anchor {
    public final int id;
    public final int startX;
    public final int endX;
    public final int startY;
    public final int endY;
    public final int index;
    public final String enText;
    private final DianDuLine line;

    public Anchor(DianDuLine line, int id, int startX, int endX, int startY, int endY, int index, String enText) {
        this.line = line;
        this.id = id;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.index = index;
        this.enText = enText;
    }

    public DianDuLine getLine() {
        return line;
    }
}
