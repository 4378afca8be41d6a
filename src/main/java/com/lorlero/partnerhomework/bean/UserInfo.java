package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

/**
 * The grade and identity just chosen, posted on EventBus so the profile screen can show them.
 */
public class UserInfo {
    @Expose
    private String grade;
    @Expose
    private String identity;

    public UserInfo(String grade, String identity) {
        this.grade = grade;
        this.identity = identity;
    }

    public String getGrade() {
        return grade;
    }

    public String getIdentity() {
        return identity;
    }
}
