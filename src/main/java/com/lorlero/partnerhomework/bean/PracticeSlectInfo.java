/*
 * Holds a grade, a version and a subject, all given at construction. The getters drop the m prefix
 * while the setters keep it, so setmGrade pairs with getGrade.
 */
package com.lorlero.partnerhomework.bean;

public class PracticeSlectInfo {
    private String mGrade;
    private String mVersion;
    private String mSubject;

    public PracticeSlectInfo(String grade, String version, String subject) {
        this.mGrade = grade;
        this.mVersion = version;
        this.mSubject = subject;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setmGrade(String mGrade) {
        this.mGrade = mGrade;
    }

    public void setmSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public void setmVersion(String mVersion) {
        this.mVersion = mVersion;
    }
}
