/*
 * Holds one category entry read from JSON: category and title text, a code, a preface image url
 * and a Long id. The id is boxed, so getId returns null when the payload has no id, and a caller
 * that unboxes it then gets a NullPointerException.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class XiaoxueCategoryItem implements Serializable {

    @Expose
    private String category;
    @Expose
    private String code;
    @Expose
    private Long id;
    @Expose
    private String prefaceImgUrl;
    @Expose
    private String title;

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public Long getId() {
        return id;
    }

    public String getPrefaceImgUrl() {
        return prefaceImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPrefaceImgUrl(String prefaceImgUrl) {
        this.prefaceImgUrl = prefaceImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
