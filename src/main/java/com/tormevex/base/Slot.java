package com.tormevex.base;

import com.google.gson.annotations.Expose;

/** A server slot; pos holds the user agreement's version stamp (yyMMdd). */
public class Slot {
    @Expose
    private String pos;

    public String getPos() {
        return pos;
    }
}
