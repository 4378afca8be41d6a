/*
 * Holds four strings, msg, oq, uksm and ussm, and a string array basic, each behind a getter and
 * setter with no logic and no Gson annotations.
 */
package com.lorlero.partnerhomework.bean;

public class FindUpWordBean {

    private String msg;
    private String oq;
    private String uksm;
    private String ussm;
    private String[] basic;

    public String[] getBasic() {
        return basic;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getBasic.
     */
    public void setBasic(String [] basic) {
        this.basic = basic;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOq() {
        return oq;
    }

    public void setOq(String oq) {
        this.oq = oq;
    }

    public String getUksm() {
        return uksm;
    }

    public void setUksm(String uksm) {
        this.uksm = uksm;
    }

    public String getUssm() {
        return ussm;
    }

    public void setUssm(String ussm) {
        this.ussm = ussm;
    }
}
