/*
 * Holds a single ad ID as an AdsCheckMultiple; the ID can be replaced after construction.
 */
package com.lorlero.partnerhomework.bean;

public class AdCheckInWhiteBean extends AdsCheckMultiple {
    private String adID;


    public AdCheckInWhiteBean(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }
}
