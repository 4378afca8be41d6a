/*
 * Pairs an int result with a wrong string, both set by its only constructor and changeable through
 * setters; it has no Gson annotations.
 */
package com.lorlero.partnerhomework.bean;

import java.io.Serializable;

public class PracticeResult implements Serializable {
    private int result;

    public PracticeResult(int result, String wrong) {
        this.result = result;
        this.wrong = wrong;
    }

    public int getResult() {
        return result;
    }

    public String getWrong() {
        return wrong;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setWrong(String wrong) {
        this.wrong = wrong;
    }

    private String wrong;
}
