/*
 * Wraps a single msg string with a plain getter and setter.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

public class BackBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
