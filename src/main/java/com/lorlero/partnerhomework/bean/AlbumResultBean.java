/*
 * Gson-mapped, Serializable album result. It holds a link URL, a list of Adss entries, detail and
 * thumbnail lists of ImageBean, a BookInfo answer, a string-to-string header map and the last
 * viewed index. Gson reads and writes the @Expose fields when its Expose filter is on. The fields
 * have package access, so same-package code can use them without the accessors.
 */
package com.lorlero.partnerhomework.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AlbumResultBean implements Serializable {
    @Expose
    String linkURL;
    @Expose
    List<Adss> adss;
    @Expose
    List<ImageBean> details;
    @Expose
    List<ImageBean> thumbs;
    @Expose
    BookInfo answer;
    @Expose
    HashMap<String, String> headers;
    /**
     * A plain int, so it is 0 until set or when the JSON omits it.
     */
    @Expose
    int lastViewIdx;

    public List<Adss> getAdss() {
        return adss;
    }

    public BookInfo getAnswer() {
        return answer;
    }

    public List<ImageBean> getDetails() {
        return details;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public int getLastViewIdx() {
        return lastViewIdx;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public List<ImageBean> getThumbs() {
        return thumbs;
    }

    public void setAdss(List<Adss> adss) {
        this.adss = adss;
    }


    /**
     * Static nested, so an instance needs no enclosing AlbumResultBean. Each one holds an idx
     * number, an image URL and a type string.
     */
    public static class Adss implements Serializable {
        @Expose
        private int idx;
        @Expose
        private String imgURL;
        @Expose
        private String type;

        public int getIdx() {
            return idx;
        }

        public String getImgURL() {
            return imgURL;
        }

        public String getType() {
            return type;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public void setImgURL(String imgURL) {
            this.imgURL = imgURL;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public void setAnswer(BookInfo answer) {
        this.answer = answer;
    }

    public void setDetails(List<ImageBean> details) {
        this.details = details;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setLastViewIdx(int lastViewIdx) {
        this.lastViewIdx = lastViewIdx;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public void setThumbs(List<ImageBean> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Unlike Adss, this is an inner class. Each instance holds a hidden reference to an enclosing
     * AlbumResultBean, and Java serialization writes that outer object along with it.
     */
    public class ImageBean implements Serializable {
        @Expose
        String answerURL;
        @Expose
        int idx;

        public String getAnswerURL() {
            return answerURL;
        }

        public int getIdx() {
            return idx;
        }

        public void setAnswerURL(String answerURL) {
            this.answerURL = answerURL;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }
    }
}
