package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

/**
 * A tip of the discovery page, as TataDataMan reads and caches it.
 */
public class TataTip {
    @Expose
    public String id;
    @Expose
    public String title;
    @Expose
    public String content;
}
