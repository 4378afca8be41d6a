/*
 * Holds a search response read from JSON: a traceID string and a list of BookInfo results, which
 * stays null when the payload has no list key.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SearchResultBean {
    @Expose
    private String traceID;
    @Expose
    private List<BookInfo> list;

    public List<BookInfo> getList() {
        return list;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setList(List<BookInfo> list) {
        this.list = list;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }
}
