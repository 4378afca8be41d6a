package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// JSON keys of the ad payload are single letters; fields are mapped to them explicitly
public class TTAdInfoBean {
    @Expose
    @SerializedName("m")
    private String description;
    @Expose
    @SerializedName("o")
    private String source;
    @Expose
    @SerializedName("l")
    private String label;
    @Expose
    @SerializedName("y")
    private Video video;

    public ImageList getImageList() {
        return imageList;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * This class and ImageList have no setters, so their values come only from JSON parsing.
     */
    public class Video{
        public String getUrl() {
            return url;
        }

        @Expose
        @SerializedName("g")
        private String url;
    }

    public class ImageList{
        public String getUrl() {
            return url;
        }

        @Expose
        @SerializedName("a")
        private String url;
    }

    /**
     * Declared last but mapped like the others; it is null when key "c" is absent.
     */
    @Expose
    @SerializedName("c")
    private ImageList imageList;

}
