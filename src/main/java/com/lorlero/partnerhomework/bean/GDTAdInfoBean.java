/*
 * Holds five ad strings (image, description, title, id and info), each behind a getter and setter
 * with no checks. Because the fields keep their underscored names, a JSON mapper that matches by
 * field name expects keys such as ad_image and ad_title.
 */
package com.lorlero.partnerhomework.bean;

public class GDTAdInfoBean {

    private String ad_image;
    private String ad_desc;
    private String ad_title;
    private String ad_id;
    private String ad_info;

    public String getAd_desc() {
        return ad_desc;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_image() {
        return ad_image;
    }

    public String getAd_info() {
        return ad_info;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public void setAd_info(String ad_info) {
        this.ad_info = ad_info;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }
}
