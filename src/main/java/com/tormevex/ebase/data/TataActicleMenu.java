package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

/**
 * A menu entry (category) of a content index, as TataDataMan reads and caches it.
 */
public class TataActicleMenu {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String code;
    @Expose
    public String imgUrl;
}
