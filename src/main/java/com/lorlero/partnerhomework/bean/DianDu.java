/*
 * Holds one DianDu book as read from JSON: its identity, display text, unit names and a list of
 * DianDuPage pages, each of which carries its own DianDuLine lines. The exposed fields come from
 * the payload. The time and isSelected values are kept by the app: time serves as the Course time,
 * and isSelected is a plain selection flag that is read and written either through isSelected or
 * through the public field.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DianDu implements Serializable,Course {
    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String typeLabel;
    @Expose
    private String shortTitle;
    @Expose
    private String imgUrl;
    @Expose
    private String digest;
    @Expose
    private String publisher;
    @Expose
    private List<String> unitNames=new ArrayList<>();
    @Expose
    private List<DianDuPage> pages=new ArrayList<>();

    private long time;


    @Override
    public int getType(){
        return 0;
    }

    public String getDigest() {
        return digest;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<DianDuPage> getPages() {
        return pages;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    @Override
    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public List<String> getUnitNames() {
        return unitNames;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPages(List<DianDuPage> pages) {
        this.pages = pages;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setUnitNames(List<String> unitNames) {
        this.unitNames = unitNames;
    }

    /**
     * Unboxes the argument, so passing a null Long throws NullPointerException rather than
     * clearing the time.
     */
    public void setTime(Long time){
        this.time=time.longValue();
    }

    /**
     * Reached both directly, being public, and through isSelected and setSelected; it starts false
     * and is not exposed to JSON.
     */
    public boolean isSelected=false;
}
