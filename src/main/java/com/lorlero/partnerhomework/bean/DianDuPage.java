/*
 * Describes one page of a DianDu book: its name, id, toId, width and height, full and thumbnail
 * image urls, and the DianDuLine lines on it together with a separate lineNum count. Gson fills
 * the exposed fields from JSON, and plain getters and setters reach them with no checks.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DianDuPage implements Serializable {
    @Expose
    private String name;
    @Expose
    private int height;
    @Expose
    private int toId;
    @Expose
    private String imgUrl;

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the stored count as given; it is not computed from lines, so it can differ from
     * getLines().size().
     */
    public int getLineNum() {
        return lineNum;
    }

    public List<DianDuLine> getLines() {
        return lines;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getToId() {
        return toId;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setLines(List<DianDuLine> lines) {
        this.lines = lines;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Expose
    private int id;
    @Expose
    private int lineNum;
    @Expose
    private String thumbnail;
    @Expose
    private int width;
    /**
     * Starts as an empty list, so a page whose payload has no lines still returns a list.
     */
    @Expose
    private List<DianDuLine> lines=new ArrayList<>();
}
