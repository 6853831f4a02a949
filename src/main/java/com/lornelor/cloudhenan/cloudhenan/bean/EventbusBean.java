/*
 * Immutable event holding the login state as a String rather than a boolean, fixed at construction
 * and read via getIslogin.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 登录状态 "yes" / "no"
 */
public class EventbusBean {
    private String islogin;

    public EventbusBean(String islogin) {
        this.islogin = islogin;
    }

    public String getIslogin() {
        return islogin;
    }
}
