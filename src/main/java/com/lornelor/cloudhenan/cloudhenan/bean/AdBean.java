/*
 * Holds two strings, phone_src and url, each with a plain getter and setter; both start as null.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

public class AdBean {
    private String phone_src;
    private String url;

    public String getPhone_src() {
        return phone_src;
    }

    public void setPhone_src(String phone_src) {
        this.phone_src = phone_src;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
