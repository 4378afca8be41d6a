/*
 * Gson fills these fields straight from JSON, without a constructor. Only userName, grade, type
 * and mobile can be changed afterwards; every other field keeps the value it was parsed with.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

/**
 * The user's extended profile, as the server sends it and as it is kept in preferences.
 */
public class UserExtBean {
    @Expose
    private String id;
    @Expose
    private String userName;
    @Expose
    private String headURL;
    @Expose
    private String city;
    @Expose
    private String schoolID;
    @Expose
    private String schoolName;
    @Expose
    private String grade;
    @Expose
    private String type;
    @Expose
    private String mobile;
    /**
     * Boxed Doubles, so a profile without coordinates leaves them null rather than 0; unboxing
     * them without a check would throw.
     */
    @Expose
    private Double mLongitude;
    @Expose
    private Double mLatitude;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getCity() {
        return city;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGrade() {
        return grade;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public Double getmLongitude() {
        return mLongitude;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    /**
     * These four setters are the only way to change a profile once it has been parsed.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
