/*
 * Gson-mapped list item of eight String fields, each marked @Expose and paired with a getter and
 * setter. Compared with CompositionDetailBean it adds code, id and subContent, so only this form
 * carries an id to look an item up by.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

/**
 * 万能作文列表实体
 */
public class CompositionBean {
    @Expose
    private String articleType;
    @Expose
    private String code;
    @Expose
    private String content;
    @Expose
    private String grade;
    @Expose
    private String id;
    @Expose
    private String subContent;
    @Expose
    private String title;
    /**
     * Kept as a String. A JSON string "800" is stored as is, and Gson's String adapter also reads
     * a JSON number 800 as the text "800", so callers must parse it before doing arithmetic.
     */
    @Expose
    private String wordsNum;


    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWordsNum() {
        return wordsNum;
    }

    public void setWordsNum(String wordsNum) {
        this.wordsNum = wordsNum;
    }
}
