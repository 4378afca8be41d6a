/*
 * Holds one practice unit read from JSON: its name, its id, and a list of thrknowList entries,
 * each a name and id pair. It also keeps an isOpen flag that has no @Expose and starts false, so
 * that flag holds app state apart from the payload.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class PracticeChapterBean implements Serializable {

    @Expose
    private ArrayList<thrknowList> thrknowDaoList;
    @Expose
    private String unit;
    @Expose
    private String unitID;

    public ArrayList<thrknowList> getThrknowDaoList() {
        return thrknowDaoList;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitID() {
        return unitID;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setThrknowDaoList(ArrayList<thrknowList> thrknowDaoList) {
        this.thrknowDaoList = thrknowDaoList;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    /**
     * Changes only through setOpen; since it is not transient, Java serialization still keeps it.
     */
    private boolean isOpen=false;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * PracticeChapterBean.
     */
    public class thrknowList implements Serializable{
        @Expose
        private String thrknow;
        @Expose
        private String thrknowID;

        public String getThrknow() {
            return thrknow;
        }

        public String getThrknowID() {
            return thrknowID;
        }

        public void setThrknow(String thrknow) {
            this.thrknow = thrknow;
        }

        public void setThrknowID(String thrknowID) {
            this.thrknowID = thrknowID;
        }
    }
}
