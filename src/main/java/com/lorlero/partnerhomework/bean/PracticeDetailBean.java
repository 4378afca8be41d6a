/*
 * Holds one practice question read from JSON: its text, its options both as one string and as a
 * list, the answer, the wrong option, the analysis, the difficulty, its id and a nested
 * CreateTime. Two app-side flags, isClick and showAnalysis, carry no @Expose and start false.
 */
package com.lorlero.partnerhomework.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PracticeDetailBean implements Serializable {
    @Expose
    private String difficulty;
    @Expose
    private String wrongOption;
    @Expose
    private String options;
    @Expose
    private String answer;
    @Expose
    private String analysis;
    @Expose
    private String question;
    @Expose
    private String id;
    @Expose
    private CreateTime createTime;
    @Expose
    private List<String> optionList;

    public String getAnalysis() {
        return analysis;
    }

    /**
     * Trims surrounding whitespace and turns null or empty into an empty string, so callers can
     * compare without a null check; for example " B " becomes "B".
     */
    public String getAnswer() {
        if (!TextUtils.isEmpty(answer)){
            return answer.trim();
        }else return "";
    }

    public CreateTime getCreateTime() {
        return createTime;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getId() {
        return id;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    /**
     * Returns the raw options string as read; nothing keeps it in step with getOptionList.
     */
    public String getOptions() {
        return options;
    }

    public String getQuestion() {
        return question;
    }

    public String getWrongOption() {
        return wrongOption;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setCreateTime(CreateTime createTime) {
        this.createTime = createTime;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public void setWrongOption(String wrongOption) {
        this.wrongOption = wrongOption;
    }

    /**
     * Starts false and changes only through setClick; it is not exposed to JSON.
     */
    private boolean isClick =false;

    /**
     * Wraps the creation time in an object holding one long, so the payload must give createTime
     * as an object with a time key rather than as a bare number.
     */
    public class CreateTime implements Serializable{
        @Expose
        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Starts false and changes only through setShowAnalysis.
     */
    private boolean showAnalysis=false;
}
