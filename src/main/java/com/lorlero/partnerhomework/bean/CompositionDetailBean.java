/*
 * Gson-mapped detail record of five @Expose String fields: article type, content, grade, title and
 * wordsNum. It shares these names with CompositionBean but has no id, code or subContent, so a
 * detail object cannot be matched to its list entry from its own fields. wordsNum is again text,
 * not a number.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

/**
 * 万能作文详情实体
 */
public class CompositionDetailBean {

    @Expose
    private String articleType;
    @Expose
    private String content;
    @Expose
    private String grade;
    @Expose
    private String title;
    @Expose
    private String wordsNum;

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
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
