/*
 * Reads an ad payload into a description, source, label, video, image list and three further
 * fields n, k and x. Nested Video, ImageList and Cover objects each hold one url string. Every
 * getter returns the value as read, with no checks.
 */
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

    /**
     * Named after the payload key c; returns the ImageList read from that key.
     */
    public ImageList getC() {
        return imageList;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the label read from key l.
     */
    public String getL() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Holds only the video url, read from key g inside the y object.
     */
    public class Video{
        public String getUrl() {
            return url;
        }

        @Expose
        @SerializedName("g")
        private String url;
    }

    /**
     * Holds a single url from key a rather than a list, so key c must carry an object, not an
     * array.
     */
    public class ImageList{
        public String getA() {
            return url;
        }

        @Expose
        @SerializedName("a")
        private String url;
    }

    @Expose
    @SerializedName("c")
    private ImageList imageList;

    // The ad's id, title and its other image, under the payload's keys.
    @Expose
    private String n;
    @Expose
    private String k;
    @Expose
    private Cover x;

    public String getN() {
        return n;
    }

    public String getK() {
        return k;
    }

    public Cover getX() {
        return x;
    }

    public class Cover {
        @Expose
        private String f;

        public String getF() {
            return f;
        }
    }

}
