/*
 * Holds five strings for one entry, t, url, title, image and time, each with a plain getter and
 * setter. Every field, time included, is kept as unparsed text and starts as null.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

public class JiaoguangBean {
    private String t;
    private String url;
    private String title;
    private String image;
    private String time;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
