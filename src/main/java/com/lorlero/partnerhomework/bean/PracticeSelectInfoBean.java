/*
 * Describes practice choices as a three-level tree read from JSON. A school holds gradeDaoList
 * entries, each keyed by subject; each of those holds versionList entries; and each version holds
 * a list of grade strings. The nested types are non-static inner classes, so each of their
 * instances refers to an enclosing PracticeSelectInfoBean.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PracticeSelectInfoBean implements Serializable {
    @Expose
    private String school;
    /**
     * The field shares its name with the inner class gradeDaoList; the type here is that class,
     * which the accessors name in qualified form.
     */
    @Expose
    private List<gradeDaoList> gradeDaoList;

    public List<PracticeSelectInfoBean.gradeDaoList> getGradeDaoList() {
        return gradeDaoList;
    }

    public String getSchool() {
        return school;
    }

    public void setGradeDaoList(List<PracticeSelectInfoBean.gradeDaoList> gradeDaoList) {
        this.gradeDaoList = gradeDaoList;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public class gradeDaoList implements Serializable{
        @Expose
        private String subject;
        @Expose
        private List<versionList> versionList;

        public String getSubject() {
            return subject;
        }

        public List<PracticeSelectInfoBean.versionList> getVersionList() {
            return versionList;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setVersionList(List<PracticeSelectInfoBean.versionList> versionList) {
            this.versionList = versionList;
        }

    }

    /**
     * Declared at the outer level rather than inside gradeDaoList, so gradeDaoList's accessors
     * name it as PracticeSelectInfoBean.versionList.
     */
    public class versionList implements Serializable{
        @Expose
        private  List<String> gradeList;
        @Expose
        private String version;

        public List<String> getGradeList() {
            return gradeList;
        }

        public String getVersion() {
            return version;
        }

        public void setGradeList(List<String> gradeList) {
            this.gradeList = gradeList;
        }

        public void setVersion(String version) {
            this.version = version;
        }

    }

}
