/*
 * A pair of int values, wight and hight, set together by the constructor and changeable by
 * setters. No checks are made, so zero or negative values are kept as given.
 */
package com.lorlero.partnerhomework.bean;

public class AdExpectationSize {
    private int wight;
    private int hight;

    public AdExpectationSize(int wight, int hight) {
        this.wight = wight;
        this.hight = hight;
    }

    public int getHight() {
        return hight;
    }

    public int getWight() {
        return wight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public void setWight(int wight) {
        this.wight = wight;
    }
}
