/*
 * Generic, Serializable response envelope with an int code, a msg string and datas of type T. code
 * is 0 when absent; the QQ login flow continues only when it equals 200.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private T datas;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getDatas() {
        return datas;
    }

}
