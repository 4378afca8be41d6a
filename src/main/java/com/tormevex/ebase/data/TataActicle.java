package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

/**
 * An article (or audio, video, daily line) of a content list, as TataDataMan reads and caches it.
 */
public class TataActicle {
    @Expose
    public String id;
    @Expose
    public String title;
    @Expose
    public String summary;
    @Expose
    public String imgUrl;
    @Expose
    public String url;
    @Expose
    public String code;
}
